// Stand-in for the platform SDK's trip plan and rule answer: the query, the plan, the rule, its calculation
// rows and the effective spans.
package kd.sdk.wtc.wtp.business.tripplan;

import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.sdk.wtc.wtam.business.tp.TripRuleCalInfo;

public class TripPlanRuleResp {

    private final TripPlanRuleQuery query;

    private final DynamicObject planDy;

    private final DynamicObject ruleDy;

    private final List<TripRuleCalInfo> tripRuleCalInfos;

    private Date planEffectStart;

    private Date planEffectEnd;

    private Date ruleEffectStart;

    private Date ruleEffectEnd;

    public TripPlanRuleResp(TripPlanRuleQuery query, DynamicObject planDy, DynamicObject ruleDy,
        List<TripRuleCalInfo> tripRuleCalInfos) {
        this.query = query;
        this.planDy = planDy;
        this.ruleDy = ruleDy;
        this.tripRuleCalInfos = tripRuleCalInfos;
    }

    public TripPlanRuleQuery getQuery() {
        return query;
    }

    public DynamicObject getPlanDy() {
        return planDy;
    }

    public DynamicObject getRuleDy() {
        return ruleDy;
    }

    public List<TripRuleCalInfo> getTripRuleCalInfos() {
        return tripRuleCalInfos;
    }

    public Date getPlanEffectStart() {
        return planEffectStart;
    }

    public void setPlanEffectStart(Date planEffectStart) {
        this.planEffectStart = planEffectStart;
    }

    public Date getPlanEffectEnd() {
        return planEffectEnd;
    }

    public void setPlanEffectEnd(Date planEffectEnd) {
        this.planEffectEnd = planEffectEnd;
    }

    public Date getRuleEffectStart() {
        return ruleEffectStart;
    }

    public void setRuleEffectStart(Date ruleEffectStart) {
        this.ruleEffectStart = ruleEffectStart;
    }

    public Date getRuleEffectEnd() {
        return ruleEffectEnd;
    }

    public void setRuleEffectEnd(Date ruleEffectEnd) {
        this.ruleEffectEnd = ruleEffectEnd;
    }
}
