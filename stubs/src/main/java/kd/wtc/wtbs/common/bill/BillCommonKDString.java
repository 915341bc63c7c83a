// Stand-in for the attendance base application's common bill messages (resource group wtc-wtbs-common).
package kd.wtc.wtbs.common.bill;

import kd.bos.dataentity.resource.ResManager;

public class BillCommonKDString {

    private static final String WTC_WTBS_COMMON = "wtc-wtbs-common";

    private BillCommonKDString() {
    }

    /**
     * A change bill's attendance file differs from its original bill's, so it cannot cancel it.
     */
    public static String cancelAttFileBoIdNotMatch() {
        return ResManager.loadKDString("考勤档案与原单据的考勤档案不一致，不能冲销。", "BillCommonKDString_0",
            WTC_WTBS_COMMON);
    }
}
