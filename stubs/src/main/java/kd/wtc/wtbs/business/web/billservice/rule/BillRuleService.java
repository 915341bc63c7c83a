// Stand-in for the attendance base application's rule lookup of bills. Plain rules: the attendance file
// version is the one valid at the date; the plan names the rule's boid in field.getRuleInPlan(); the rule is
// that rule's version valid at the date (UnifyBillCommonHelper's history rule); its calculation rows are the
// rows of field.getRuleCalEntryKeyName() whose field.getTypeKeyName() is the info's trip type.
package kd.wtc.wtbs.business.web.billservice.rule;

import java.util.List;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.business.web.applybill.commonhelper.UnifyBillCommonHelper;
import kd.wtc.wtbs.common.enums.bill.PlanSceneEnum;
import kd.wtc.wtbs.common.model.billservice.BillDutyDateRuleInfo;
import kd.wtc.wtbs.common.model.billservice.BillRuleField;

public class BillRuleService {

    public BillRuleService() {
    }

    /**
     * Fills the rule, its calculation rows and the attendance file version of each info.
     */
    public void fillRuleCalByRetrieval(List<BillDutyDateRuleInfo> infos, PlanSceneEnum scene, BillRuleField field,
            boolean flag) {
        for (BillDutyDateRuleInfo info : infos) {
            info.setAttFileVersionDy(UnifyBillCommonHelper.getSeqHisDyByDate("wtp_attfilebase", info.getAttFileBoId(),
                    info.getQueryDate()));
            DynamicObject rule = info.getPlanDy() == null ? null : UnifyBillCommonHelper.getSeqHisDyByDate(
                    field.getRuleEntityName(), info.getPlanDy().getLong(field.getRuleInPlan()), info.getQueryDate());
            info.setRuleDy(rule);
            if (rule != null) {
                info.setRuleCalList(rule.getDynamicObjectCollection(field.getRuleCalEntryKeyName()).stream()
                        .filter(row -> row.getLong(field.getTypeKeyName()) == info.getTripType())
                        .collect(Collectors.toList()));
            }
        }
    }
}
