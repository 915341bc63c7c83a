// Stand-in for the attendance base application's archive-control property keys of the business-trip
// bill: its entry, the attendance file and the row's start date.
package kd.wtc.wtbs.common.archctrl;

public class TpBillEntityProp {

    public String getEntryKey() {
        return "entryentity";
    }

    public String getAttFileKey() {
        return "attfile";
    }

    public String getStartDateKey() {
        return "startdate";
    }
}
