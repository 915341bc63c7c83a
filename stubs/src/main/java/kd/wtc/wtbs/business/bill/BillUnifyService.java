// Stand-in for the attendance base application's unified bill view service (issue 3).
package kd.wtc.wtbs.business.bill;

import kd.bos.form.IFormView;

public class BillUnifyService {

    private BillUnifyService() {
    }

    /**
     * Refreshes the status shown for row `row` of entryKey from the flag field flagKey.
     */
    public static void setBillEntryStatus(IFormView view, String entryKey, String flagKey, int row) {
        throw new UnsupportedOperationException("issue 3: BillUnifyService.setBillEntryStatus");
    }
}
