// Stand-in for the attendance base application's validation error: entry index (-1 for the header), fail
// code and reasons.
package kd.wtc.wtbs.common.model;

import java.util.ArrayList;
import java.util.List;

import kd.wtc.wtbs.common.enums.bill.BillValidFailEnum;

public class ValidateErrorInfo {

    private int entryIndex = -1;

    private BillValidFailEnum failCode;

    private List<String> failReasonList = new ArrayList<>();

    public ValidateErrorInfo() {
    }

    public ValidateErrorInfo(int entryIndex, BillValidFailEnum failCode, List<String> failReasonList) {
        this.entryIndex = entryIndex;
        this.failCode = failCode;
        this.failReasonList = failReasonList;
    }

    public int getEntryIndex() {
        return entryIndex;
    }

    public void setEntryIndex(int entryIndex) {
        this.entryIndex = entryIndex;
    }

    public BillValidFailEnum getFailCode() {
        return failCode;
    }

    public void setFailCode(BillValidFailEnum failCode) {
        this.failCode = failCode;
    }

    public List<String> getFailReasonList() {
        return failReasonList;
    }

    public void setFailReasonList(List<String> failReasonList) {
        this.failReasonList = failReasonList;
    }
}
