/*
 * Tests the batch business-trip services against in-memory forms: the batch bill (BATCH) holds
 * person rows in entryentity, each with trip periods in subentryentity, and the edit dialog (INFO)
 * gathers one period for one or more persons. Each test builds rows with person, trip and timed
 * (on top of BusiTripBillFormTest's record builders), wraps them in a BillView, calls service
 * methods and checks fields, labels, page cache, tips or invoked operations. The date-range and
 * entry limits come from system properties, which some tests set; clearParameters resets them
 * after every test so later tests see the defaults again.
 */
package kd.wtc.wtam.business.busitrip.batch;

import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.at;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.bill;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.saved;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.tripType;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.version;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.text.MessageFormat;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;

import org.junit.After;
import org.junit.Test;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.FormShowParameter;
import kd.bos.form.control.Label;
import kd.bos.mvc.bill.BillModel;
import kd.bos.mvc.bill.BillView;
import kd.wtc.wtam.business.busitrip.BusiTripBillKDStringHelper;
import kd.wtc.wtam.common.constants.batch.BatchBusiKDStringHelper;
import kd.wtc.wtam.common.model.BusiTimeTypeEnum;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillKDString;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.bill.BillApplyTimeResult;
import kd.wtc.wtbs.common.model.wtctimerange.WtcTimeRangeArgsModel;
import kd.wtc.wtbs.common.model.wtctimerange.WtcTimeRangeModel;

public class BatchBusiTripFormJobsTest {

    /**
     * BATCH is the batch bill form and INFO the per-period dialog; both are also used as entity
     * names when building records.
     */
    private static final String BATCH = "wtam_batchbusitrip", INFO = "wtam_batchbusinfo";

    /**
     * Property keys the services read for limits; when unset the tests expect a date-range limit
     * of 60 and an entry limit of 1000.
     */
    private static final String MAX_RANGE = "kd.wtc.wtam.batchtp.maxDateRange";

    private static final String MAX_ENTRY = "kd.wtc.wtam.batchtp.maxEntryCount";

    /**
     * SERVICE is a shared singleton, while INFO_SERVICE is a fresh instance; neither holds
     * per-test data here, since all state lives in the views.
     */
    private static final BatchBusiTripService SERVICE = BatchBusiTripService.getInstance();

    private static final BatchBusiInfoService INFO_SERVICE = new BatchBusiInfoService();

    /**
     * Without this, a limit set in one test would leak into the checks of the next.
     */
    @After
    public void clearParameters() {
        System.clearProperty(MAX_RANGE);
        System.clearProperty(MAX_ENTRY);
    }

    /**
     * Edit mode opens the dialog in EDIT status with a 350px inline height; add mode opens in
     * ADDNEW with no inline CSS at all.
     */
    @Test
    public void infoDialogOpensForAddOrEdit() {
        FormShowParameter edit = SERVICE.getBatchBusiInfoForm(true);
        assertEquals(INFO, edit.getFormId());
        assertEquals(OperationStatus.EDIT, edit.getStatus());
        assertEquals("350px", edit.getOpenStyle().getInlineStyleCss().getHeight());
        FormShowParameter add = SERVICE.getBatchBusiInfoForm(false);
        assertEquals(OperationStatus.ADDNEW, add.getStatus());
        assertNull(add.getOpenStyle().getInlineStyleCss());
    }

    /**
     * Each check returns only the first rule the dialog breaks, so the test repairs one field at a
     * time and expects the next rule's message.
     */
    @Test
    public void dialogChecksReportTheFirstBrokenRule() throws ParseException {
        IDataModel model = new BillView(INFO, null).getModel();
        DynamicObject dialog = model.getDataEntity();
        dialog.set("minbusidate", at("2026-03-01 00:00"));
        dialog.set("maxbusidate", at("2026-05-01 00:00"));
        dialog.set("countbusientry", 3);
        // The entry limit is set early but is only reached once every earlier rule passes.
        System.setProperty(MAX_ENTRY, "3");
        // The span runs 31 days of March plus 30 of April, 61 in all, so it breaks the default
        // 60-day limit.
        fails(BatchBusiKDStringHelper.outMaxDateRange(60), INFO_SERVICE.checkBatchBusiDateRange(model));
        // checkDateRule checks the trip type before any period field.
        fails(BusiTripBillKDStringHelper.busiTypeMustInput(), INFO_SERVICE.checkDateRule(model));
        dialog.set("busitriptype", tripType("Visit", "A"));
        dialog.set("startmethod", "2");
        fails(BusiTripBillKDStringHelper.busiTimePeriodMustInput(), INFO_SERVICE.checkDateRule(model));
        // An end date before the start date is rejected.
        period(dialog, "2026-03-05", "2", "2026-03-04", "2");
        fails(BusiTripBillKDStringHelper.busiTimePeriodValid(), INFO_SERVICE.checkDateRule(model));
        // On the same day, start method "1" with end method "0" is rejected, while the reverse
        // order on the next line passes the period check.
        period(dialog, "2026-03-04", "1", "2026-03-04", "0");
        fails(BusiTripBillKDStringHelper.busiTimePeriodValid(), INFO_SERVICE.checkDateRule(model));
        period(dialog, "2026-03-04", "0", "2026-03-04", "1");
        // A valid period still needs at least one person row.
        fails(BusiTripBillKDStringHelper.mustOneBusiPerson(), INFO_SERVICE.checkDateRule(model));
        dialog.getDynamicObjectCollection("entryentity").addNew();
        // checkDateRule repeats the date-range rule after the field rules, so the 61-day span
        // fails again.
        fails(BatchBusiKDStringHelper.outMaxDateRange(60), INFO_SERVICE.checkDateRule(model));
        System.setProperty(MAX_RANGE, "61");
        // The outcomes fit count plus person rows checked against the limit: 3 + 1 row = 4 exceeds
        // 3, while 2 + 1 = 3 on the next step passes.
        fails(BatchBusiKDStringHelper.outMaxCountEntry(3), INFO_SERVICE.checkDateRule(model));
        dialog.set("countbusientry", 2);
        assertTrue(INFO_SERVICE.checkDateRule(model).isSuccess());
    }

    /**
     * Without EDIT status and a source row, initEditBusiInfoForm leaves the time-range control
     * without data and adds no person rows.
     */
    @Test
    public void editDialogTakesTheSourceRow() throws ParseException {
        BillView empty = new BillView(INFO, null);
        INFO_SERVICE.initEditBusiInfoForm(empty);
        assertNull(((CustomControl) empty.getControl("wtctimerange")).getData());
        assertTrue(empty.getModel().getEntryEntity("entryentity").isEmpty());

        DynamicObject source = person(bill(BATCH), "Amy");
        DynamicObject type = saved("wtbd_traveltype", "name", "Visit", "unit", "A", "applytimetype", "1,2");
        source.set("sdate", at("2026-03-02 00:00"));
        source.set("edate", at("2026-03-04 00:00"));
        source.set("startmethod", "1");
        source.set("busitriptype", type);
        BillView view = new BillView(INFO, null);
        // Both the EDIT status and the sourcedataentity parameter are set so that the dialog
        // copies from the source row.
        view.getFormShowParameter().setStatus(OperationStatus.EDIT);
        view.getFormShowParameter().setCustomParam("entryCurrentRowIndex", 2);
        view.getFormShowParameter().setCustomParam("sourcedataentity", source);
        INFO_SERVICE.initEditBusiInfoForm(view);

        // The source row's sdate and edate become the dialog's startdate and enddate, and the trip
        // type is carried over as the same object.
        DynamicObject dialog = view.getModel().getDataEntity();
        assertEquals(at("2026-03-02 00:00"), dialog.getDate("startdate"));
        assertEquals(at("2026-03-04 00:00"), dialog.getDate("enddate"));
        assertSame(type, dialog.get("busitriptype"));
        assertEquals("1", dialog.get("startmethod"));
        DynamicObject person = view.getModel().getEntryEntity("entryentity").get(0);
        assertSame(source.get("attfilebasef7"), person.get("attfilebasef7"));
        assertSame(source.get("attfile"), person.get("attfile"));
        assertSame(source.get("employee"), person.get("employee"));
        // The time-range control is given edit-mode arguments: both dates as text, start method
        // "1" shown as half_down, and, for a type with applytimetype "1,2", the half_up and custom
        // buttons disabled.
        WtcTimeRangeArgsModel args = ((WtcTimeRangeModel) ((CustomControl) view.getControl("wtctimerange")).getData())
                .getArgs();
        assertEquals("edit", args.getType());
        assertEquals(Arrays.asList("2026-03-02", "2026-03-04"), args.getDate());
        assertEquals("half_down", args.getStartMethod());
        assertEquals(Arrays.asList("half_up", "custom"), args.getDisabledBtnTypes());
    }

    /**
     * fillBusiEntryInfo fills the given row index, or every row for -1, from the row's first trip
     * period; fillBusiEntryDateInfo does the same for display names and rounding.
     */
    @Test
    public void rowsTakeTheirFirstTripPeriod() throws ParseException {
        DynamicObject bill = bill(BATCH);
        DynamicObject first = person(bill, "Fay");
        DynamicObject type = tripType("Visit", "A");
        DynamicObject firstTrip = trip(first, type, "2026-03-02", "2", "2026-03-04", "2");
        firstTrip.set("traveltool", saved("wtbd_traveltool", "name", "Train"));
        firstTrip.set("from", saved("bd_admindivision", "name", "Here"));
        firstTrip.set("to", saved("bd_admindivision", "name", "There"));
        // 1.255 is chosen so the later rounding to two places can be seen as 1.26.
        timed(firstTrip, "A", "1.255");
        // Fay's second trip has another type and must not reach her summary fields, which come
        // from the first trip only.
        trip(first, tripType("Errand", "B"), "2026-03-09", "2", "2026-03-09", "2");
        DynamicObject second = person(bill, "Gil");
        trip(second, type, "2026-03-05", "1", "2026-03-06", "0");
        BillView view = new BillView(BATCH, bill);

        // Index 1 touches only Gil's row, so Fay's sdate stays null.
        SERVICE.fillBusiEntryInfo(view, 1);
        assertNull(first.get("sdate"));
        assertEquals(at("2026-03-05 00:00"), second.get("sdate"));
        SERVICE.fillBusiEntryInfo(view, -1);
        assertEquals(at("2026-03-02 00:00"), first.get("sdate"));
        assertEquals(at("2026-03-04 00:00"), first.get("edate"));
        assertEquals("2026-03-02", first.get("startdateshowstr"));
        assertEquals("2026-03-04", firstTrip.get("enddatestr"));
        assertEquals(firstTrip.get("enddatestr"), first.get("enddateshowstr"));
        // Each sum* field on the person row must hold the same object as the matching field of the
        // first trip.
        for (String field : new String[] {"from", "to", "traveltool", "triptime", "unit", "busitriptype"}) {
            assertSame(field, firstTrip.get(field), first.get("sum" + field));
        }
        // Employee and attfile are taken from the attendance-file version set on the row.
        DynamicObject version = first.getDynamicObject("attfilebasef7");
        assertSame(version.get("employee"), first.get("employee"));
        assertEquals(version.getLong("boid"), first.getLong("attfile"));
        assertEquals(type.getPkValue(), first.getDynamicObjectCollection("busitriptypes").get(0).get("fbasedataid_id"));

        // The call must leave the model out of its initializing state, and with index 0 only Fay
        // gets her attfilename.
        SERVICE.fillBusiEntryDateInfo(view, 0);
        assertFalse(((BillModel) view.getModel()).isInitializing());
        assertEquals(new BigDecimal("1.26"), first.get("sumtriptime"));
        assertEquals("Fay", first.get("attfilename"));
        assertNull(second.get("attfilename"));
        SERVICE.fillBusiEntryDateInfo(view, -1);
        assertEquals("Gil", second.get("attfilename"));
    }

    /**
     * An empty bill shows "-" for time and a person count of 0 in its summary labels.
     */
    @Test
    public void dialogTimesReachTheRowsAndTheSummary() throws ParseException {
        BillView empty = new BillView(BATCH, null);
        SERVICE.refreshBusiInfoSummary(empty);
        assertEquals("-", text(empty, "labelsumtime"));
        assertEquals(BatchBusiKDStringHelper.totalPersonLbl(0), text(empty, "labelsumperson"));

        DynamicObject bill = bill(BATCH);
        DynamicObject visit = tripType("Visit", "A");
        DynamicObject errand = tripType("Errand", "B");
        DynamicObject ann = person(bill, "Ann");
        timed(trip(ann, visit, "2026-03-02", "2", "2026-03-02", "2"), "A", "1");
        timed(trip(person(bill, "Bo"), visit, "2026-03-02", "2", "2026-03-02", "2"), "B", "4");
        // Ann2 shares Ann's attfile, so the two rows stand for one person in the count.
        DynamicObject annAgain = person(bill, "Ann2");
        annAgain.set("attfile", ann.get("attfile"));
        timed(trip(annAgain, errand, "2026-03-03", "2", "2026-03-03", "2"), "B", "3");
        timed(trip(person(bill, "Di"), errand, "2026-03-04", "2", "2026-03-04", "2"), "B", "0");
        person(bill, "Ed");
        BillView view = new BillView(BATCH, bill);

        // Dialog hour/day pairs go into the trip rows, first for row 0, then with -1 for all rows.
        SERVICE.bridgeEfftcTimeToSubEntry(view.getModel(), dialogTimes("8", "1"), 0);
        SERVICE.bridgeEfftcTimeToSubEntry(view.getModel(), dialogTimes("4", "0.5", "3", "0.375", "0", "0", "9", "9"),
                -1);

        // The asserted totals match 8+4+3+0 hours and 1+0.5+0.375+0 days, so the fourth dialog
        // pair of 9 and 9 adds nothing; the person count is 2.
        SERVICE.refreshBusiInfoSummary(view);
        assertEquals(BatchBusiKDStringHelper.totalPersonLbl(2), text(view, "labelsumperson"));
        // Summary items join type, amount to two places and unit description with two non-breaking
        // spaces and are separated by "、"; a set is compared so their order does not matter.
        String gap = "&nbsp;&nbsp;";
        // Visit (unit A) sums to 1.50 in days and Errand (unit B) to 3.00 in hours.
        assertEquals(new HashSet<>(Arrays.asList("Visit" + gap + "1.50" + gap + BusiTimeTypeEnum.DAY.getDescription(),
                "Errand" + gap + "3.00" + gap + BusiTimeTypeEnum.HOUR.getDescription())),
                new HashSet<>(Arrays.asList(text(view, "labelsumtime").split("、"))));
        assertEquals(0, new BigDecimal("1.875").compareTo(bill.getBigDecimal("totaltimeinday")));
        assertEquals(0, new BigDecimal("15").compareTo(bill.getBigDecimal("totaltimeinhour")));
    }

    /**
     * Only Uma's period gets its apply time worked out, so the summary counts one person and shows
     * her Visit as 2.00 days, while Vic's untimed period is left out.
     */
    @Test
    public void summaryCountsPeriodsTimedOnTheBillOrNotYet() throws ParseException {
        DynamicObject bill = bill(BATCH);
        DynamicObject visit = tripType("Visit", "A");
        DynamicObject uma = person(bill, "Uma");
        DynamicObject umaTrip = trip(uma, visit, "2026-03-02", "2", "2026-03-03", "2");
        trip(person(bill, "Vic"), visit, "2026-03-05", "2", "2026-03-05", "2");
        BillView view = new BillView(BATCH, bill);
        SERVICE.refreshEntryApplyTime(view, uma, umaTrip, 0, 0);
        SERVICE.fillBusiEntryInfo(view, -1);
        SERVICE.refreshBusiInfoSummary(view);
        assertEquals(BatchBusiKDStringHelper.totalPersonLbl(1), text(view, "labelsumperson"));
        assertEquals("Visit&nbsp;&nbsp;2.00&nbsp;&nbsp;" + BusiTimeTypeEnum.DAY.getDescription(),
                text(view, "labelsumtime"));
    }

    /**
     * With one person row and no trips the check asks for trip data; once Hal has a valid trip it
     * passes.
     */
    @Test
    public void rowsAreCheckedBeforeInvalidOnesAreDropped() throws ParseException {
        DynamicObject bill = bill(BATCH);
        DynamicObject type = tripType("Visit", "A");
        DynamicObject hal = person(bill, "Hal");
        fails(BatchBusiKDStringHelper.pleaseInputBusiInfo(), SERVICE.checkDataRule(bill));
        trip(hal, type, "2026-03-02", "2", "2026-03-03", "2");
        assertTrue(SERVICE.checkDataRule(bill).isSuccess());
        DynamicObject ivy = person(bill, "Ivy");
        // Ivy's first trip has no end method, so her row reports "must input" even though her
        // second trip is complete.
        timed(trip(ivy, type, "2026-03-02", "2", "2026-03-03", null), "A", "2");
        timed(trip(ivy, type, "2026-03-05", "2", "2026-03-05", "2"), "A", "1");
        trip(person(bill, "Jo"), type, "2026-03-04", "2", "2026-03-03", "2");
        trip(person(bill, "Kim"), type, "2026-03-04", "1", "2026-03-04", "0");
        person(bill, "Lu");
        // Failures are listed per person, each prefixed with the attfile number and name; Lu, with
        // no trips, adds no message.
        BillResponse result = SERVICE.checkDataRule(bill);
        assertFalse(result.isSuccess());
        assertEquals(Arrays.asList(prefix("Ivy") + BusiTripBillKDStringHelper.busiTimePeriodMustInput(),
                prefix("Jo") + BusiTripBillKDStringHelper.busiTimePeriodValid(),
                prefix("Kim") + BusiTripBillKDStringHelper.busiTimePeriodValid()), result.getMessage());

        IDataModel model = new BillView(BATCH, bill).getModel();
        ivy.set("sumtriptime", new BigDecimal("3"));
        // loseEfficacyEntry zeroes every trip's time and the row's sumtriptime and marks the row
        // as not a trip.
        SERVICE.loseEfficacyEntry(model, ivy, 1);
        for (DynamicObject trip : ivy.getDynamicObjectCollection("subentryentity")) {
            assertEquals(0, trip.getBigDecimal("triptime").signum());
        }
        assertEquals(0, ivy.getBigDecimal("sumtriptime").signum());
        assertTrue(ivy.getBoolean("isnottrip"));

        // The bill has five person rows: 995 + 5 = 1000 stays within the default limit of 1000,
        // while 996 + 5 = 1001 exceeds it.
        assertTrue(SERVICE.checkBatchBusiMaxEntry(model, 995).isSuccess());
        fails(BatchBusiKDStringHelper.outMaxCountEntry(1000), SERVICE.checkBatchBusiMaxEntry(model, 996));
    }

    /**
     * With only a start date, refreshBusiTime shows "-" as the apply-time text.
     */
    @Test
    public void dialogTimeIsRefreshedThroughTheEnsureOperation() throws ParseException {
        BillView view = new BillView(INFO, null);
        IDataModel model = view.getModel();
        DynamicObject dialog = model.getDataEntity();
        dialog.set("startdate", at("2026-03-02 00:00"));
        SERVICE.refreshBusiTime(view);
        assertEquals("-", dialog.get("applytimetxt"));
        dialog.set("enddate", at("2026-03-03 00:00"));
        DynamicObject first = dialog.getDynamicObjectCollection("entryentity").addNew();
        timed(first, "A", "1.5");
        timed(dialog.getDynamicObjectCollection("entryentity").addNew(), "B", "4");
        // With both dates but no trip type, no operation is invoked.
        SERVICE.refreshBusiTime(view);
        assertTrue(view.getInvokedOperations().isEmpty());
        dialog.set("busitriptype", tripType("Visit", "A"));
        // Once a type is set, the refresh goes through the "ensure" operation tagged as a date
        // change and refreshes flexpanelap3.
        SERVICE.refreshBusiTime(view);
        assertEquals("dateChange", view.getInvokedOperations().get("ensure").getVariableValue("triggerFrom"));
        // The text shows only the first dialog row's 1.5 with unit A's day label; the second row's
        // 4 hours does not appear.
        assertEquals("1.50" + BusiTimeTypeEnum.DAY.getDescription(), dialog.get("applytimetxt"));
        assertEquals(Collections.singletonList("flexpanelap3"), view.getUpdatedViews());

        first.set("unit", "B");
        SERVICE.setBusiTimeText(model);
        assertEquals("1.50" + BusiTimeTypeEnum.HOUR.getDescription(), dialog.get("applytimetxt"));
        // An unknown unit such as "C" falls back to "-".
        first.set("unit", "C");
        SERVICE.setBusiTimeText(model);
        assertEquals("-", dialog.get("applytimetxt"));
    }

    /**
     * After loseEfficacyEntry on Ned's row, cacheEntryApplyTime stores nothing under the key
     * triptime_1_0, whose two numbers are the person row and trip row.
     */
    @Test
    public void applyTimeComesFromTheCacheElseIsRecalculated() throws ParseException {
        DynamicObject bill = bill(BATCH);
        DynamicObject kept = person(bill, "Max");
        DynamicObject keptTrip = trip(kept, tripType("Visit", "A"), "2026-03-02", "2", "2026-03-03", "2");
        timed(keptTrip, "A", "2");
        DynamicObject lost = person(bill, "Ned");
        DynamicObject lostTrip = trip(lost, tripType("Errand", "B"), "2026-03-02", "2", "2026-03-04", "0");
        BillView view = new BillView(BATCH, bill);
        SERVICE.loseEfficacyEntry(view.getModel(), lost, 1);
        SERVICE.cacheEntryApplyTime(view);
        assertNull(view.getPageCache().get("triptime_1_0"));

        // The 9 written here is replaced by the cached 2, and the row's sum fields follow.
        keptTrip.set("triptime", new BigDecimal("9"));
        SERVICE.refreshEntryApplyTime(view, kept, keptTrip, 0, 0);
        assertEquals(new BigDecimal("2"), keptTrip.get("triptime"));
        assertEquals(new BigDecimal("2"), kept.get("sumtriptime"));
        assertEquals("A", kept.get("sumunit"));

        keptTrip.set("triptime", new BigDecimal("3"));
        // Ned's row has no cache entry, so its time is worked out again, giving 20.00 in unit B.
        SERVICE.refreshEntryApplyTime(view, lost, lostTrip, 1, 0);
        assertEquals(new BigDecimal("20.00"), lostTrip.get("triptime"));
        assertEquals("B", lostTrip.get("unit"));
        assertEquals(new BigDecimal("20.00"), lost.get("sumtriptime"));
        assertEquals("B", lost.get("sumunit"));
        // After this call the row-0 cache holds the 3 just set on Max's trip, not the 2 first
        // cached.
        assertEquals(new BigDecimal("3"), SerializationUtils
                .fromJsonString(view.getPageCache().get("triptime_0_0"), BillApplyTimeResult.class).getValHour());
        assertTrue(view.getTips().isEmpty());

        // Without an attfile the refresh shows one tip and leaves the earlier 20.00 in place.
        lost.set("attfile", null);
        lostTrip.set("enddate", at("2026-03-06 00:00"));
        SERVICE.refreshEntryApplyTime(view, lost, lostTrip, 1, 0);
        assertEquals(1, view.getTips().size());
        assertEquals(new BigDecimal("20.00"), lostTrip.get("triptime"));
    }

    /**
     * Asserts a failure that carries exactly one message.
     */
    private static void fails(String message, BillResponse response) {
        assertFalse(response.isSuccess());
        assertEquals(Collections.singletonList(message), response.getMessage());
    }

    private static String text(BillView view, String label) {
        return ((Label) view.getControl(label)).getText();
    }

    /**
     * Builds the per-person error prefix from the attfile number "AF-" + name and the name, as the
     * rows made by person carry them.
     */
    private static String prefix(String name) {
        return MessageFormat.format(BatchBillKDString.errorPrefix(), "AF-" + name, name);
    }

    private static void period(DynamicObject target, String start, String startMethod, String end, String endMethod)
            throws ParseException {
        target.set("startdate", at(start + " 00:00"));
        target.set("startmethod", startMethod);
        target.set("enddate", at(end + " 00:00"));
        target.set("endmethod", endMethod);
    }

    /**
     * Adds a person row with an employee, its attendance file, and a file version from the first
     * of January with no end.
     */
    private static DynamicObject person(DynamicObject bill, String name) throws ParseException {
        DynamicObject employee = saved("hrpi_employee", "name", name);
        DynamicObject file = saved("wtp_attfilebo", "number", "AF-" + name, "textname", name, "employee", employee);
        DynamicObject row = bill.getDynamicObjectCollection("entryentity").addNew();
        row.set("employee", employee);
        row.set("attfile", file);
        row.set("attfilebasef7", version("wtp_attfilebase", file.getLong("id"), "2026-01-01", null,
                "employee", employee, "number", "AF-" + name, "textname", name));
        return row;
    }

    /**
     * Appends one trip period to a person row; an end method of null leaves the period incomplete.
     */
    private static DynamicObject trip(DynamicObject person, DynamicObject type, String start, String startMethod,
            String end, String endMethod) throws ParseException {
        DynamicObject trip = person.getDynamicObjectCollection("subentryentity").addNew();
        trip.set("busitriptype", type);
        period(trip, start, startMethod, end, endMethod);
        return trip;
    }

    /**
     * Sets unit and time on a trip row or a dialog row alike.
     */
    private static DynamicObject timed(DynamicObject row, String unit, String tripTime) {
        row.set("unit", unit);
        row.set("triptime", new BigDecimal(tripTime));
        return row;
    }

    /**
     * Builds a dialog with one person row per hour/day pair, so it needs an even number of
     * arguments.
     */
    private static DynamicObject dialogTimes(String... hourAndDay) {
        DynamicObject dialog = bill(INFO);
        for (int i = 0; i < hourAndDay.length; i += 2) {
            DynamicObject row = dialog.getDynamicObjectCollection("entryentity").addNew();
            row.set("busitimehour", new BigDecimal(hourAndDay[i]));
            row.set("busitimeday", new BigDecimal(hourAndDay[i + 1]));
        }
        return dialog;
    }
}
