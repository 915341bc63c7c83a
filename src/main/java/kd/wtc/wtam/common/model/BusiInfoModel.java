/*
 * Plain mutable bean for one trip row's time range: attendance-file boid, trip type id, start and
 * end dates, and start and end methods, each set and read through its own accessor with no checks.
 * Unset ids read 0 and unset dates and methods read null.
 */
package kd.wtc.wtam.common.model;

import java.util.Date;

/**
 * Time range of one trip row as the time-range control shows it.
 */
public class BusiInfoModel {

    private long attFileBoid;

    private long busitripType;

    private Date startDate;

    private Date endDate;

    private String startMethod;

    private String endMethod;

    public long getAttFileBoid() {
        return attFileBoid;
    }

    public void setAttFileBoid(long attFileBoid) {
        this.attFileBoid = attFileBoid;
    }

    public long getBusitripType() {
        return busitripType;
    }

    public void setBusitripType(long busitripType) {
        this.busitripType = busitripType;
    }

    public Date getStartDate() {
        return startDate;
    }

    /**
     * Stores the caller's Date reference, so a later change to that Date shows here.
     */
    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public String getStartMethod() {
        return startMethod;
    }

    public void setStartMethod(String startMethod) {
        this.startMethod = startMethod;
    }

    public String getEndMethod() {
        return endMethod;
    }

    public void setEndMethod(String endMethod) {
        this.endMethod = endMethod;
    }
}
