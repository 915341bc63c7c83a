// Stand-in for the attendance base application's entry base-setting check of a business-trip row (issue 3).
package kd.wtc.wtbs.business.web.applybill.service;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.enums.ApplyBillCheckEnum;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;

public class BustripEntityCheckService {

    private final long attFileBoId;

    private final ApplyBillCheckEnum applyBillCheckEnum;

    private final DynamicObject entryDy;

    private final boolean flag;

    private final UnifyBillApplyAttr applyAttr;

    private boolean flagByBusTrip;

    private BustripEntityCheckService(long attFileBoId, ApplyBillCheckEnum applyBillCheckEnum, DynamicObject entryDy,
            boolean flag, UnifyBillApplyAttr applyAttr) {
        this.attFileBoId = attFileBoId;
        this.applyBillCheckEnum = applyBillCheckEnum;
        this.entryDy = entryDy;
        this.flag = flag;
        this.applyAttr = applyAttr;
    }

    public static BustripEntityCheckService createService(long attFileBoId, ApplyBillCheckEnum applyBillCheckEnum,
            DynamicObject entryDy, boolean flag, UnifyBillApplyAttr applyAttr) {
        return new BustripEntityCheckService(attFileBoId, applyBillCheckEnum, entryDy, flag, applyAttr);
    }

    /**
     * Marks the check as a business-trip statistics run.
     */
    public void setFlagByBusTrip(boolean flagByBusTrip) {
        this.flagByBusTrip = flagByBusTrip;
    }

    /**
     * Base-setting check of the row; on success getData() is a BillApplyTimeResult.
     */
    public BillResponse checkBaseSet() {
        throw new UnsupportedOperationException("issue 3: BustripEntityCheckService.checkBaseSet");
    }
}
