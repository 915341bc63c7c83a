// Stand-in for the attendance base application's history-version helpers of unified bills (issue 4).
package kd.wtc.wtbs.business.web.applybill.commonhelper;

import java.util.Date;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;

public class UnifyBillCommonHelper {

    private UnifyBillCommonHelper() {
    }

    /**
     * All history versions of the records boIds of entity valid somewhere between min and max.
     */
    public static DynamicObject[] getAllSeqHisDys(String entity, Date min, Date max, Set<Long> boIds) {
        throw new UnsupportedOperationException("issue 4: UnifyBillCommonHelper.getAllSeqHisDys");
    }

    /**
     * The version of record boId valid at date among hisDys, or null.
     */
    public static DynamicObject getSeqHisDyByDate(long boId, Date date, List<DynamicObject> hisDys) {
        throw new UnsupportedOperationException("issue 4: UnifyBillCommonHelper.getSeqHisDyByDate");
    }
}
