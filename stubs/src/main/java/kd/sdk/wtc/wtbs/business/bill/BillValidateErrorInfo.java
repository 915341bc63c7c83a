// Stand-in for the platform SDK's bill validation error: a fail code and its reasons.
package kd.sdk.wtc.wtbs.business.bill;

import java.util.List;

public class BillValidateErrorInfo {

    private String failCode;

    private List<String> failReasonList;

    public String getFailCode() {
        return failCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public List<String> getFailReasonList() {
        return failReasonList;
    }

    public void setFailReasonList(List<String> failReasonList) {
        this.failReasonList = failReasonList;
    }
}
