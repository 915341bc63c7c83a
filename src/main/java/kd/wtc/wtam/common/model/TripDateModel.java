/*
 * Mutable bean holding a bill's date span and the clock times at both ends. The int times default
 * to 0, which as seconds since midnight reads as midnight, so an unset time cannot be told from
 * 00:00.
 */
package kd.wtc.wtam.common.model;

import java.util.Date;

/**
 * Earliest start and latest end of a trip bill's rows; the times are seconds since midnight.
 */
public class TripDateModel {

    private Date startDate;

    private Date endDate;

    private int startTime;

    private int endTime;

    public Date getStartDate() {
        return startDate;
    }

    public void setStartDate(Date startDate) {
        this.startDate = startDate;
    }

    public Date getEndDate() {
        return endDate;
    }

    public void setEndDate(Date endDate) {
        this.endDate = endDate;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }
}
