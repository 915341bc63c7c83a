// Stand-in for the platform SDK's trip-bill validation error; entry index -1 is the header (also the no-arg
// default, our choice), else a 0-based entry row.
package kd.sdk.wtc.wtam.business.tp.validate;

public class TpBillValidateErrorInfo {

    private long entryIndex = -1L;

    private String failCode;

    private String failMsg;

    public TpBillValidateErrorInfo() {
    }

    public TpBillValidateErrorInfo(long entryIndex, String failCode, String failMsg) {
        this.entryIndex = entryIndex;
        this.failCode = failCode;
        this.failMsg = failMsg;
    }

    public long getEntryIndex() {
        return entryIndex;
    }

    public void setEntryIndex(long entryIndex) {
        this.entryIndex = entryIndex;
    }

    public String getFailCode() {
        return failCode;
    }

    public void setFailCode(String failCode) {
        this.failCode = failCode;
    }

    public String getFailMsg() {
        return failMsg;
    }

    public void setFailMsg(String failMsg) {
        this.failMsg = failMsg;
    }
}
