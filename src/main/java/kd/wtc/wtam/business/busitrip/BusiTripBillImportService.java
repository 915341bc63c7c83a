/*
 * Validates one imported business-trip entry held in a JSON object and, when it passes, writes
 * display text for its start and end. checkEntryByHRImp first requires a trip type, then runs
 * checkDateAndMethod. That method checks that both methods are present, uses checkDate to confirm
 * that dates with a non-custom method fall exactly at the start of a day, and checks that the
 * start and end methods form an allowed pair. The caller then cuts both dates to the minute and
 * rejects a zero-length custom range or a start after the end. Finally it stores the text under
 * startdatestr and enddatestr, returning null on success and an error message otherwise.
 */
package kd.wtc.wtam.business.busitrip;

import com.alibaba.fastjson.JSONObject;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

import kd.hr.hbp.common.util.HRObjectUtils;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class BusiTripBillImportService {

    /**
     * Formatting then parsing with this pattern drops seconds and milliseconds, which is how the
     * dates are cut to the minute below.
     */
    private SimpleDateFormat longSdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");

    private SimpleDateFormat shortSdf = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * Returns an empty string, not null, when busitriptype is empty, so this case stays distinct
     * from success, which returns null; no other check runs then.
     */
    public String checkEntryByHRImp(JSONObject entry) {
        JSONObject typeDy = entry.getJSONObject("busitriptype");
        if(HRObjectUtils.isEmpty(typeDy)){
            return "";
        }
        //时间方法信息校验
        String error = this.checkDateAndMethod(entry);
        if(HRStringUtils.isNotEmpty(error)){
            return error;
        }
        Date startDate = entry.getDate("startdate");
        try {
            // Round trip through the minute pattern, e.g. 09:30:45.123 becomes 09:30, so the
            // equality test below ignores seconds.
            startDate = longSdf.parse(longSdf.format(startDate));
        } catch (ParseException e) {
            return BusiTripBillKDStringHelper.startMethodError();
        }
        Date endDate = entry.getDate("enddate");
        try {
            endDate = longSdf.parse(longSdf.format(endDate));
        } catch (ParseException e) {
            return BusiTripBillKDStringHelper.endMethodError();
        }
        // A custom-to-custom range whose start and end fall in the same minute is rejected as zero
        // length; non-custom pairs on the same day are allowed because only a strictly later start
        // fails the next check.
        String startMethod = entry.getString("startmethod");
        String endMethod = entry.getString("endmethod");
        //自定义时间校验
        if(HRStringUtils.equals(startMethod, WtcTimeRangeBtnTypeEnum.CUSTOM.applyTimeTypeEnum.getDescription())
                && HRStringUtils.equals(endMethod, WtcTimeRangeBtnTypeEnum.CUSTOM.applyTimeTypeEnum.getDescription())
                && startDate.getTime() == endDate.getTime()){
            return BusiTripBillKDStringHelper.zeroTime();
        }
        if(startDate.getTime() > endDate.getTime()){
            return BusiTripBillKDStringHelper.timeCheck();
        }

        //开始结束时间转文本
        String startDateStr;
        // Full-day gives just the date, a half-day method appends its text after a space, and
        // custom keeps the minute, e.g. a custom 14:30 start yields the date followed by 14:30.
        if(!HRStringUtils.equals(startMethod, WtcTimeRangeBtnTypeEnum.CUSTOM.applyTimeTypeEnum.getDescription())){
            //不是自定义时间
            startDateStr = shortSdf.format(startDate);
            if(!HRStringUtils.equals(startMethod, WtcTimeRangeBtnTypeEnum.DAY.applyTimeTypeEnum.getDescription())) {
                //不是一天
                startDateStr += " " + startMethod;
            }
        }else {
            startDateStr = longSdf.format(startDate);
        }
        String endDateStr;
        if(!HRStringUtils.equals(endMethod, WtcTimeRangeBtnTypeEnum.CUSTOM.applyTimeTypeEnum.getDescription())){
            //不是自定义时间
            endDateStr = shortSdf.format(endDate);
            if(!HRStringUtils.equals(endMethod, WtcTimeRangeBtnTypeEnum.DAY.applyTimeTypeEnum.getDescription())) {
                //不是一天
                endDateStr += " " + endMethod;
            }
        }else {
            endDateStr = longSdf.format(endDate);
        }
        entry.put("startdatestr",startDateStr);
        entry.put("enddatestr",endDateStr);
        return null;
    }

    /**
     * Checks run in order and the first failure's message is returned, so a missing method is
     * reported before any date problem.
     */
    private String checkDateAndMethod(JSONObject entry) {
        //开始结束方式不能为空
        String startMethod = entry.getString("startmethod");
        if(HRStringUtils.isEmpty(startMethod)){
            return BusiTripBillKDStringHelper.startMethodError();
        }
        String endMethod = entry.getString("endmethod");
        if(HRStringUtils.isEmpty(endMethod)){
            return BusiTripBillKDStringHelper.endMethodError();
        }
        //开始、结束时间不是时间
        if(!checkDate(entry, "startdate", startMethod)){
            return BusiTripBillKDStringHelper.startSortDateTime();
        }
        if(!checkDate(entry, "enddate", endMethod)){
            return BusiTripBillKDStringHelper.endSortDateTime();
        }

        // Both dates are non-null here because checkDate already rejected null values.
        Date startDate = entry.getDate("startdate");
        Date endDate = entry.getDate("enddate");

        //开始方式为一天
        if(HRStringUtils.equals(startMethod, WtcTimeRangeBtnTypeEnum.DAY.applyTimeTypeEnum.getDescription()) &&
                !HRStringUtils.equals(endMethod, WtcTimeRangeBtnTypeEnum.DAY.applyTimeTypeEnum.getDescription())){
            // A full-day start must be paired with a full-day end.
            return BusiTripBillKDStringHelper.notDayMethod();
        }

        //开始勾选上午
        if(HRStringUtils.equals(startMethod, BusiTripBillKDStringHelper.dayUpTrim()) &&
                !HRStringUtils.equals(endMethod, BusiTripBillKDStringHelper.dayUpTrim()) &&
                !HRStringUtils.equals(endMethod, BusiTripBillKDStringHelper.dayDownTrim())) {
            return BusiTripBillKDStringHelper.notDayUpMethod();
        }

        //开始勾选下午
        if(HRStringUtils.equals(startMethod, BusiTripBillKDStringHelper.dayDownTrim())){
            // Both dates sit at day start for half-day methods, so this compares days; a start day
            // after the end day falls to the else branch and is rejected later by the caller's
            // order check.
            if(startDate.getTime() < endDate.getTime()) {
                //开始结束时间不同,结束方式只能勾选上午或下午
                if(!HRStringUtils.equals(endMethod, BusiTripBillKDStringHelper.dayUpTrim()) &&
                        !HRStringUtils.equals(endMethod, BusiTripBillKDStringHelper.dayDownTrim())) {
                    return BusiTripBillKDStringHelper.notDayDownMethod();
                }
            }else {//开始结束时间相同,结束方式只能勾选下午
                if(!HRStringUtils.equals(endMethod, BusiTripBillKDStringHelper.dayDownTrim())){
                    return BusiTripBillKDStringHelper.notDayDownMethod2();
                }
            }
        }

        // 开始为自定义
        if(HRStringUtils.equals(startMethod, WtcTimeRangeBtnTypeEnum.CUSTOM.applyTimeTypeEnum.getDescription()) &&
                !HRStringUtils.equals(endMethod, WtcTimeRangeBtnTypeEnum.CUSTOM.applyTimeTypeEnum.getDescription())){
            // Only a custom start is checked here; a custom end after a full-day or half-day start
            // is already rejected by the rules above.
            return BusiTripBillKDStringHelper.notCustomMethod();
        }


        return null;
    }

    /**
     * Fails on a missing date; for non-custom methods the date must equal its own day start, while
     * custom dates pass at any time.
     */
    private boolean checkDate(JSONObject entry, String key, String method) {
        Date date = entry.getDate(key);
        if(date == null){
            return false;
        }
        boolean isCustom = HRStringUtils.equals(method, WtcTimeRangeBtnTypeEnum.CUSTOM.applyTimeTypeEnum.getDescription());
        if(!isCustom){
            Date dayBegin = WTCDateUtils.getDayBegin(date);
            return  dayBegin.equals(date);
        }
        return true;
    }
}
