// Stand-in for the attendance base application's rule field keys: where a bill kind's rule lives in the
// plan and the rule entity.
package kd.wtc.wtbs.common.model.billservice;

public class BillRuleField {

    private String ruleEntityName;

    private String ruleInPlan;

    private String ruleCalEntryKeyName;

    private String limitJsonKeyName;

    private String typeKeyName;

    private String billType;

    public String getRuleEntityName() {
        return ruleEntityName;
    }

    public void setRuleEntityName(String ruleEntityName) {
        this.ruleEntityName = ruleEntityName;
    }

    public String getRuleInPlan() {
        return ruleInPlan;
    }

    public void setRuleInPlan(String ruleInPlan) {
        this.ruleInPlan = ruleInPlan;
    }

    public String getRuleCalEntryKeyName() {
        return ruleCalEntryKeyName;
    }

    public void setRuleCalEntryKeyName(String ruleCalEntryKeyName) {
        this.ruleCalEntryKeyName = ruleCalEntryKeyName;
    }

    public String getLimitJsonKeyName() {
        return limitJsonKeyName;
    }

    public void setLimitJsonKeyName(String limitJsonKeyName) {
        this.limitJsonKeyName = limitJsonKeyName;
    }

    public String getTypeKeyName() {
        return typeKeyName;
    }

    public void setTypeKeyName(String typeKeyName) {
        this.typeKeyName = typeKeyName;
    }

    public String getBillType() {
        return billType;
    }

    public void setBillType(String billType) {
        this.billType = billType;
    }
}
