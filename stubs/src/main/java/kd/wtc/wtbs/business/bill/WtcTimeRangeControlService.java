// Stand-in for the attendance base application's time-range control service (issue 3).
package kd.wtc.wtbs.business.bill;

import kd.wtc.wtbs.common.bill.ApplyTimeTypeParam;
import kd.wtc.wtbs.common.model.wtctimerange.WtcTimeRangeArgsModel;

public class WtcTimeRangeControlService {

    private static final WtcTimeRangeControlService INSTANCE = new WtcTimeRangeControlService();

    public static WtcTimeRangeControlService getInstance() {
        return INSTANCE;
    }

    /**
     * Tip shown when a time method is disabled for the bill.
     */
    public String getDisableTip(String billName) {
        throw new UnsupportedOperationException("issue 3: WtcTimeRangeControlService.getDisableTip");
    }

    /**
     * Writes the apply-time-type settings of the type record into args.
     */
    public void setApplyTimeTypeData(ApplyTimeTypeParam param, WtcTimeRangeArgsModel args) {
        throw new UnsupportedOperationException("issue 3: WtcTimeRangeControlService.setApplyTimeTypeData");
    }
}
