// Stand-in for the attendance base application's bill validation base: validate keeps the params' operator in check and runs doValidate.
package kd.wtc.wtbs.business.web.applybill.validation;

import kd.wtc.wtbs.business.web.applybill.operatecore.WtcAbstractUnityBillOperator;
import kd.wtc.wtbs.business.web.applybill.validation.model.BillValidationParams;
import kd.wtc.wtbs.common.model.BillResponse;

public abstract class AbstractBillValidation {

    /**
     * The operator of the current validation (rule switches); set by validate.
     */
    protected WtcAbstractUnityBillOperator check;

    protected abstract BillResponse doValidate();

    public BillResponse validate(BillValidationParams params) {
        this.check = params == null ? null : params.getOperator();
        return doValidate();
    }
}
