// Stand-in for the attendance base application's entry base-setting check of a business-trip row.
// Plain rules: the row needs an attendance file, a trip type, its dates and methods; the start is not
// after the end; the apply time is above zero. A row whose start method is custom counts the hours
// between its two times; any other counts calendar days from start to end inclusive, less 0.5 for a
// second-half start and 0.5 for a first-half end. A day is 8 hours; the unit is the trip type's
// ("A" day when it has none); times keep two decimals.
package kd.wtc.wtbs.business.web.applybill.service;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.time.ZoneId;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.wtc.wtbs.common.enums.ApplyBillCheckEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.bill.BillApplyTimeResult;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;

public class BustripEntityCheckService {

    private static final BigDecimal DAY_HOURS = BigDecimal.valueOf(8);

    private static final BigDecimal HALF = new BigDecimal("0.5");

    private final long attFileBoId;

    private final ApplyBillCheckEnum applyBillCheckEnum;

    private final DynamicObject entryDy;

    private final boolean flag;

    private final UnifyBillApplyAttr applyAttr;

    private boolean flagByBusTrip;

    private BustripEntityCheckService(long attFileBoId, ApplyBillCheckEnum applyBillCheckEnum, DynamicObject entryDy,
            boolean flag, UnifyBillApplyAttr applyAttr) {
        this.attFileBoId = attFileBoId;
        this.applyBillCheckEnum = applyBillCheckEnum;
        this.entryDy = entryDy;
        this.flag = flag;
        this.applyAttr = applyAttr;
    }

    public static BustripEntityCheckService createService(long attFileBoId, ApplyBillCheckEnum applyBillCheckEnum,
            DynamicObject entryDy, boolean flag, UnifyBillApplyAttr applyAttr) {
        return new BustripEntityCheckService(attFileBoId, applyBillCheckEnum, entryDy, flag, applyAttr);
    }

    /**
     * Marks the check as a business-trip statistics run.
     */
    public void setFlagByBusTrip(boolean flagByBusTrip) {
        this.flagByBusTrip = flagByBusTrip;
    }

    /**
     * Base-setting check of the row; on success getData() is a BillApplyTimeResult.
     */
    public BillResponse checkBaseSet() {
        List<String> errors = new ArrayList<>();
        if (attFileBoId == 0L) {
            errors.add(ResManager.loadKDString("请先选择考勤档案。", "BustripEntityCheckService_0", "wtc-wtbs-business"));
        }
        BillApplyTimeResult time = checkEntry(entryDy, errors);
        return errors.isEmpty() ? new BillResponse(true, null, time) : new BillResponse(false, errors, null);
    }

    /**
     * Adds the messages of the row's own rules (trip type, dates and methods, order, time above zero)
     * to errors; gives the row's apply time, or null when its dates or methods don't allow one.
     */
    static BillApplyTimeResult checkEntry(DynamicObject entry, List<String> errors) {
        if (entry.getDynamicObject("busitriptype") == null) {
            errors.add(ResManager.loadKDString("请填写出差类型。", "BustripEntityCheckService_1", "wtc-wtbs-business"));
        }
        Date start = entry.getDate("startdate");
        Date end = entry.getDate("enddate");
        if (start == null || end == null || WtcTimeRangeBtnTypeEnum.getEnumByValue(entry.getString("startmethod")) == null
                || WtcTimeRangeBtnTypeEnum.getEnumByValue(entry.getString("endmethod")) == null) {
            errors.add(ResManager.loadKDString("请填写开始和结束时间及其时间方式。", "BustripEntityCheckService_2", "wtc-wtbs-business"));
            return null;
        }
        if (start.after(end)) {
            errors.add(ResManager.loadKDString("开始时间不能晚于结束时间。", "BustripEntityCheckService_3", "wtc-wtbs-business"));
            return null;
        }
        BillApplyTimeResult time = applyTime(entry);
        if (time.getValHour().signum() <= 0) {
            errors.add(ResManager.loadKDString("申请时长需大于0。", "BustripEntityCheckService_4", "wtc-wtbs-business"));
        }
        return time;
    }

    /**
     * The apply time of a row whose dates and methods are filled.
     */
    static BillApplyTimeResult applyTime(DynamicObject entry) {
        Date start = entry.getDate("startdate");
        Date end = entry.getDate("enddate");
        BigDecimal days;
        BigDecimal hours;
        if (WtcTimeRangeBtnTypeEnum.CUSTOM.value.equals(entry.getString("startmethod"))) {
            hours = BigDecimal.valueOf(end.getTime() - start.getTime()).divide(BigDecimal.valueOf(3600000L), 2,
                    RoundingMode.HALF_UP);
            days = hours.divide(DAY_HOURS, 2, RoundingMode.HALF_UP);
        } else {
            ZoneId zone = ZoneId.systemDefault();
            days = BigDecimal.valueOf(ChronoUnit.DAYS.between(start.toInstant().atZone(zone).toLocalDate(),
                    end.toInstant().atZone(zone).toLocalDate()) + 1);
            if (WtcTimeRangeBtnTypeEnum.HALF_DOWN.value.equals(entry.getString("startmethod"))) {
                days = days.subtract(HALF);
            }
            if (WtcTimeRangeBtnTypeEnum.HALF_UP.value.equals(entry.getString("endmethod"))) {
                days = days.subtract(HALF);
            }
            days = days.setScale(2, RoundingMode.HALF_UP);
            hours = days.multiply(DAY_HOURS).setScale(2, RoundingMode.HALF_UP);
        }
        String unit = entry.getString("busitriptype.unit");
        return new BillApplyTimeResult(unit == null || unit.isEmpty() ? "A" : unit, days, hours);
    }
}
