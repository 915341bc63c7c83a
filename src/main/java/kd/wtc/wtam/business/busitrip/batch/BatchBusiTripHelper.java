/*
 * Data-access helper bound to the "wtam_batchbusitrip" entity through HRBaseServiceHelper,
 * offering a lookup of batch trip bills by id. INSTANCE is a public static field holding one
 * helper built with the no-argument constructor.
 */
package kd.wtc.wtam.business.busitrip.batch;

import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Map;
import java.util.function.Function;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.common.bean.annotations.SingletonBean;
import kd.wtc.wtbs.common.util.WTCCollections;

@SingletonBean
public class BatchBusiTripHelper extends HRBaseServiceHelper {

    public static BatchBusiTripHelper INSTANCE = new BatchBusiTripHelper();

    public BatchBusiTripHelper() {
        super("wtam_batchbusitrip");
    }

    /**
     * 根据出差申请id查询批量出差单
     *
     * @param batchBillIds 批量出差id
     * @param queryProp    查询的属性
     * @return 批量出差单信息
     */
    public Map<Long, DynamicObject> queryBatchBusiBillByIds(Collection<Long> batchBillIds, String queryProp) {
        // A null or empty id collection returns an empty map without running a query.
        if (WTCCollections.isEmpty(batchBillIds)) {
            return Collections.emptyMap();
        }
        QFilter qFilter = new QFilter("id", "in", batchBillIds);
        DynamicObject[] dynamicObjects;
        // With no queryProp, the full objects are loaded. Otherwise only the listed properties are
        // queried, and each result must include "id" for the keying below.
        if (HRStringUtils.isEmpty(queryProp)) {
            dynamicObjects = loadDynamicObjectArray(qFilter.toArray());
        } else {
            dynamicObjects = queryOriginalArray(queryProp, qFilter.toArray());
        }
        // Results are keyed by id; if an id appears twice, the first object is kept.
        return Arrays.stream(dynamicObjects)
                .collect(Collectors.toMap(item -> item.getLong("id"), Function.identity(), (o1, o2) -> o1));
    }
}
