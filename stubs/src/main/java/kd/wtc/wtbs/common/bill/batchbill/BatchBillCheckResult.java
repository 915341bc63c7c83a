// Stand-in for the attendance base application's batch check result: the ids of the bills that passed and
// failed, and the failure and warning messages; results of several chunks merge into one.
package kd.wtc.wtbs.common.bill.batchbill;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class BatchBillCheckResult implements Serializable {

    private static final long serialVersionUID = 1L;

    private final List<Long> passBillIds = new ArrayList<>();

    private final List<Long> failBillIds = new ArrayList<>();

    private final List<String> failMsgs = new ArrayList<>();

    private final List<String> warnMsgs = new ArrayList<>();

    /**
     * True when no bill failed.
     */
    public boolean isSuccess() {
        return failBillIds.isEmpty();
    }

    public List<Long> getPassBillIds() {
        return passBillIds;
    }

    public List<Long> getFailBillIds() {
        return failBillIds;
    }

    public List<String> getFailMsgs() {
        return failMsgs;
    }

    public List<String> getWarnMsgs() {
        return warnMsgs;
    }

    /**
     * Adds the bills and messages of another chunk's result to this one.
     */
    public void merge(BatchBillCheckResult other) {
        passBillIds.addAll(other.passBillIds);
        failBillIds.addAll(other.failBillIds);
        failMsgs.addAll(other.failMsgs);
        warnMsgs.addAll(other.warnMsgs);
    }
}
