// Stand-in for the attendance base application's validity ranges of plan, rule and base-setting versions.
// Plain rule: a version applies while it and every version it hangs on (attendance file version, side-table
// row, plan, rule) are valid: from the latest bsed to the earliest bsled, an empty side staying open (null);
// no range when the version itself is missing. The engine condition changes nothing here.
package kd.wtc.wtbs.business.web.billservice.common;

import java.time.LocalDate;

import kd.bos.dataentity.entity.DynamicObject;
import kd.wtc.wtbs.common.model.billservice.BillSetSpiltRangeQuery;
import kd.wtc.wtbs.common.util.Tuples;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class BillSetCommonService {

    private static final BillSetCommonService INSTANCE = new BillSetCommonService();

    public static BillSetCommonService getInstance() {
        return INSTANCE;
    }

    /**
     * Range in which the base-setting version applies; a null range or side means open/unknown.
     */
    public Tuples.Tuple2<LocalDate, LocalDate> splitHisBaseSet(BillSetSpiltRangeQuery query) {
        return query.getCalSetVersionDy() == null ? null : range(query.getAttFileVersionDy(), query.getSideTableDy(),
                query.getPlanVersionDy(), query.getRuleVersionDy(), query.getCalSetVersionDy());
    }

    /**
     * Range in which the plan version applies around baseDate.
     */
    public Tuples.Tuple2<LocalDate, LocalDate> splitHisPlanRange(DynamicObject attFileVersionDy, DynamicObject sideDy,
            DynamicObject planVersionDy, LocalDate baseDate) {
        return planVersionDy == null ? null : range(attFileVersionDy, sideDy, planVersionDy);
    }

    /**
     * Range in which the rule version applies around baseDate.
     */
    public Tuples.Tuple2<LocalDate, LocalDate> splitHisRuleRange(DynamicObject attFileVersionDy, DynamicObject sideDy,
            DynamicObject planVersionDy, String engineCondition, DynamicObject ruleVersionDy, LocalDate baseDate) {
        return ruleVersionDy == null ? null : range(attFileVersionDy, sideDy, planVersionDy, ruleVersionDy);
    }

    private static Tuples.Tuple2<LocalDate, LocalDate> range(DynamicObject... versions) {
        LocalDate start = null;
        LocalDate end = null;
        for (DynamicObject version : versions) {
            LocalDate from = version == null ? null : WTCDateUtils.toLocalDate(version.getDate("bsed"));
            LocalDate to = version == null ? null : WTCDateUtils.toLocalDate(version.getDate("bsled"));
            start = from != null && (start == null || from.isAfter(start)) ? from : start;
            end = to != null && (end == null || to.isBefore(end)) ? to : end;
        }
        return new Tuples.Tuple2<>(start, end);
    }
}
