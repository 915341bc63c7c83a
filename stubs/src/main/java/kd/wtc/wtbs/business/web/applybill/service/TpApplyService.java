// Stand-in for the attendance base application's trip-type scope of an attendance file. The file's
// trip plan today (BillPlanService's rule, wtp_taplan) names its rule (triprule, wtp_tarvelrule, the
// version valid today); the rule lists in its entryentity rows the trip types the file may apply for
// (traveltype) and their regulation, the row's travelmeter. A change of an original trip bill entry
// may also keep that entry's trip type.
package kd.wtc.wtbs.business.web.applybill.service;

import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.web.applybill.commonhelper.UnifyBillCommonHelper;
import kd.wtc.wtbs.business.web.billservice.plan.BillPlanService;
import kd.wtc.wtbs.common.enums.ApplyBillCheckEnum;
import kd.wtc.wtbs.common.enums.AttFileScheduleConfig;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;
import kd.wtc.wtbs.common.model.billservice.BillDutyDatePlanInfo;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class TpApplyService {

    private TpApplyService() {
    }

    /**
     * Trip type ids allowed for a change of the original entry entryParentId.
     */
    public static Set<Long> getChangeEnumTypeIds(long attFileBoId, long entryParentId,
            ApplyBillCheckEnum applyBillCheckEnum, UnifyBillApplyAttr applyAttr) {
        Set<Long> typeIds = getEnumTypeIdSet(attFileBoId, applyAttr);
        for (DynamicObject bill : new HRBaseServiceHelper("wtam_busitripbill")
                .loadDynamicObjectArray(new QFilter("entryentity.id", "=", entryParentId).toArray())) {
            for (DynamicObject entry : bill.getDynamicObjectCollection("entryentity")) {
                if (entry.getLong("id") == entryParentId && entry.getLong("busitriptype") != 0L) {
                    typeIds.add(entry.getLong("busitriptype"));
                }
            }
        }
        return typeIds;
    }

    /**
     * Trip type ids allowed for the attendance file.
     */
    public static Set<Long> getEnumTypeIdSet(long attFileBoId, UnifyBillApplyAttr applyAttr) {
        Set<Long> typeIds = new LinkedHashSet<>();
        for (DynamicObject row : ruleRows(attFileBoId)) {
            if (row.getLong("traveltype") != 0L) {
                typeIds.add(row.getLong("traveltype"));
            }
        }
        return typeIds;
    }

    /**
     * Trip type id to the regulation (form) id of the attendance file.
     */
    public static Map<Long, Long> getTypeRegulation(long attFileBoId, UnifyBillApplyAttr applyAttr) {
        Map<Long, Long> regulations = new HashMap<>();
        for (DynamicObject row : ruleRows(attFileBoId)) {
            if (row.getLong("traveltype") != 0L && row.getLong("travelmeter") != 0L) {
                regulations.put(row.getLong("traveltype"), row.getLong("travelmeter"));
            }
        }
        return regulations;
    }

    private static List<DynamicObject> ruleRows(long attFileBoId) {
        Date today = WTCDateUtils.getDayStart(new Date());
        BillDutyDatePlanInfo planInfo = new BillDutyDatePlanInfo(attFileBoId, today);
        BillPlanService.getInstance().fillPlanByAttFileAndDate(Collections.singletonList(planInfo),
                AttFileScheduleConfig.TP, "wtp_taplan");
        DynamicObject rule = planInfo.getPlanDy() == null ? null : UnifyBillCommonHelper.getSeqHisDyByDate(
                "wtp_tarvelrule", planInfo.getPlanDy().getLong("triprule"), today);
        return rule == null ? Collections.emptyList() : rule.getDynamicObjectCollection("entryentity");
    }
}
