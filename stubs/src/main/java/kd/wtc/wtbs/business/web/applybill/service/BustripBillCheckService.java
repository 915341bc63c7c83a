// Stand-in for the attendance base application's business-trip bill check service (issue 4).
package kd.wtc.wtbs.business.web.applybill.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.business.web.applybill.operatecore.WtcAbstractUnityBillOperator;
import kd.wtc.wtbs.common.enums.ApplyBillCheckEnum;
import kd.wtc.wtbs.common.enums.bill.unify.UnifyBillEnum;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;

public class BustripBillCheckService {

    private final ApplyBillCheckEnum applyBillCheckEnum;

    private final UnifyBillEnum unifyBillEnum;

    private final List<DynamicObject> billDys;

    private final WtcAbstractUnityBillOperator tpOperator;

    private final UnifyBillApplyAttr applyAttr;

    /**
     * @param tpOperator the shared operator, or null to create one
     */
    public BustripBillCheckService(ApplyBillCheckEnum applyBillCheckEnum, UnifyBillEnum unifyBillEnum,
            List<DynamicObject> billDys, WtcAbstractUnityBillOperator tpOperator, UnifyBillApplyAttr applyAttr) {
        this.applyBillCheckEnum = applyBillCheckEnum;
        this.unifyBillEnum = unifyBillEnum;
        this.billDys = billDys;
        this.tpOperator = tpOperator;
        this.applyAttr = applyAttr;
    }

    /**
     * Full business check of the bills; key 0 of the validate-error map holds the first bill's
     * errors.
     */
    public BillResponse checkAll() {
        throw new UnsupportedOperationException("issue 4: BustripBillCheckService.checkAll");
    }

    /**
     * Computes the apply time and writes triptime, efftctime and unit on each row of the bills.
     */
    public BillResponse getApplyTime() {
        throw new UnsupportedOperationException("issue 4: BustripBillCheckService.getApplyTime");
    }

    /**
     * The operator shared with the other check services of the same bills.
     */
    public WtcAbstractUnityBillOperator getTpOperator() {
        throw new UnsupportedOperationException("issue 4: BustripBillCheckService.getTpOperator");
    }
}
