// Stand-in for the attendance base application's business-trip period service: overlap checks with other
// trip bills and leave bills. Plain rules: a row's span is its whole days for the full-day method, 00:00-12:00
// for a first half day, 12:00-24:00 for a second half day and its exact times for the custom method; two
// spans overlap when each starts before the other ends; cancelled rows take no part. The shifts of an
// attendance file are one standard day shift per calendar day of its bills' rows. A bill is compared with
// the other bills of its file in the same call and the stored ones, except itself and the bill it changes
// ("parent"). Leave bills are compared by TpRepeatWithVaValidation through dealWithVa, so checkTpBillRepeat
// leaves vaMap as it is; the flag of the constructor changes none of these rules.
package kd.wtc.wtbs.business.web.applybill.service;

import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.bill.validation.BillValidationResult;
import kd.wtc.wtbs.common.enums.WTCBillChangeEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.bill.BillEntryEntityVo;
import kd.wtc.wtbs.common.model.bill.va.VaBillVo;
import kd.wtc.wtbs.common.model.bill.va.rpc.AttPersonVaBillReq;
import kd.wtc.wtbs.common.model.evaluation.DutyShift;
import kd.wtc.wtbs.common.model.evaluation.Shift;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class BustripBillPeriodService {

    private final boolean flag;

    public BustripBillPeriodService() {
        this(true);
    }

    public BustripBillPeriodService(boolean flag) {
        this.flag = flag;
    }

    /**
     * Fills shiftList and offList with the periods of one entry split over the shifts.
     */
    public void buildPeriodTimeEach(BillEntryEntityVo entryVo, List<BillEntryEntityVo> shiftList,
            List<BillEntryEntityVo> offList, Map<String, Tuple<DutyShift, Shift>> tupleMap) {
        if (entryVo.isCancelStatus() || entryVo.getStartDate() == null || entryVo.getEndDate() == null) {
            return;
        }
        boolean rostered = WTCDateUtils.getDateRange(entryVo.getStartDate(), entryVo.getEndDate()).stream()
                .anyMatch(day -> tupleMap.containsKey(WTCDateUtils.date2Str(day, "yyyy-MM-dd")));
        (rostered ? shiftList : offList).add(entryVo);
    }

    /**
     * Repeat check of one bill against the trip bills of its attendance file; null or success
     * means no overlap.
     */
    public BillResponse checkAllOfRepeat(DynamicObject bill, List<Tuple<DutyShift, Shift>> shifts, long attFileBoId,
            Map<Long, List<DynamicObject>> tpMap, Map<Long, List<DynamicObject>> attFileToBustripMap) {
        return BillResponse.emptyIsSuccess(
                checkAllOfRepeat(bill, shifts, attFileBoId, Collections.emptyMap(), tpMap, attFileToBustripMap));
    }

    /**
     * Repeat check of one bill against leave bills and the trip bills of its attendance file; the
     * error text, null or empty when there is no overlap.
     */
    public String checkAllOfRepeat(DynamicObject bill, List<Tuple<DutyShift, Shift>> shifts, long attFileBoId,
            Map<Long, List<VaBillVo>> vaMap, Map<Long, List<DynamicObject>> tpMap,
            Map<Long, List<DynamicObject>> attFileToBustripMap) {
        List<DynamicObject> others = new ArrayList<>(attFileToBustripMap.getOrDefault(attFileBoId, Collections.emptyList()));
        others.addAll(tpMap.getOrDefault(attFileBoId, Collections.emptyList()));
        long parentId = bill.getLong(WTCBillChangeEnum.BUSTRIP.getPARENT());
        List<DynamicObject> rows = bill.getDynamicObjectCollection("entryentity");
        for (int index = 0; index < rows.size(); index++) {
            long[] span = rowSpan(rows.get(index));
            for (DynamicObject other : span == null ? Collections.<DynamicObject>emptyList() : others) {
                long otherId = other.getLong("id");
                if (other == bill || otherId == bill.getLong("id") || otherId == parentId && parentId != 0L) {
                    continue;
                }
                for (DynamicObject otherRow : other.getDynamicObjectCollection("entryentity")) {
                    if (overlap(span, rowSpan(otherRow))) {
                        return ResManager.loadKDString("第{0}行的出差时间与出差单“{1}”重叠。", "BustripBillPeriodService_0",
                                "wtc-wtbs-business", index + 1, Objects.toString(other.getString("billno"), ""));
                    }
                }
            }
        }
        return null;
    }

    /**
     * Fills vaMap and tpMap and returns the shifts keyed by attendance file boid (may be null).
     */
    public Map<Long, List<Tuple<DutyShift, Shift>>> checkTpBillRepeat(ExtendedDataEntity[] dataEntities,
            Map<Long, List<VaBillVo>> vaMap, Map<Long, List<DynamicObject>> tpMap) {
        Map<Long, Date[]> ranges = new HashMap<>();
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject bill = dataEntity.getDataEntity();
            long attFileBoId = bill.getLong("attfile");
            if (!tpMap.containsKey(attFileBoId)) {
                tpMap.put(attFileBoId, new ArrayList<>(Arrays.asList(new HRBaseServiceHelper(
                        bill.getDynamicObjectType().getName()).query("", new QFilter[] {new QFilter("attfile", "=", attFileBoId)}))));
            }
            Date[] range = ranges.computeIfAbsent(attFileBoId, id -> new Date[2]);
            widen(range, bill);
        }
        Map<Long, List<Tuple<DutyShift, Shift>>> shifts = new HashMap<>();
        ranges.forEach((attFileBoId, range) -> {
            List<Tuple<DutyShift, Shift>> days = new ArrayList<>();
            for (Date day : WTCDateUtils.getDateRange(range[0], range[1])) {
                DutyShift dutyShift = new DutyShift();
                dutyShift.setRosterDate(day);
                days.add(new Tuple<>(dutyShift, new Shift()));
            }
            shifts.put(attFileBoId, days);
        });
        return shifts;
    }

    /**
     * Overlap of the trip periods with the leave bills.
     */
    public BillValidationResult dealWithVa(List<VaBillVo> vaBills, Map<String, Tuple<DutyShift, Shift>> tupleMap,
            List<BillEntryEntityVo> shiftList, List<BillEntryEntityVo> offList) {
        BillValidationResult result = new BillValidationResult();
        List<BillEntryEntityVo> periods = new ArrayList<>(shiftList);
        periods.addAll(offList);
        for (BillEntryEntityVo period : periods) {
            long[] span = span(period.getStartDate(), period.getStartMethod(), period.getEndDate(), period.getEndMethod());
            for (VaBillVo vaBill : vaBills) {
                if (overlap(span, span(vaBill.getStartDate(), vaBill.getStartMethod(), vaBill.getEndDate(),
                        vaBill.getEndMethod()))) {
                    result.setSuccess(false);
                    result.getMessage().add(ResManager.loadKDString("第{0}行的出差时间与休假单“{1}”重叠。",
                            "BustripBillPeriodService_1", "wtc-wtbs-business", period.getRowIndex(),
                            Objects.toString(vaBill.getBillNo(), "")));
                    return result;
                }
            }
        }
        return result;
    }

    /**
     * Leave-bill requests for the persons of the bills.
     */
    public List<AttPersonVaBillReq> getAttPersonVaBillReqList(ExtendedDataEntity[] dataEntities) {
        List<AttPersonVaBillReq> requests = new ArrayList<>(dataEntities.length);
        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject bill = dataEntity.getDataEntity();
            Date[] range = new Date[2];
            widen(range, bill);
            if (bill.getLong("employee") != 0L && range[0] != null) {
                requests.add(new AttPersonVaBillReq(bill.getLong("employee"), range[0], range[1]));
            }
        }
        return requests;
    }

    private static void widen(Date[] range, DynamicObject bill) {
        for (DynamicObject row : bill.getDynamicObjectCollection("entryentity")) {
            Date start = row.getDate("startdate");
            Date end = row.getDate("enddate");
            if (start != null && end != null) {
                range[0] = range[0] == null || start.before(range[0]) ? start : range[0];
                range[1] = range[1] == null || end.after(range[1]) ? end : range[1];
            }
        }
    }

    /**
     * The span of a row that is not cancelled and has both dates, else null.
     */
    static long[] rowSpan(DynamicObject row) {
        if (row.getBoolean("cancelstatus") || row.getDate("startdate") == null || row.getDate("enddate") == null) {
            return null;
        }
        return span(row.getDate("startdate"), row.getString("startmethod"), row.getDate("enddate"),
                row.getString("endmethod"));
    }

    /**
     * Start and end in epoch milliseconds of a period given by its dates and time methods.
     */
    static long[] span(Date start, String startMethod, Date end, String endMethod) {
        return new long[] {edge(start, startMethod, true), edge(end, endMethod, false)};
    }

    private static long edge(Date date, String method, boolean start) {
        if (WtcTimeRangeBtnTypeEnum.CUSTOM.value.equals(method)) {
            return date.getTime();
        }
        LocalDate day = WTCDateUtils.toLocalDate(date);
        boolean noon = (start ? WtcTimeRangeBtnTypeEnum.HALF_DOWN : WtcTimeRangeBtnTypeEnum.HALF_UP).value.equals(method);
        LocalDateTime at = noon ? day.atTime(12, 0) : start ? day.atStartOfDay() : day.plusDays(1).atStartOfDay();
        return at.atZone(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    static boolean overlap(long[] one, long[] other) {
        return one != null && other != null && one[0] < other[1] && other[0] < one[1];
    }
}
