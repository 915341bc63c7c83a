// Stand-in for the attendance base application's unified bill view service: a row of a bill whose
// flag field is set (a bill marked as not a trip) is locked in its grid, any other row unlocked.
package kd.wtc.wtbs.business.bill;

import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;

public class BillUnifyService {

    private BillUnifyService() {
    }

    /**
     * Refreshes the status shown for row `row` of entryKey from the flag field flagKey.
     */
    public static void setBillEntryStatus(IFormView view, String entryKey, String flagKey, int row) {
        EntryGrid grid = view.getControl(entryKey);
        if (grid != null) {
            grid.lockRow(row, view.getModel().getDataEntity().getBoolean(flagKey));
        }
    }
}
