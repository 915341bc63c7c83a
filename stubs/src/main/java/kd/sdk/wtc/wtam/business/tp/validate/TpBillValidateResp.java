// Stand-in for the platform SDK's validation response of one trip bill: the bill, a success flag and its
// errors.
package kd.sdk.wtc.wtam.business.tp.validate;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class TpBillValidateResp {

    private DynamicObject billDy;

    private boolean success;

    private List<TpBillValidateErrorInfo> tpBillValidateErrorInfos;

    public TpBillValidateResp(DynamicObject billDy, boolean success, List<TpBillValidateErrorInfo> errs) {
        this.billDy = billDy;
        this.success = success;
        this.tpBillValidateErrorInfos = errs;
    }

    public DynamicObject getBillDy() {
        return billDy;
    }

    public void setBillDy(DynamicObject billDy) {
        this.billDy = billDy;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public List<TpBillValidateErrorInfo> getTpBillValidateErrorInfos() {
        return tpBillValidateErrorInfos;
    }

    public void setTpBillValidateErrorInfos(List<TpBillValidateErrorInfo> errs) {
        this.tpBillValidateErrorInfos = errs;
    }
}
