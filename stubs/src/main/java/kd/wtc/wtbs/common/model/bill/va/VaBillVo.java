// Stand-in for the leave application's leave-bill summary: its number and its period (dates and time methods).
package kd.wtc.wtbs.common.model.bill.va;

import java.io.Serializable;
import java.util.Date;

public class VaBillVo implements Serializable {

    private static final long serialVersionUID = 1L;

    private final String billNo;

    private final Date startDate;

    private final String startMethod;

    private final Date endDate;

    private final String endMethod;

    public VaBillVo(String billNo, Date startDate, String startMethod, Date endDate, String endMethod) {
        this.billNo = billNo;
        this.startDate = startDate;
        this.startMethod = startMethod;
        this.endDate = endDate;
        this.endMethod = endMethod;
    }

    public String getBillNo() {
        return billNo;
    }

    public Date getStartDate() {
        return startDate;
    }

    public String getStartMethod() {
        return startMethod;
    }

    public Date getEndDate() {
        return endDate;
    }

    public String getEndMethod() {
        return endMethod;
    }
}
