// Stand-in for the attendance base application's query for the date span in which a setting version applies.
package kd.wtc.wtbs.common.model.billservice;

import java.time.LocalDate;

import kd.bos.dataentity.entity.DynamicObject;

public class BillSetSpiltRangeQuery {

    private DynamicObject attFileVersionDy;

    private DynamicObject sideTableDy;

    private DynamicObject planVersionDy;

    private String engineCondition;

    private DynamicObject ruleVersionDy;

    private String limitCondition;

    private DynamicObject calSetVersionDy;

    private LocalDate baseDate;

    public DynamicObject getAttFileVersionDy() {
        return attFileVersionDy;
    }

    public void setAttFileVersionDy(DynamicObject attFileVersionDy) {
        this.attFileVersionDy = attFileVersionDy;
    }

    public DynamicObject getSideTableDy() {
        return sideTableDy;
    }

    public void setSideTableDy(DynamicObject sideTableDy) {
        this.sideTableDy = sideTableDy;
    }

    public DynamicObject getPlanVersionDy() {
        return planVersionDy;
    }

    public void setPlanVersionDy(DynamicObject planVersionDy) {
        this.planVersionDy = planVersionDy;
    }

    public String getEngineCondition() {
        return engineCondition;
    }

    public void setEngineCondition(String engineCondition) {
        this.engineCondition = engineCondition;
    }

    public DynamicObject getRuleVersionDy() {
        return ruleVersionDy;
    }

    public void setRuleVersionDy(DynamicObject ruleVersionDy) {
        this.ruleVersionDy = ruleVersionDy;
    }

    public String getLimitCondition() {
        return limitCondition;
    }

    public void setLimitCondition(String limitCondition) {
        this.limitCondition = limitCondition;
    }

    public DynamicObject getCalSetVersionDy() {
        return calSetVersionDy;
    }

    public void setCalSetVersionDy(DynamicObject calSetVersionDy) {
        this.calSetVersionDy = calSetVersionDy;
    }

    public LocalDate getBaseDate() {
        return baseDate;
    }

    public void setBaseDate(LocalDate baseDate) {
        this.baseDate = baseDate;
    }
}
