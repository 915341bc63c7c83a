// Stand-in for the attendance base application's trip-type scope of an attendance file (issue 6).
package kd.wtc.wtbs.business.web.applybill.service;

import java.util.Map;
import java.util.Set;

import kd.wtc.wtbs.common.enums.ApplyBillCheckEnum;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;

public class TpApplyService {

    private TpApplyService() {
    }

    /**
     * Trip type ids allowed for a change of the original entry entryParentId.
     */
    public static Set<Long> getChangeEnumTypeIds(long attFileBoId, long entryParentId,
            ApplyBillCheckEnum applyBillCheckEnum, UnifyBillApplyAttr applyAttr) {
        throw new UnsupportedOperationException("issue 6: TpApplyService.getChangeEnumTypeIds");
    }

    /**
     * Trip type ids allowed for the attendance file.
     */
    public static Set<Long> getEnumTypeIdSet(long attFileBoId, UnifyBillApplyAttr applyAttr) {
        throw new UnsupportedOperationException("issue 6: TpApplyService.getEnumTypeIdSet");
    }

    /**
     * Trip type id to the regulation (form) id of the attendance file.
     */
    public static Map<Long, Long> getTypeRegulation(long attFileBoId, UnifyBillApplyAttr applyAttr) {
        throw new UnsupportedOperationException("issue 6: TpApplyService.getTypeRegulation");
    }
}
