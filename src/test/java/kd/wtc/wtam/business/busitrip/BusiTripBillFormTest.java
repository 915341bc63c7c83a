/*
 * Exercises BusiTripBillService against bill views and models built on the entity metadata. The
 * static helpers save records through HRBaseServiceHelper, create empty bills and append rows, and
 * other test classes import them. Each test builds its own trip types, attendance files and rows,
 * calls one area of the service, and checks fields, control state, tips or the page cache. The
 * areas are the sum label, row operations on change bills, start data of a change bill, the
 * legality check, apply-time computation, the archive-date check and cancel-state reset.
 */
package kd.wtc.wtam.business.busitrip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Map;

import org.junit.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.mvc.bill.BillView;
import kd.bos.mvc.bill.MobileBillView;
import kd.bos.servicehelper.MetadataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtam.business.busitripmobile.BusiTripBillUtil;
import kd.wtc.wtbs.common.model.BillResponse;

public class BusiTripBillFormTest {

    /**
     * Taken from getInstance; the display tests construct the service directly.
     */
    private final BusiTripBillService service = BusiTripBillService.getInstance();

    public static Date at(String text) throws ParseException {
        // Needs both date and time; a bare "2026-03-02" throws ParseException, which is why
        // version appends " 00:00".
        return new SimpleDateFormat("yyyy-MM-dd HH:mm").parse(text);
    }

    public static DynamicObject saved(String entity, Object... fieldsAndValues) {
        // Arguments alternate field name and value, and an odd count throws on the last name. The
        // record returned by saveOne carries the stored id that the tests read.
        DynamicObject record = new DynamicObject(MetadataServiceHelper.getDataEntityType(entity));
        for (int i = 0; i < fieldsAndValues.length; i += 2) {
            record.set((String) fieldsAndValues[i], fieldsAndValues[i + 1]);
        }
        return new HRBaseServiceHelper(entity).saveOne(record);
    }

    public static DynamicObject tripType(String name, String unit) {
        // Unit "A" is day and "B" is hour, following the BusiTimeTypeEnum codes.
        return saved("wtbd_traveltype", "name", name, "unit", unit);
    }

    public static DynamicObject bill(String entity) {
        // A new, unsaved bill with no rows; callers fill it and save it when they need an id.
        return new DynamicObject(MetadataServiceHelper.getDataEntityType(entity));
    }

    public static DynamicObject row(DynamicObject bill, DynamicObject type, String start, String startMethod, String end,
            String endMethod) throws ParseException {
        // Rows are added to entryentity in call order, so the first call makes row 0. The tests
        // use method codes "0" to "3". Start and end go through at, so they need a time.
        DynamicObject row = bill.getDynamicObjectCollection("entryentity").addNew();
        row.set("busitriptype", type);
        row.set("startdate", at(start));
        row.set("startmethod", startMethod);
        row.set("enddate", at(end));
        row.set("endmethod", endMethod);
        return row;
    }

    /** A history version of boid (0: a first version, its own boid) valid from one day to another (null: open). */
    public static DynamicObject version(String entity, long boid, String from, String to, Object... fieldsAndValues)
            throws ParseException {
        // Saved first so the record has an id that can serve as its own boid.
        DynamicObject version = saved(entity, fieldsAndValues);
        version.set("boid", boid == 0L ? version.getLong("id") : boid);
        version.set("bsed", at(from + " 00:00"));
        version.set("bsled", to == null ? null : at(to + " 00:00"));
        // Saved again, because boid and the dates were set after the first save.
        return new HRBaseServiceHelper(entity).saveOne(version);
    }

    @Test
    public void sumLabelTotalsEachTripTypeInItsUnit() {
        BillView view = new BillView("wtam_busitripbill", null);
        IDataModel model = view.getModel();
        Label label = view.getControl("sumstr");
        service.setSumStr(view, model);
        // With no rows, the label text is empty and the sum panel is hidden.
        assertEquals("", label.getText());
        assertEquals(Boolean.FALSE, view.getVisible("sumflex"));

        DynamicObject days = tripType("Visit", "A");
        DynamicObject hours = tripType("Errand", "B");
        // The Visit rows give 1.5 + 2 = 3.50 days and Errand gives 3.00 hours; the row with no
        // type is left out, so its 9 never appears.
        Object[][] rows = {{days, "A", "1.5"}, {days, "A", "2"}, {hours, "B", "3"}, {null, "A", "9"}};
        for (Object[] values : rows) {
            DynamicObject row = model.getEntryEntity("entryentity").addNew();
            row.set("busitriptype", values[0]);
            row.set("unit", values[1]);
            row.set("triptime", new BigDecimal((String) values[2]));
        }
        // A typed row with no unit and no time still gets its own entry, shown as 0.00 with the
        // hour label.
        model.getEntryEntity("entryentity").addNew().set("busitriptype", tripType("Walk", "A"));
        service.setSumStr(view, model);
        String text = label.getText();
        assertTrue(text, text.contains("Visit 3.50天") && text.contains("Errand 3.00小时") && text.contains("Walk 0.00小时"));
        // Splitting with limit -1 counts the separators; two separators mean exactly three type
        // entries.
        assertEquals(text, 2, text.split("；", -1).length - 1);
        assertTrue(text, text.endsWith("。") && !text.contains("9"));
        assertEquals(Boolean.TRUE, view.getVisible("sumflex"));
    }

    @Test
    public void changeBillRowsShowTheirOperations() throws ParseException {
        BillView tripView = new BillView("wtam_busitripbill", null);
        row(tripView.getModel().getDataEntity(), null, "2026-03-02 00:00", "2", "2026-03-03 00:00", "2");
        // Called on a plain trip bill, the row keeps id 0.
        service.setOpLineVisable(tripView.getModel(), tripView);
        assertEquals(0L, tripView.getModel().getDataEntity().getDynamicObjectCollection("entryentity").get(0).getLong("id"));

        DynamicObject type = tripType("Visit", "A");
        DynamicObject parent = bill("wtam_busitripbill");
        DynamicObject kept = row(parent, type, "2026-03-02 00:00", "2", "2026-03-03 00:00", "2");
        DynamicObject moved = row(parent, type, "2026-03-05 00:00", "2", "2026-03-06 00:00", "2");
        // The parent is saved so its rows get ids that the change rows can point to through
        // entryparentid.
        new HRBaseServiceHelper("wtam_busitripbill").saveOne(parent);

        DynamicObject change = bill("wtam_busibillchange");
        change.set("parent", parent.getLong("id"));
        change.set("isnottrip", Boolean.TRUE);
        // Same dates as the kept parent row, so this row is unchanged.
        row(change, type, "2026-03-02 00:00", "2", "2026-03-03 00:00", "2").set("entryparentid", kept.getLong("id"));
        // The end moves from 03-06 to 03-07, so this row differs from its parent row.
        row(change, type, "2026-03-05 00:00", "2", "2026-03-07 00:00", "2").set("entryparentid", moved.getLong("id"));
        DynamicObject cancelled = row(change, type, "2026-03-02 00:00", "2", "2026-03-03 00:00", "2");
        cancelled.set("entryparentid", kept.getLong("id"));
        cancelled.set("cancelstatus", Boolean.TRUE);
        BillView view = new BillView("wtam_busibillchange", change);
        service.setOpLineVisable(view.getModel(), view);

        // Row 0 matches its parent: edit and cancel show, while revoke and change detail do not.
        // Row 1 differs: change detail shows and the row is locked. Row 2 is cancelled: only
        // revoke shows.
        EntryGrid grid = view.getControl("entryentity");
        // The cancelled row has a nonzero id after the call, unlike the trip-bill case above.
        assertNotEquals(0L, cancelled.getLong("id"));
        assertTrue(grid.isOperateItemVisible(0, "editentry") && grid.isOperateItemVisible(0, "cancelentry"));
        assertFalse(grid.isOperateItemVisible(0, "revokecancelentry"));
        assertFalse(grid.isOperateItemVisible(0, "changeddetail"));
        assertTrue(grid.isOperateItemVisible(1, "changeddetail"));
        assertFalse(grid.isOperateItemVisible(2, "cancelentry") || grid.isOperateItemVisible(2, "editentry"));
        assertTrue(grid.isOperateItemVisible(2, "revokecancelentry"));
        assertTrue(grid.isRowLocked(1));
        assertTrue(view.getUpdatedViews().contains("entryentity"));
    }

    @Test
    public void changeBillStartsFromTheSourceBill() {
        DynamicObject employee = saved("hrpi_employee", "name", "Li");
        DynamicObject attFile = saved("wtp_attfilebo", "number", "AF-1");
        DynamicObject version = saved("wtp_attfilebase", "boid", attFile.getLong("id"));
        DynamicObject org = saved("bos_org", "name", "HQ");
        DynamicObject source = bill("wtam_busitripbill");
        source.set("employee", employee);
        source.set("attfile", attFile);
        source.set("attfilebasef7", version);
        source.set("org", org);
        source.set("billstyle", "1");
        source.set("isnottrip", Boolean.TRUE);
        source.set("originalid", 7L);
        source.getDynamicObjectCollection("entryentity").addNew();
        new HRBaseServiceHelper("wtam_busitripbill").saveOne(source);

        DynamicObject loaded = service.queryOne(source.getLong("id"));
        // References map to their ids and the source's own id goes to parent; billstyle,
        // isnottrip, originalid and the row collection are copied over.
        Map<String, Object> map = BusiTripBillUtil.getReturnMap(loaded);
        assertEquals(employee.getLong("id"), map.get("employee"));
        assertEquals(attFile.getLong("id"), map.get("attfile"));
        assertEquals(version.getLong("id"), map.get("attfilebasef7"));
        assertEquals(org.getLong("id"), map.get("org"));
        assertEquals(source.getLong("id"), map.get("parent"));
        assertEquals("1", map.get("billstyle"));
        assertEquals(Boolean.TRUE, map.get("isnottrip"));
        assertEquals(7L, map.get("originalid"));
        assertEquals(loaded.getDynamicObjectCollection("entryentity"), map.get("entryentity"));

        // On an empty bill, unset references map to 0 and billstyle is left out of the map.
        Map<String, Object> bare = service.genOriginDataMap(bill("wtam_busitripbill"));
        assertEquals(0L, bare.get("employee"));
        assertEquals(0L, bare.get("org"));
        assertFalse(bare.containsKey("billstyle"));

        BillShowParameter parameter = new BillShowParameter();
        // With no pk and no businessKey the result is 0. businessKey 12 is used while there is no
        // pk, and pkId "42" takes priority once set, parsed to 42.
        assertEquals(0L, service.getTpBillId(parameter));
        parameter.setCustomParam("businessKey", 12L);
        assertEquals(12L, service.getTpBillId(parameter));
        parameter.setPkId("42");
        assertEquals(42L, service.getTpBillId(parameter));
    }

    @Test
    public void legalBillNeedsItsHeaderAndRowFields() throws ParseException {
        DynamicObject bill = bill("wtam_busitripbill");
        // An empty bill yields three messages, one of them the minimum-row message.
        BillResponse empty = service.checkDataIsLegal(bill, false);
        assertFalse(empty.isSuccess());
        assertTrue(empty.getMessage().contains("最少需要保留1条出差信息。"));
        assertEquals(3, empty.getMessage().size());

        bill.set("org", saved("bos_org", "name", "HQ"));
        bill.set("attfilebasef7", saved("wtp_attfilebase", "number", "AF-1"));
        DynamicObject row = row(bill, null, "2026-03-02 00:00", "2", "2026-03-03 00:00", "2");
        // With org, attendance file version and a row present, only the row's missing trip type is
        // reported.
        BillResponse noType = service.checkDataIsLegal(bill, false);
        assertFalse(noType.isSuccess());
        assertEquals(1, noType.getMessage().size());
        assertTrue(noType.getMessage().get(0).contains("busitriptype"));

        row.set("busitriptype", tripType("Visit", "A"));
        assertTrue(service.checkDataIsLegal(bill, false).isSuccess());
    }

    @Test
    public void applyTimeIsComputedCachedAndZeroedWhenCancelled() throws ParseException {
        DynamicObject bill = bill("wtam_busitripbill");
        bill.set("attfile", saved("wtp_attfilebo", "number", "AF-2"));
        // Start method "1" on 03-02 to end method "0" on 03-04 is expected to give 2.00 days,
        // efftctime 16.00, and a start string with the dayDown label appended.
        DynamicObject halfDays = row(bill, tripType("Visit", "A"), "2026-03-02 00:00", "1", "2026-03-04 00:00", "0");
        // Custom times from 09:00 to 12:30 give 3.50 hours, and the service sets unit B, which the
        // row did not have.
        DynamicObject hours = row(bill, tripType("Errand", "B"), "2026-03-02 09:00", "3", "2026-03-02 12:30", "3");
        DynamicObject cancelled = row(bill, tripType("Visit", "A"), "2026-03-02 00:00", "2", "2026-03-02 00:00", "2");
        cancelled.set("unit", "A");
        // A cancelled row is zeroed but still shows its unit's label.
        cancelled.set("cancelstatus", Boolean.TRUE);
        BillView view = new BillView("wtam_busitripbill", bill);
        service.refreshApplyTimeAndDateDisplayStr(view, view.getModel());

        assertEquals(new BigDecimal("2.00"), halfDays.getBigDecimal("triptime"));
        assertEquals(new BigDecimal("16.00"), halfDays.getBigDecimal("efftctime"));
        assertEquals("2.00天", halfDays.getString("strapplytime"));
        assertEquals("2026-03-02" + BusiTripBillKDStringHelper.dayDown(), halfDays.getString("startdatestr"));
        // Row 0's time is also cached under key triptime0.
        assertEquals("2.00", view.getPageCache().get("triptime0"));
        assertEquals(new BigDecimal("3.50"), hours.getBigDecimal("triptime"));
        assertEquals(new BigDecimal("0.44"), hours.getBigDecimal("efftctime"));
        assertEquals("B", hours.getString("unit"));
        assertEquals("3.50小时", hours.getString("strapplytime"));
        assertEquals(BigDecimal.ZERO, cancelled.getBigDecimal("triptime"));
        assertEquals("0.00天", cancelled.getString("strapplytime"));

        // Cached values are used as they stand: "5" becomes "5天" with no scale, and efftctime
        // takes 40.
        view.getPageCache().put("triptime0", "5");
        view.getPageCache().put("efftctime0", "40");
        service.refreshEntryApplyTime(view, view.getModel(), bill, halfDays, 0);
        assertEquals("5天", halfDays.getString("strapplytime"));
        assertEquals(new BigDecimal("40"), halfDays.getBigDecimal("efftctime"));

        // With the end before the start there is one tip, and triptime keeps its earlier 3.50.
        hours.set("enddate", at("2026-03-01 12:00"));
        service.refreshEntryApplyTimeAndDateDisplayStr(view, view.getModel(), bill, hours, 1);
        assertEquals(1, view.getTips().size());
        assertEquals(new BigDecimal("3.50"), hours.getBigDecimal("triptime"));

        // On the mobile view the time is 2.00 again rather than the cached 5 of the first view,
        // and startdatestr stays null, so no display string is written there.
        MobileBillView mobile = new MobileBillView("wtam_busitripbill", bill);
        halfDays.set("startdatestr", null);
        service.refreshEntryApplyTimeAndDateDisplayStr(mobile, mobile.getModel(), bill, halfDays, 0);
        assertEquals(new BigDecimal("2.00"), halfDays.getBigDecimal("triptime"));
        assertNull(halfDays.getString("startdatestr"));
    }

    @Test
    public void rowsOnOrBeforeTheArchiveDateAreStopped() throws ParseException {
        DynamicObject bill = bill("wtam_busitripbill");
        // The archive date is 03-03: row 0 starts on that day at 15:00 and row 1 starts the day
        // after.
        bill.set("attfile", saved("wtp_attfilebo", "number", "AF-3", "archivedate", at("2026-03-03 00:00")));
        row(bill, null, "2026-03-03 15:00", "3", "2026-03-04 00:00", "3");
        row(bill, null, "2026-03-04 00:00", "2", "2026-03-05 00:00", "2");
        BillView view = new BillView("wtam_busitripbill", bill);
        // With row 1 current, the single-row check returns false and adds no tip.
        view.getModel().setEntryCurrentRowIndex("entryentity", 1);
        assertFalse(service.checkEntryStorage(view, view.getModel()));
        assertTrue(view.getTips().isEmpty());
        view.getModel().setEntryCurrentRowIndex("entryentity", 0);
        assertTrue(service.checkEntryStorage(view, view.getModel()));
        // Both calls return true because of row 0, and two tips are present afterwards.
        assertTrue(service.checkAllEntryStorage(view, view.getModel()));
        assertEquals(2, view.getTips().size());

        // With no archive date on the file, the full check returns false, so no row is stopped.
        bill.set("attfile", saved("wtp_attfilebo", "number", "AF-4"));
        assertFalse(service.checkAllEntryStorage(view, view.getModel()));
    }

    @Test
    public void cancelStateFollowsTheParentRows() throws ParseException {
        DynamicObject parent = bill("wtam_busitripbill");
        // The parent rows are one cancelled and one active, saved so the change rows can link to
        // them.
        DynamicObject parentCancelled = row(parent, null, "2026-03-02 00:00", "2", "2026-03-03 00:00", "2");
        parentCancelled.set("cancelstatus", Boolean.TRUE);
        DynamicObject parentActive = row(parent, null, "2026-03-05 00:00", "2", "2026-03-06 00:00", "2");
        new HRBaseServiceHelper("wtam_busitripbill").saveOne(parent);

        DynamicObject change = bill("wtam_busibillchange");
        DynamicObject first = row(change, null, "2026-03-02 00:00", "2", "2026-03-03 00:00", "2");
        first.set("entryparentid", parentCancelled.getLong("id"));
        DynamicObject second = row(change, null, "2026-03-05 00:00", "2", "2026-03-06 00:00", "2");
        second.set("entryparentid", parentActive.getLong("id"));
        second.set("cancelstatus", Boolean.TRUE);
        // This row has no parent link.
        DynamicObject added = row(change, null, "2026-03-08 00:00", "2", "2026-03-08 00:00", "2");
        added.set("cancelstatus", Boolean.TRUE);
        BillView view = new BillView("wtam_busibillchange", change);

        // With a parent id that matches nothing, the first row stays not cancelled.
        service.resetCancelStateAfterBillStateChange(view, -1L);
        assertFalse(first.getBoolean("cancelstatus"));
        // With the real parent, each linked row copies its parent's cancel state, true for the
        // first and false for the second, while the unlinked row keeps its own true.
        service.resetCancelStateAfterBillStateChange(view, parent.getLong("id"));
        assertTrue(first.getBoolean("cancelstatus"));
        assertFalse(second.getBoolean("cancelstatus"));
        assertTrue(added.getBoolean("cancelstatus"));
    }
}
