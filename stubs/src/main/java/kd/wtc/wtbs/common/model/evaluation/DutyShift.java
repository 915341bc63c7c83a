// Stand-in for the attendance base application's rostered day of a person: the roster date.
package kd.wtc.wtbs.common.model.evaluation;

import java.util.Date;

public class DutyShift {

    private Date rosterDate;

    public Date getRosterDate() {
        return rosterDate;
    }

    public void setRosterDate(Date rosterDate) {
        this.rosterDate = rosterDate;
    }
}
