// Stand-in for the attendance base application's rule lookup of bills (issue 4).
package kd.wtc.wtbs.business.web.billservice.rule;

import java.util.List;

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
        throw new UnsupportedOperationException("issue 4: BillRuleService.fillRuleCalByRetrieval");
    }
}
