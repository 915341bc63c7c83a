// Stand-in for the attendance base application's plan lookup of bills (issue 4).
package kd.wtc.wtbs.business.web.billservice.plan;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.enums.AttFileScheduleConfig;
import kd.wtc.wtbs.common.model.billservice.BillDutyDatePlanInfo;

public class BillPlanService {

    private static final BillPlanService INSTANCE = new BillPlanService();

    public BillPlanService() {
    }

    public static BillPlanService getInstance() {
        return INSTANCE;
    }

    /**
     * Fills the plan of each info from planEntity for its attendance file and date.
     */
    public void fillPlanByAttFileAndDate(List<BillDutyDatePlanInfo> infos, AttFileScheduleConfig config,
            String planEntity) {
        throw new UnsupportedOperationException("issue 4: BillPlanService.fillPlanByAttFileAndDate");
    }

    /**
     * Side-table row of the attendance file at date, from the filled infos.
     */
    public Optional<DynamicObject> getSideDy(List<BillDutyDatePlanInfo> infos, long attFileBoId, Date date) {
        throw new UnsupportedOperationException("issue 4: BillPlanService.getSideDy");
    }

    /**
     * Plan id to whether the plan uses the plan engine, for every given plan.
     */
    public Map<Long, Boolean> usePlanEngine(List<DynamicObject> plans) {
        throw new UnsupportedOperationException("issue 4: BillPlanService.usePlanEngine");
    }
}
