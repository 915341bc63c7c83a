// Stand-in for the attendance base application's rule lookup of one attendance file, day and trip type; the
// rule service fills the rule, its calculation rows (never null) and the file version.
package kd.wtc.wtbs.common.model.billservice;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;

public class BillDutyDateRuleInfo {

    private final long attFileBoId;

    private final Date queryDate;

    private final DynamicObject planDy;

    private final long tripType;

    private DynamicObject billDy;

    private String entryKey;

    private int entryIndex;

    private DynamicObject attFileVersionDy;

    private DynamicObject ruleDy;

    private List<DynamicObject> ruleCalList = new ArrayList<>();

    public BillDutyDateRuleInfo(long attFileBoId, Date queryDate, DynamicObject planDy, long tripType) {
        this.attFileBoId = attFileBoId;
        this.queryDate = queryDate;
        this.planDy = planDy;
        this.tripType = tripType;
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

    public long getTripType() {
        return tripType;
    }

    public DynamicObject getBillDy() {
        return billDy;
    }

    public void setBillDy(DynamicObject billDy) {
        this.billDy = billDy;
    }

    public String getEntryKey() {
        return entryKey;
    }

    public void setEntryKey(String entryKey) {
        this.entryKey = entryKey;
    }

    public int getEntryIndex() {
        return entryIndex;
    }

    public void setEntryIndex(int entryIndex) {
        this.entryIndex = entryIndex;
    }

    public DynamicObject getAttFileVersionDy() {
        return attFileVersionDy;
    }

    public void setAttFileVersionDy(DynamicObject attFileVersionDy) {
        this.attFileVersionDy = attFileVersionDy;
    }

    public DynamicObject getRuleDy() {
        return ruleDy;
    }

    public void setRuleDy(DynamicObject ruleDy) {
        this.ruleDy = ruleDy;
    }

    public List<DynamicObject> getRuleCalList() {
        return ruleCalList;
    }

    public void setRuleCalList(List<DynamicObject> ruleCalList) {
        this.ruleCalList = ruleCalList == null ? new ArrayList<>() : ruleCalList;
    }
}
