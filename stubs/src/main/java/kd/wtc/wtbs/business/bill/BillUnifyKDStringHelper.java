// Stand-in for the attendance base application's unified-bill messages: plain texts through ResManager (group wtc-wtbs-business).
package kd.wtc.wtbs.business.bill;

import kd.bos.dataentity.resource.ResManager;

public class BillUnifyKDStringHelper {

    private BillUnifyKDStringHelper() {
    }

    /**
     * The attendance file of a bill is no longer effective (discarded): {0} bill name, {1} file
     * number.
     */
    public static String notEffAttFile(String billName, String attFileNumber) {
        return ResManager.loadKDString("考勤档案“{1}”已失效，不能申请{0}。", "BillUnifyKDStringHelper_0",
                "wtc-wtbs-business", billName, attFileNumber);
    }
}
