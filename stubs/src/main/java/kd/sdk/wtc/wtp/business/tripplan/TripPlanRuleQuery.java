// Stand-in for the platform SDK's trip plan and rule query: attendance file, date, trip type and an
// optional bill row.
package kd.sdk.wtc.wtp.business.tripplan;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;

public class TripPlanRuleQuery {

    private long attFileBoId;

    private Date queryDate;

    private long tripType;

    private DynamicObject tpBillDy;

    private int entryIndex;

    public long getAttFileBoId() {
        return attFileBoId;
    }

    public void setAttFileBoId(long attFileBoId) {
        this.attFileBoId = attFileBoId;
    }

    public Date getQueryDate() {
        return queryDate;
    }

    public void setQueryDate(Date queryDate) {
        this.queryDate = queryDate;
    }

    public long getTripType() {
        return tripType;
    }

    public void setTripType(long tripType) {
        this.tripType = tripType;
    }

    public DynamicObject getTpBillDy() {
        return tpBillDy;
    }

    public void setTpBillDy(DynamicObject tpBillDy) {
        this.tpBillDy = tpBillDy;
    }

    public int getEntryIndex() {
        return entryIndex;
    }

    public void setEntryIndex(int entryIndex) {
        this.entryIndex = entryIndex;
    }
}
