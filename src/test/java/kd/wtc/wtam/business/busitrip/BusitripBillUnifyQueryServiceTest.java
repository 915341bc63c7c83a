/*
 * Stores trip bills for one attendance file and checks BusitripBillUnifyQueryService.
 * getBillOfDefault filters by status, travel tool and the date range of the query parameter, and
 * filterRealTimeByDutyDate keeps bills whose rows meet a given range. Each stored bill has one row
 * with no trip type.
 */
package kd.wtc.wtam.business.busitrip;

import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.at;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.bill;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.row;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.saved;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.bill.BusitripBillQueryParam;

public class BusitripBillUnifyQueryServiceTest {

    private static DynamicObject storedBill(DynamicObject attFile, String status, DynamicObject tool, String start,
            String startMethod, String end, String endMethod) throws ParseException {
        DynamicObject bill = bill("wtam_busitripbill");
        bill.set("attfile", attFile);
        bill.set("billstatus", status);
        // The tool is set on the single row, not on the bill header.
        row(bill, null, start, startMethod, end, endMethod).set("traveltool", tool);
        return new HRBaseServiceHelper("wtam_busitripbill").saveOne(bill);
    }

    private static BusitripBillQueryParam param(DynamicObject attFile, String start, String end) throws ParseException {
        BusitripBillQueryParam param = new BusitripBillQueryParam();
        // Only this one attendance file is queried; null texts leave the dates null.
        param.setAttFileBoIds(Collections.singleton(attFile.getLong("id")));
        param.setStartDate(start == null ? null : at(start));
        param.setEndDate(end == null ? null : at(end));
        return param;
    }

    @Test
    public void defaultBillsKeepTheToolStatusAndRangeAsked() throws ParseException {
        DynamicObject attFile = saved("wtp_attfilebo", "number", "AF-30");
        DynamicObject train = saved("wtbd_traveltool", "name", "Train");
        DynamicObject plane = saved("wtbd_traveltool", "name", "Plane");
        // Status C, train, 07-01 to 07-02: the only bill expected back.
        DynamicObject audited = storedBill(attFile, "C", train, "2026-07-01 00:00", "2", "2026-07-02 00:00", "2");
        storedBill(attFile, "A", train, "2026-07-01 00:00", "2", "2026-07-02 00:00", "2");
        storedBill(attFile, "C", plane, "2026-07-01 00:00", "2", "2026-07-02 00:00", "2");
        // The other three bills each differ in one way: status A, the plane, and status B on
        // 07-20, which is also outside the range.
        storedBill(attFile, "B", train, "2026-07-20 00:00", "2", "2026-07-20 00:00", "2");

        // The range starts at 07-02 00:00, exactly the audited bill's end, and the bill is still
        // found, so touching the boundary counts.
        BusitripBillQueryParam param = param(attFile, "2026-07-02 00:00", "2026-07-05 00:00");
        param.setTravelTool(train.getLong("id"));
        List<DynamicObject> found = new BusitripBillUnifyQueryService(param).getBillOfDefault();
        assertEquals(1, found.size());
        assertEquals(audited.getLong("id"), found.get(0).getLong("id"));
    }

    @Test
    public void realTimeKeepsWholeDaysAndExactSpansInTheRange() throws ParseException {
        DynamicObject attFile = saved("wtp_attfilebo", "number", "AF-31");
        // Methods "1" to "0" over 07-08 and 07-09; this bill is kept for the whole of 07-09.
        DynamicObject days = storedBill(attFile, "C", null, "2026-07-08 00:00", "1", "2026-07-09 00:00", "0");
        DynamicObject span = storedBill(attFile, "C", null, "2026-07-10 09:00", "3", "2026-07-10 11:00", "3");
        DynamicObject early = storedBill(attFile, "C", null, "2026-07-10 07:00", "3", "2026-07-10 08:00", "3");
        BusitripBillUnifyQueryService service = new BusitripBillUnifyQueryService(param(attFile, null, null));
        List<DynamicObject> bills = Arrays.asList(days, span, early);

        List<DynamicObject> kept = service.filterRealTimeByDutyDate(bills, param(attFile, "2026-07-09 00:00", "2026-07-09 23:59"));
        assertEquals(Collections.singletonList(days), kept);
        // Only the 09:00-11:00 span overlaps 10:30 to 18:00; 07:00-08:00 ends before the range and
        // the 07-08 to 07-09 bill lies before it.
        kept = service.filterRealTimeByDutyDate(bills, param(attFile, "2026-07-10 10:30", "2026-07-10 18:00"));
        assertEquals(Collections.singletonList(span), kept);
        try {
            // An empty list still fails on the null end, so the range is checked before any bill
            // is looked at.
            service.filterRealTimeByDutyDate(Collections.emptyList(), param(attFile, "2026-07-10 00:00", null));
            fail("a missing range end must fail");
        } catch (KDBizException expected) {
            assertEquals("“开始时间”与“结束时间”不能为空。", expected.getMessage());
        }
    }
}
