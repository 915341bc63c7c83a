/*
 * Feeds JSON entries to checkEntryByHRImp. A null result means the entry is accepted and now holds
 * startdatestr and enddatestr; any other result, including an empty string, is a rejection.
 * Methods are given as WtcTimeRangeBtnTypeEnum description texts or as the trimmed half-day
 * labels.
 */
package kd.wtc.wtam.business.busitrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.ParseException;
import java.text.SimpleDateFormat;

import org.junit.Test;

import com.alibaba.fastjson.JSONObject;

import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;

public class BusiTripBillImportServiceTest {

    private static final String FULL_DAY = WtcTimeRangeBtnTypeEnum.DAY.applyTimeTypeEnum.getDescription();

    private static final String CUSTOM = WtcTimeRangeBtnTypeEnum.CUSTOM.applyTimeTypeEnum.getDescription();

    private final BusiTripBillImportService service = new BusiTripBillImportService();

    private static JSONObject entry(String startMethod, String start, String endMethod, String end) throws ParseException {
        // Seconds are parsed so the tests can show them being dropped or rejected.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        JSONObject type = new JSONObject();
        type.put("number", "TT01");
        JSONObject entry = new JSONObject();
        entry.put("busitriptype", type);
        entry.put("startmethod", startMethod);
        entry.put("endmethod", endMethod);
        entry.put("startdate", start == null ? null : format.parse(start));
        entry.put("enddate", end == null ? null : format.parse(end));
        return entry;
    }

    @Test
    public void acceptedEntriesGetTheirDisplayStrings() throws ParseException {
        // Full day on both ends, so the display strings are the dates alone.
        JSONObject fullDay = entry(FULL_DAY, "2026-03-02 00:00:00", FULL_DAY, "2026-03-04 00:00:00");
        assertNull(service.checkEntryByHRImp(fullDay));
        assertEquals("2026-03-02", fullDay.getString("startdatestr"));
        assertEquals("2026-03-04", fullDay.getString("enddatestr"));

        String up = BusiTripBillKDStringHelper.dayUpTrim();
        String down = BusiTripBillKDStringHelper.dayDownTrim();
        // Half-day labels come from the trimmed helpers and are joined to the date with a space.
        JSONObject halfDay = entry(down, "2026-03-02 00:00:00", up, "2026-03-03 00:00:00");
        assertNull(service.checkEntryByHRImp(halfDay));
        assertEquals("2026-03-02 " + down, halfDay.getString("startdatestr"));
        assertEquals("2026-03-03 " + up, halfDay.getString("enddatestr"));

        // Custom keeps minutes and drops seconds, so 09:30:45 shows as 09:30.
        JSONObject custom = entry(CUSTOM, "2026-03-02 09:30:45", CUSTOM, "2026-03-02 17:00:00");
        assertNull(service.checkEntryByHRImp(custom));
        assertEquals("2026-03-02 09:30", custom.getString("startdatestr"));
        assertEquals("2026-03-02 17:00", custom.getString("enddatestr"));
    }

    @Test
    public void rejectedEntriesGiveTheirMessages() throws ParseException {
        JSONObject noType = entry(FULL_DAY, "2026-03-02 00:00:00", FULL_DAY, "2026-03-04 00:00:00");
        noType.remove("busitriptype");
        // A missing trip type gives an empty string, not null.
        assertEquals("", service.checkEntryByHRImp(noType));

        assertEquals(BusiTripBillKDStringHelper.endMethodError(),
                service.checkEntryByHRImp(entry(FULL_DAY, "2026-03-02 00:00:00", null, "2026-03-04 00:00:00")));
        assertEquals(BusiTripBillKDStringHelper.startSortDateTime(),
                service.checkEntryByHRImp(entry(FULL_DAY, "2026-03-02 08:00:00", FULL_DAY, "2026-03-04 00:00:00")));
        assertEquals(BusiTripBillKDStringHelper.notDayMethod(), service.checkEntryByHRImp(
                entry(FULL_DAY, "2026-03-02 00:00:00", BusiTripBillKDStringHelper.dayUpTrim(), "2026-03-04 00:00:00")));
        assertEquals(BusiTripBillKDStringHelper.zeroTime(),
                service.checkEntryByHRImp(entry(CUSTOM, "2026-03-02 09:30:10", CUSTOM, "2026-03-02 09:30:50")));
        assertEquals(BusiTripBillKDStringHelper.timeCheck(),
                service.checkEntryByHRImp(entry(FULL_DAY, "2026-03-05 00:00:00", FULL_DAY, "2026-03-04 00:00:00")));
    }
}
