// Stand-in for the attendance base application's validity ranges of plan, rule and base-setting versions (issue 4).
package kd.wtc.wtbs.business.web.billservice.common;

import java.time.LocalDate;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.model.billservice.BillSetSpiltRangeQuery;
import kd.wtc.wtbs.common.util.Tuples;

public class BillSetCommonService {

    private static final BillSetCommonService INSTANCE = new BillSetCommonService();

    public static BillSetCommonService getInstance() {
        return INSTANCE;
    }

    /**
     * Range in which the base-setting version applies; a null range or side means open/unknown.
     */
    public Tuples.Tuple2<LocalDate, LocalDate> splitHisBaseSet(BillSetSpiltRangeQuery query) {
        throw new UnsupportedOperationException("issue 4: BillSetCommonService.splitHisBaseSet");
    }

    /**
     * Range in which the plan version applies around baseDate.
     */
    public Tuples.Tuple2<LocalDate, LocalDate> splitHisPlanRange(DynamicObject attFileVersionDy, DynamicObject sideDy,
            DynamicObject planVersionDy, LocalDate baseDate) {
        throw new UnsupportedOperationException("issue 4: BillSetCommonService.splitHisPlanRange");
    }

    /**
     * Range in which the rule version applies around baseDate.
     */
    public Tuples.Tuple2<LocalDate, LocalDate> splitHisRuleRange(DynamicObject attFileVersionDy, DynamicObject sideDy,
            DynamicObject planVersionDy, String engineCondition, DynamicObject ruleVersionDy, LocalDate baseDate) {
        throw new UnsupportedOperationException("issue 4: BillSetCommonService.splitHisRuleRange");
    }
}
