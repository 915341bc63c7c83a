/*
 * Exercises the single-entry style of the business trip bill through TripBillStyleService, and the
 * time-range setup in BusiTripInfoService. Each test builds an in-memory bill with the helpers
 * from BusiTripBillFormTest and wraps it in a BillView. It then calls the service and reads back
 * what the view recorded: shown forms, visibility flags, page cache entries, updated views and
 * control data. In the single-style flow the entry page opens first, and a failure refresh may
 * then reopen it with the first row reset. Writing a page row back either appends a bill entry or
 * overwrites one, depending on the row index the page sends.
 */
package kd.wtc.wtam.business.busitrip;

import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.at;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.bill;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.row;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.saved;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.tripType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Map;

import org.junit.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.FormShowParameter;
import kd.bos.mvc.bill.BillView;
import kd.wtc.wtam.common.model.BusiInfoModel;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeEventEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeTypeEnum;
import kd.wtc.wtbs.common.model.wtctimerange.WtcTimeRangeModel;

public class TripBillStyleServiceTest {

    /**
     * One shared service from getInstance; no test keeps state on it, since each builds its own
     * bill and view.
     */
    private final TripBillStyleService service = TripBillStyleService.getInstance();

    /**
     * Bill with billstyle "1", flagged as a change with parent 5, an attfile and an employee
     * record, and one entry row whose reason, trip time and strapplytime the entry page is
     * expected to receive.
     */
    private static BillView singleStyleBill() throws ParseException {
        DynamicObject bill = bill("wtam_busitripbill");
        bill.set("billstyle", "1");
        bill.set("ischange", Boolean.TRUE);
        bill.set("parent", 5L);
        bill.set("attfile", saved("wtp_attfilebo", "number", "AF-5"));
        bill.set("employee", saved("hrpi_employee", "name", "Wang"));
        DynamicObject row = row(bill, null, "2026-03-02 00:00", "2", "2026-03-03 00:00", "2");
        row.set("tripresontex", "meeting");
        row.set("triptime", new BigDecimal("2"));
        row.set("strapplytime", "2天");
        return new BillView("wtam_busitripbill", bill);
    }

    @Test
    @SuppressWarnings("unchecked")
    public void singleEntryPageOpensWithTheFirstRow() throws ParseException {
        BillView view = singleStyleBill();
        DynamicObject bill = view.getModel().getDataEntity();
        // singleStyle reads billstyle: "1" counts as single style, and the end of this test shows
        // "0" does not.
        assertTrue(TripBillStyleService.singleStyle(bill));
        service.handleSingleStyle(view, "test_singleflexpage");

        // The first shown form carries the entry as a map under "editentry", with rowindex 1 for
        // the only row. It also carries the header values: isfromchange from ischange, parent, the
        // primary keys of attfile and employee, and singleStyle true.
        FormShowParameter shown = view.getShownForms().get(0);
        assertEquals("test_singleflexpage", shown.getFormId());
        Map<String, Object> edit = (Map<String, Object>) shown.getCustomParam("editentry");
        assertEquals(1, edit.get("rowindex"));
        assertEquals("meeting", edit.get("tripresontex"));
        assertEquals("2天", edit.get("strapplytime"));
        assertEquals(Boolean.TRUE, shown.getCustomParam("isfromchange"));
        assertEquals(5L, shown.getCustomParam("parent"));
        assertEquals(bill.getDynamicObject("attfile").getPkValue(), shown.getCustomParam("attfile"));
        assertEquals(bill.getDynamicObject("employee").getPkValue(), shown.getCustomParam("employee"));
        assertEquals(Boolean.TRUE, shown.getCustomParam("singleStyle"));
        // In single style the toolbar, the entry grid and the sum panel are hidden so that only
        // the opened page shows.
        for (String key : Arrays.asList("advcontoolbarap", "entryentity", "sumflex")) {
            assertEquals(Boolean.FALSE, view.getVisible(key));
        }

        // With true, failureFlushSingleFlex reopens the page in the given status and resets the
        // first row. Its trip time becomes zero, and the reopened page's strapplytime becomes "0".
        service.failureFlushSingleFlex(view, "test_singleflexpage", OperationStatus.VIEW, true);
        assertEquals(OperationStatus.VIEW, view.getShownForms().get(1).getStatus());
        DynamicObject first = bill.getDynamicObjectCollection("entryentity").get(0);
        assertEquals(BigDecimal.ZERO, first.getBigDecimal("triptime"));
        assertEquals("0", ((Map<String, Object>) view.getShownForms().get(1).getCustomParam("editentry")).get("strapplytime"));

        // Once billstyle is "0", neither call shows another form, so the count stays at the two
        // shown above.
        bill.set("billstyle", "0");
        service.handleSingleStyle(view, "test_singleflexpage");
        service.failureFlushSingleFlex(view, "test_singleflexpage", OperationStatus.EDIT, false);
        assertEquals(2, view.getShownForms().size());
    }

    @Test
    public void singleEntryPageStatusReachesTheTimeRange() {
        // A page with no data entity is enough, because only its status and its wtctimerange
        // control are used.
        BillView page = new BillView("test_singleflexpage", null);
        // changeSingleFlexStatus sets the page status and sends an UPDATE_DATA event to the
        // time-range control; VIEW maps to the VIEW range type and ADDNEW to EDIT.
        service.changeSingleFlexStatus(page, OperationStatus.VIEW);
        assertEquals(OperationStatus.VIEW, page.getStatus());
        WtcTimeRangeModel data = (WtcTimeRangeModel) ((CustomControl) page.getControl("wtctimerange")).getData();
        assertEquals(WtcTimeRangeEventEnum.UPDATE_DATA.value, data.getEvent());
        assertEquals(WtcTimeRangeTypeEnum.VIEW.value, data.getArgs().getType());
        service.changeSingleFlexStatus(page, OperationStatus.ADDNEW);
        data = (WtcTimeRangeModel) ((CustomControl) page.getControl("wtctimerange")).getData();
        assertEquals(WtcTimeRangeTypeEnum.EDIT.value, data.getArgs().getType());
    }

    /**
     * A row as the entry page hands it back, built from a bill record so it has the same field
     * names. Its rowindex selects the bill entry, and its changecheck id is expected to become
     * entryparentid.
     */
    private static DynamicObject pageRow(DynamicObject type, int rowIndex) throws ParseException {
        DynamicObject row = bill("wtam_busitripbill");
        row.set("busitriptype", type);
        row.set("traveltool", saved("wtbd_traveltool", "name", "Train"));
        row.set("to", saved("bd_admindivision", "name", "Shanghai"));
        row.set("startdate", at("2026-03-09 00:00"));
        row.set("enddate", at("2026-03-10 00:00"));
        row.set("startmethod", "2");
        row.set("endmethod", "2");
        row.set("triptime", new BigDecimal("2"));
        row.set("efftctime", new BigDecimal("16"));
        row.set("unit", "A");
        row.set("changecheck", 77L);
        row.set("cancelstatus", Boolean.FALSE);
        row.set("rowindex", rowIndex);
        return row;
    }

    @Test
    public void pageRowIsWrittenBackToTheBill() throws ParseException {
        DynamicObject type = tripType("Visit", "A");
        DynamicObject bill = bill("wtam_busitripbill");
        bill.set("employee", saved("hrpi_employee", "name", "Zhao"));
        // The bill starts with one entry. A page row with rowindex 0 therefore adds a second
        // entry, and rowindex 1 overwrites the first, so page indexes count from one.
        row(bill, type, "2026-03-02 00:00", "2", "2026-03-02 00:00", "2");
        BillView view = new BillView("wtam_busitripbill", bill);

        // The write-back copies the page fields into the new entry and leaves from empty because
        // the page row has none. It also takes the employee from the bill header, stores
        // changecheck 77 as entryparentid, caches "2" under triptime1 and marks entryentity as
        // updated.
        TripBillStyleService.writeTripInfoToPage(pageRow(type, 0), view);
        DynamicObject added = bill.getDynamicObjectCollection("entryentity").get(1);
        assertEquals("Visit", added.getString("busitriptype.name"));
        assertEquals("Train", added.getString("traveltool.name"));
        assertEquals("Shanghai", added.getString("to.name"));
        assertNull(added.get("from"));
        assertEquals("Zhao", added.getString("employee.name"));
        assertEquals(77L, added.getLong("entryparentid"));
        assertEquals(Boolean.FALSE, added.get("cancelstatus"));
        assertEquals("2", view.getPageCache().get("triptime1"));
        assertTrue(view.getUpdatedViews().contains("entryentity"));

        // The same row with rowindex 1 and trip time 1 replaces the first entry in place, so the
        // bill still has two entries.
        DynamicObject edited = pageRow(type, 1);
        edited.set("triptime", new BigDecimal("1"));
        TripBillStyleService.writeTripInfoToPage(edited, view);
        assertEquals(2, bill.getDynamicObjectCollection("entryentity").size());
        assertEquals(new BigDecimal("1"), bill.getDynamicObjectCollection("entryentity").get(0).getBigDecimal("triptime"));

        // In a single-style bill that starts empty, rowindex 3 still produces exactly one entry,
        // and the page cache gets ishand "0".
        DynamicObject single = bill("wtam_busitripbill");
        single.set("billstyle", "1");
        BillView singleView = new BillView("wtam_busitripbill", single);
        TripBillStyleService.writeTripInfoToPage(pageRow(type, 3), singleView);
        assertEquals(1, single.getDynamicObjectCollection("entryentity").size());
        assertEquals("0", singleView.getPageCache().get("ishand"));
    }

    @Test
    public void timeRangeModelCarriesDatesAndTheTypeSettings() throws ParseException {
        // Trip type with applytimetype "2,3" and jumpstep 30; the model is expected to take its
        // disabled buttons and its step from these settings.
        DynamicObject type = saved("wtbd_traveltype", "name", "Visit", "applytimetype", "2,3", "jumpstep", 30);
        BusiInfoModel info = new BusiInfoModel();
        info.setBusitripType(type.getLong("id"));
        info.setStartMethod("2");
        info.setEndMethod("2");
        info.setStartDate(at("2026-03-02 09:30"));
        info.setEndDate(at("2026-03-03 17:00"));
        // With start and end methods "2", the model starts with an INIT event, the day button type
        // and date-only strings. The half_up and half_down buttons are disabled, the jump step is
        // 30, and the disable tip contains the trip text.
        WtcTimeRangeModel model = BusiTripInfoService.initWtcTimeRangeModel(info, WtcTimeRangeTypeEnum.EDIT);
        assertEquals(WtcTimeRangeEventEnum.INIT.value, model.getEvent());
        assertEquals("day", model.getArgs().getBtnType());
        assertEquals(Arrays.asList("2026-03-02", "2026-03-03"), model.getArgs().getDate());
        assertEquals(Arrays.asList("half_up", "half_down"), model.getArgs().getDisabledBtnTypes());
        assertEquals(30, model.getArgs().getJumpStep());
        assertTrue(model.getArgs().getDisableTip().contains("出差"));

        // Changing only the start method to "3" turns both values into date-and-time strings,
        // keeping the 09:30 start and the 17:00 end.
        info.setStartMethod("3");
        model = BusiTripInfoService.initWtcTimeRangeModel(info, WtcTimeRangeTypeEnum.EDIT);
        assertEquals(Arrays.asList("2026-03-02 09:30", "2026-03-03 17:00"), model.getArgs().getDate());

        // Null dates produce a list of two nulls instead of an error, and the type's jump step
        // still applies.
        info.setStartDate(null);
        info.setEndDate(null);
        model = BusiTripInfoService.initWtcTimeRangeModel(info, WtcTimeRangeTypeEnum.VIEW);
        assertEquals(Arrays.asList(null, null), model.getArgs().getDate());
        assertEquals(30, model.getArgs().getJumpStep());

        // A null BusiInfoModel is refused with a KDBizException whose message is not empty.
        try {
            BusiTripInfoService.initWtcTimeRangeModel(null, WtcTimeRangeTypeEnum.VIEW);
            fail("a missing entry must be refused");
        } catch (KDBizException expected) {
            assertTrue(expected.getMessage().length() > 0);
        }
    }
}
