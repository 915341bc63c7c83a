// Stand-in for the attendance base application's plan lookup of bills. Plain rules: the attendance file's
// version (wtp_attfilebase) valid at the date is its side-table row; that row names the plan's boid in the
// field named after the plan entity without its app prefix (wtp_taplan: "taplan"); the plan is that plan's
// version valid at the date (UnifyBillCommonHelper's history rule). A plan uses the plan engine when its
// "useengine" flag is set.
package kd.wtc.wtbs.business.web.billservice.plan;

import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.business.web.applybill.commonhelper.UnifyBillCommonHelper;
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
        String planField = planEntity.substring(planEntity.indexOf('_') + 1);
        for (BillDutyDatePlanInfo info : infos) {
            getSideDy(infos, info.getAttFileBoId(), info.getQueryDate()).ifPresent(side -> info.setPlanDy(
                    UnifyBillCommonHelper.getSeqHisDyByDate(planEntity, side.getLong(planField), info.getQueryDate())));
        }
    }

    /**
     * Side-table row of the attendance file at date, from the filled infos.
     */
    public Optional<DynamicObject> getSideDy(List<BillDutyDatePlanInfo> infos, long attFileBoId, Date date) {
        return Optional.ofNullable(UnifyBillCommonHelper.getSeqHisDyByDate("wtp_attfilebase", attFileBoId, date));
    }

    /**
     * Plan id to whether the plan uses the plan engine, for every given plan.
     */
    public Map<Long, Boolean> usePlanEngine(List<DynamicObject> plans) {
        Map<Long, Boolean> result = new HashMap<>(plans.size());
        plans.forEach(plan -> result.put(plan.getLong("id"), plan.getBoolean("useengine")));
        return result;
    }
}
