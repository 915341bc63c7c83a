/*
 * Checks the date display strings of trip rows and the bill header span.
 * getEntryStartEndDateDisplayStr and dateFormat2StrWithMethod turn method codes into labels or
 * times, and setMinStartAndMaxEnd sets sdate and edate from the rows.
 */
package kd.wtc.wtam.business.busitrip;

import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.at;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.text.ParseException;
import java.util.Date;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.wtc.wtbs.common.util.Tuple;

public class BusiTripBillServiceDisplayTest {

    @Test
    public void entryDisplayStringsFollowTheMethods() throws ParseException {
        BusiTripBillService service = new BusiTripBillService();
        Date start = at("2026-03-02 09:30");
        Date end = at("2026-03-03 17:00");

        // Codes "1" and "0" append dayDown and dayUp directly to the date, with no space.
        Tuple<String, String> half = service.getEntryStartEndDateDisplayStr(start, end, "1", "0");
        assertEquals("2026-03-02" + BusiTripBillKDStringHelper.dayDown(), half.getKey());
        assertEquals("2026-03-03" + BusiTripBillKDStringHelper.dayUp(), half.getValue());

        // Code "3" shows the time to the minute.
        Tuple<String, String> custom = service.getEntryStartEndDateDisplayStr(start, end, "3", "3");
        assertEquals("2026-03-02 09:30", custom.getKey());
        assertEquals("2026-03-03 17:00", custom.getValue());

        // A start of "2" with an end of "0" drops the end's label too, so both show the bare date.
        Tuple<String, String> mixed = service.getEntryStartEndDateDisplayStr(start, end, "2", "0");
        assertEquals("2026-03-02", mixed.getKey());
        assertEquals("2026-03-03", mixed.getValue());
    }

    @Test
    public void headerDatesSpanAllRows() throws ParseException {
        DynamicObject bill = new DynamicObject(MetadataServiceHelper.getDataEntityType("wtam_busitripbill"));
        BusiTripBillService service = new BusiTripBillService();
        // With no rows, both header dates are null.
        service.setMinStartAndMaxEnd(bill);
        assertNull(bill.getDate("sdate"));
        assertNull(bill.getDate("edate"));

        DynamicObject first = bill.getDynamicObjectCollection("entryentity").addNew();
        first.set("startdate", at("2026-03-01 09:00"));
        first.set("enddate", at("2026-03-03 18:00"));
        DynamicObject second = bill.getDynamicObjectCollection("entryentity").addNew();
        second.set("startdate", at("2026-02-28 14:00"));
        second.set("enddate", at("2026-03-02 12:00"));
        // sdate comes from the second row's start and edate from the first row's end, so the two
        // can come from different rows.
        service.setMinStartAndMaxEnd(bill);
        assertEquals(at("2026-02-28 14:00"), bill.getDate("sdate"));
        assertEquals(at("2026-03-03 18:00"), bill.getDate("edate"));
    }

    @Test
    public void dateWithMethodShowsTheHalfDayLabel() throws ParseException {
        Date day = at("2026-03-02 00:00");
        assertEquals("2026-03-02" + BusiTripBillKDStringHelper.dayUp(),
                BusiTripBillKDStringHelper.dateFormat2StrWithMethod(day, "0"));
        // A lone "2" gives the bare date, while "3" adds 00:00 even at midnight.
        assertEquals("2026-03-02", BusiTripBillKDStringHelper.dateFormat2StrWithMethod(day, "2"));
        assertEquals("2026-03-02 00:00", BusiTripBillKDStringHelper.dateFormat2StrWithMethod(day, "3"));
        // A null date gives an empty string.
        assertEquals("", BusiTripBillKDStringHelper.dateFormat2StrWithMethod(null, "0"));
    }
}
