// Stand-in for the attendance base application's plan lookup of one attendance file on one day; the plan
// service fills planDy (null when none).
package kd.wtc.wtbs.common.model.billservice;

import java.util.Date;

import kd.bos.dataentity.entity.DynamicObject;

public class BillDutyDatePlanInfo {

    private final long attFileBoId;

    private final Date queryDate;

    private DynamicObject planDy;

    public BillDutyDatePlanInfo(long attFileBoId, Date queryDate) {
        this.attFileBoId = attFileBoId;
        this.queryDate = queryDate;
    }

    public long getAttFileBoId() {
        return attFileBoId;
    }

    public Date getQueryDate() {
        return queryDate;
    }

    public DynamicObject getPlanDy() {
        return planDy;
    }

    public void setPlanDy(DynamicObject planDy) {
        this.planDy = planDy;
    }
}
