// Stand-in for the attendance base application's batch bill messages (resource group wtc-wtbs-common).
package kd.wtc.wtbs.common.bill.batchbill;

import kd.bos.dataentity.resource.ResManager;

public class BatchBillKDString {

    private static final String WTC_WTBS_COMMON = "wtc-wtbs-common";

    private BatchBillKDString() {
    }

    /**
     * MessageFormat pattern put before a batch row's failure text: {0} attendance file number,
     * {1} attendance file name.
     */
    public static String errorPrefix() {
        return ResManager.loadKDString("考勤档案“{1}（{0}）”：", "BatchBillKDString_0", WTC_WTBS_COMMON);
    }
}
