// Stand-in for the attendance base application's history-version helpers of unified bills. Plain rule: a
// version (boid, bsed valid from, bsled valid to; an empty side is open) fits the days from bsed to bsled,
// both included.
package kd.wtc.wtbs.business.web.applybill.commonhelper;

import java.time.LocalDate;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class UnifyBillCommonHelper {

    private UnifyBillCommonHelper() {
    }

    /**
     * All history versions of the records boIds of entity valid somewhere between min and max.
     */
    public static DynamicObject[] getAllSeqHisDys(String entity, Date min, Date max, Set<Long> boIds) {
        return Arrays.stream(new HRBaseServiceHelper(entity).query("", new QFilter[] {new QFilter("boid", "in", boIds)}))
                .filter(version -> fits(version, max, true) && fits(version, min, false)).toArray(DynamicObject[]::new);
    }

    /**
     * The version of record boId valid at date among hisDys, or null.
     */
    public static DynamicObject getSeqHisDyByDate(long boId, Date date, List<DynamicObject> hisDys) {
        return hisDys.stream().filter(version -> version.getLong("boid") == boId && fits(version, date, true)
                && fits(version, date, false)).findFirst().orElse(null);
    }

    /**
     * The version of record boId of entity valid at date, or null.
     */
    public static DynamicObject getSeqHisDyByDate(String entity, long boId, Date date) {
        return getSeqHisDyByDate(boId, date, Arrays.asList(new HRBaseServiceHelper(entity).query("",
                new QFilter[] {new QFilter("boid", "=", boId)})));
    }

    /**
     * Whether the version starts on or before the date's day (fromSide) or ends on or after it.
     */
    private static boolean fits(DynamicObject version, Date date, boolean fromSide) {
        LocalDate day = WTCDateUtils.toLocalDate(date);
        LocalDate edge = WTCDateUtils.toLocalDate(version.getDate(fromSide ? "bsed" : "bsled"));
        return edge == null || (fromSide ? !edge.isAfter(day) : !edge.isBefore(day));
    }
}
