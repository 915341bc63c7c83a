// Stand-in for the attendance base application's bill validation parameters: the operator (may be null) and the check kind.
package kd.wtc.wtbs.business.web.applybill.validation.model;

import kd.wtc.wtbs.business.web.applybill.operatecore.WtcAbstractUnityBillOperator;
import kd.wtc.wtbs.common.enums.ApplyBillCheckEnum;

public class BillValidationParams {

    private final WtcAbstractUnityBillOperator operator;

    private final ApplyBillCheckEnum applyBillCheckEnum;

    public BillValidationParams(WtcAbstractUnityBillOperator operator, ApplyBillCheckEnum applyBillCheckEnum) {
        this.operator = operator;
        this.applyBillCheckEnum = applyBillCheckEnum;
    }

    public WtcAbstractUnityBillOperator getOperator() {
        return operator;
    }

    public ApplyBillCheckEnum getApplyBillCheckEnum() {
        return applyBillCheckEnum;
    }
}
