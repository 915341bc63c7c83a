// Stand-in for the leave application's request for one person's leave bills: the employee and the days asked for.
package kd.wtc.wtbs.common.model.bill.va.rpc;

import java.io.Serializable;
import java.util.Date;

public class AttPersonVaBillReq implements Serializable {

    private static final long serialVersionUID = 1L;

    private final long employeeId;

    private final Date startDate;

    private final Date endDate;

    public AttPersonVaBillReq(long employeeId, Date startDate, Date endDate) {
        this.employeeId = employeeId;
        this.startDate = startDate;
        this.endDate = endDate;
    }

    public long getEmployeeId() {
        return employeeId;
    }

    public Date getStartDate() {
        return startDate;
    }

    public Date getEndDate() {
        return endDate;
    }
}
