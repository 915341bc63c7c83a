/*
 * Drives the business-trip mobile page jobs through MobileBillView and checks their effects on the
 * bill model and its controls. Fixture records come from the static helpers of
 * BusiTripBillFormTest, and the local helpers add entry rows, read flex labels and build the
 * string maps passed as picked values. Most tests build a bill, wrap it in a view, set the tapped
 * card with setEntryCurrentRowIndex, call one method of the shared MobBusiTripBusiness instance,
 * and read back rows, cache, tips or shown forms. Tests that change a system property or the
 * current user restore it afterwards, because both are process-wide.
 */
package kd.wtc.wtam.business.busitripmobile;

import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.at;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.bill;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.row;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.saved;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.tripType;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.version;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import org.junit.Test;

import kd.bos.bill.BillShowParameter;
import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.exception.KDBizException;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.container.Container;
import kd.bos.form.control.Label;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.mvc.bill.MobileBillView;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtam.business.busitrip.BusiTripBillKDStringHelper;

public class MobilePageJobsTest {

    private static final String APPLY = "wtam_busitripbillmob";

    /**
     * Mobile change-detail page key; its card control is entryentity1, not entryentity.
     */
    private static final String CHANGE = "wtam_busichangedetail";

    private static final MobBusiTripBusiness BUSINESS = MobBusiTripBusiness.getInstance();

    private static DynamicObjectCollection rows(DynamicObject bill) {
        return bill.getDynamicObjectCollection("entryentity");
    }

    /**
     * Adds one entry row. triptime goes through BigDecimal from text so that values such as 1.5
     * stay exact for the per-type totals.
     */
    private static void timed(DynamicObject bill, DynamicObject type, String unit, String time) {
        DynamicObject row = rows(bill).addNew();
        row.set("busitriptype", type);
        row.set("unit", unit);
        row.set("triptime", new BigDecimal(time));
    }

    @SuppressWarnings("unchecked")
    private static Set<Object> labels(Container flex) {
        return flex.getItems().stream().map(panel -> ((List<Map<String, Object>>) panel.get("items")).get(0).get("name"))
                .collect(Collectors.toSet());
    }

    /**
     * Saves a travel type of the given org with datastatus "1". index decides the listing order
     * checked in validTypesOfTheOrgAreListed.
     */
    private static DynamicObject validType(String name, DynamicObject org, int index) {
        return saved("wtbd_traveltype", "name", name, "createorg", org, "datastatus", "1", "index", index);
    }

    /**
     * Saves a travel tool. enable "1" lets it be listed and "0" keeps it out, as
     * enabledToolsAreListedByNumber shows.
     */
    private static DynamicObject tool(String name, String number, DynamicObject org, String enable) {
        return saved("wtbd_traveltool", "name", name, "number", number, "createorg", org, "enable", enable,
                "datastatus", "1");
    }

    private static List<String> texts(List<Map<String, String>> items) {
        return items.stream().map(item -> item.get("text")).collect(Collectors.toList());
    }

    /**
     * Builds a map from alternating keys and values, so the argument count must be even. For
     * example, pick("id", "7", "text", "V2") gives {id=7, text=V2}.
     */
    private static Map<String, String> pick(String... keysAndValues) {
        Map<String, String> pick = new HashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            pick.put(keysAndValues[i], keysAndValues[i + 1]);
        }
        return pick;
    }

    /**
     * Record id as the decimal text that the pick maps carry.
     */
    private static String id(DynamicObject record) {
        return String.valueOf(record.getLong("id"));
    }

    /**
     * Sets the current row of entryentity, which the card-tap jobs read to find the tapped card.
     */
    private static MobileBillView tapped(String page, DynamicObject bill, int row) {
        MobileBillView view = new MobileBillView(page, bill);
        view.getModel().setEntryCurrentRowIndex("entryentity", row);
        return view;
    }

    @Test
    public void applyPageTitleAndTotalsPerType() {
        DynamicObject bill = bill(APPLY);
        bill.set("attfile", saved("wtp_attfilebo", "textname", "Li"));
        MobileBillView view = new MobileBillView(APPLY, bill);
        Container flex = view.getControl("triptimeflex");
        MobBusiTripHelper.getInstance().setHeaderInfo(bill, view);
        // With no rows the flex stays empty and the call does not fail.
        assertTrue(flex.getItems().isEmpty());
        // Six rows follow: two per type in units A and B, one Errand row without a unit and one
        // row without a type. The last two add to no total.
        DynamicObject visit = tripType("Visit", "A");
        DynamicObject errand = tripType("Errand", "B");
        timed(bill, visit, "A", "1.5");
        timed(bill, visit, "B", "12");
        timed(bill, errand, "B", "6");
        timed(bill, errand, "A", "1");
        timed(bill, errand, null, "9");
        timed(bill, null, "A", "9");
        MobBusiTripHelper.getInstance().setHeaderInfo(bill, view);
        assertEquals("Li的出差申请单", ((Label) view.getControl("billtitle")).getText());
        assertEquals("Li的出差申请单", ((Label) view.getControl("billtitle2")).getText());
        // Visit sums 1.5 in unit A and 12 in unit B to 2.00, and Errand sums 1 in A and 6 in B to
        // 1.25. So 24 of unit B count as one of unit A, and the total is shown with two decimals.
        assertEquals(new HashSet<>(Arrays.asList("Visit 2.00天", "Errand 1.25天")), labels(flex));

        // Removing rows 2 to 5 leaves the two Visit rows. The next call replaces the flex items
        // rather than adding to them.
        rows(bill).subList(2, 6).clear();
        MobBusiTripHelper.getInstance().setHeaderInfo(bill, view);
        assertEquals(Collections.singleton("Visit 2.00天"), labels(flex));
        // After the line-feed layout with key det, a further header pass yields two flex panels
        // for the one type.
        BusiTripBillUtil.tripTotalTimeLineFeed(bill, view, "triptimeflex", "det");
        MobBusiTripHelper.getInstance().setHeaderInfo(bill, view);
        assertEquals(2, flex.getItems().size());
    }

    @Test
    public void changePageTitlesTheChangeBill() {
        DynamicObject bill = bill(CHANGE);
        bill.set("attfile", saved("wtp_attfilebo", "textname", "Li"));
        bill.set("ischange", Boolean.TRUE);
        MobileBillView view = new MobileBillView(CHANGE, bill);
        Label title = view.getControl("billtitle");
        // Both helpers write the same billtitle label. MobBusiTripHelper on a bill with ischange
        // set gives the apply-change title, and MobBusiChangeHelper then overwrites it with the
        // change-bill title.
        MobBusiTripHelper.getInstance().setHeaderInfo(bill, view);
        assertEquals("Li的出差申请变更单", title.getText());
        MobBusiChangeHelper.getInstance().setHeaderInfo(bill, view);
        assertEquals("Li的出差变更单", title.getText());
    }

    @Test
    public void cardHeaderAndNamesFollowTheCards() {
        DynamicObject bill = bill(APPLY);
        rows(bill).addNew();
        MobileBillView view = new MobileBillView(APPLY, bill);
        CardEntry card = view.getControl("entryentity");
        // With one card the header flex is hidden and no name is written. With two or more cards
        // each card gets a name numbered from 1, so row 1 ends in 2.
        BUSINESS.showEntryCardHeader(view);
        assertFalse(card.getChildVisible(0, "cardentryheadflex"));
        assertEquals("", rows(bill).get(0).getString("billentryname"));
        rows(bill).addNew();
        BUSINESS.showEntryCardHeader(view);
        assertTrue(card.getChildVisible(0, "cardentryheadflex"));
        assertEquals("出差明细2", rows(bill).get(1).getString("billentryname"));
        rows(bill).remove(1);
        rows(bill).get(0).set("billentryname", null);
        // On a change bill even a lone card is named, so the cleared name comes back numbered 1.
        bill.set("ischange", Boolean.TRUE);
        BUSINESS.showEntryCardHeader(view);
        assertEquals("出差明细1", rows(bill).get(0).getString("billentryname"));
    }

    @Test
    public void changeCardsShowTheirButtons() {
        DynamicObject type = tripType("Visit", "A");
        DynamicObject parent = bill("wtam_busitripbill");
        rows(parent).addNew().set("busitriptype", type);
        rows(parent).addNew();
        new HRBaseServiceHelper("wtam_busitripbill").saveOne(parent);
        DynamicObject change = bill(CHANGE);
        // Change rows point to parent rows by entryparentid. Math.min makes rows 1 and 2 both
        // point to the parent's second row, which has no trip type.
        change.set("parent", parent.getLong("id"));
        for (int i = 0; i < 3; i++) {
            DynamicObject row = rows(change).addNew();
            row.set("busitriptype", type);
            row.set("entryparentid", rows(parent).get(Math.min(i, 1)).getLong("id"));
        }
        // Only row 0 gets date texts, the same text for start and end.
        pick("startdatestr", "全天", "enddatestr", "全天").forEach(rows(change).get(0)::set);
        rows(change).get(2).set("cancelstatus", Boolean.TRUE);
        new HRBaseServiceHelper("wtam_busibillchange").saveOne(change);
        MobileBillView view = new MobileBillView(CHANGE, change);
        // Row 0, which has date texts and a parent row holding its type, shows buttonap and keeps
        // the travel tool enabled. Row 1 shows changeddetail instead of buttonap. Row 2,
        // cancelled, shows only revokecancelentry and locks the trip type.
        BUSINESS.setMobOpLineVisable(view.getModel(), view);
        CardEntry card = view.getControl("entryentity1");
        assertTrue(card.getChildVisible(0, "buttonap") && card.getChildEnable(0, "flextraveltool"));
        assertFalse(card.getChildVisible(0, "changeddetail") || card.getChildVisible(0, "revokecancelentry"));
        assertTrue(card.getChildVisible(1, "changeddetail") && !card.getChildVisible(1, "buttonap"));
        assertTrue(card.getChildVisible(2, "revokecancelentry") && !card.getChildEnable(2, "flexbusitriptype"));
        assertFalse(card.getChildVisible(2, "buttonap") || card.getChildVisible(2, "changeddetail"));
    }

    @Test
    public void tappedCardIsDeleted() {
        DynamicObject bill = bill(APPLY);
        for (String name : new String[] {"a", "b", "c"}) {
            rows(bill).addNew().set("billentryname", name);
        }
        MobileBillView view = new MobileBillView(APPLY, bill);
        // The tapped card, index 1, is the one removed, and the other cards keep their order.
        view.getModel().setEntryCurrentRowIndex("entryentity", 1);
        BUSINESS.deleteEntry(view);
        assertEquals(Arrays.asList("a", "c"), BUSINESS.getEntryEntityDynamicObjects(view, "entryentity").stream()
                .map(row -> row.getString("billentryname")).collect(Collectors.toList()));
    }

    @Test
    public void cardDatesAreCutToTheirDayPartOrTime() {
        DynamicObject bill = bill(APPLY);
        // Method 3 keeps only the time, prefixed by a space and with the hour padded to two
        // digits, so 9:05 becomes 09:05. An empty end text becomes null.
        pick("startdatestr", "2026-03-02 9:05", "startmethod", "3", "enddatestr", "", "endmethod", "0")
                .forEach(rows(bill).addNew()::set);
        pick("startdatestr", "2026-03-02", "startmethod", "1", "enddatestr", "2026-03-04", "endmethod", "2")
                .forEach(rows(bill).addNew()::set);
        // dateStrCut rewrites the row texts in place. The texts for methods 1 and 2 are replaced
        // by their day-part labels, whatever the date was.
        MobBusiTripHelper.dateStrCut(rows(bill), new MobileBillView(APPLY, bill).getModel());
        assertEquals(" 09:05", rows(bill).get(0).getString("startdatestr"));
        assertNull(rows(bill).get(0).getString("enddatestr"));
        assertEquals("下半天", rows(bill).get(1).getString("startdatestr"));
        assertEquals("全天", rows(bill).get(1).getString("enddatestr"));
    }

    @Test
    public void firstMissingTripFieldCancelsTheOperation() throws ParseException {
        DynamicObject bill = bill(APPLY);
        // The first row is complete. The second starts empty and gets one field copied from the
        // first after each pass.
        DynamicObject first = row(bill, tripType("Visit", "A"), "2026-03-02 00:00", "2", "2026-03-03 00:00", "2");
        DynamicObject second = rows(bill).addNew();
        MobileBillView view = new MobileBillView(APPLY, bill);
        // Each pass runs the check for save. It cancels while any of type, start and end is
        // missing on row 2, and the final null pass, with all three filled, lets the save through.
        for (String field : new String[] {"busitriptype", "startdate", "enddate", null}) {
            BeforeDoOperationEventArgs args = new BeforeDoOperationEventArgs("save");
            BUSINESS.customMustInputVal(args, view.getModel(), view);
            assertEquals(field != null, args.isCancel());
            if (field != null) {
                second.set(field, first.get(field));
            }
        }
        // One tip is added per cancelled pass. Each tip names row 2 and only its first missing
        // field, in the order type, start date, end date.
        assertEquals(Arrays.asList(BusiTripBillKDStringHelper.busType(2), BusiTripBillKDStringHelper.startDate(2),
                BusiTripBillKDStringHelper.endDate(2)), view.getTips());
    }

    @Test
    public void mustInputSwitchesBecomeFields() {
        // isplace becomes both from and to, isvehicle becomes traveltool and isreasonrequired
        // becomes tripresontex. The enclosure switch becomes attachmentpanel, listed last, and the
        // unknown other adds nothing.
        List<String> fields = BusiTripBillUtil.setMustInpConvert(
                Arrays.asList("isneedenclosure", "isplace", "isvehicle", "isreasonrequired", "other"));
        assertEquals(Arrays.asList("from", "to", "traveltool", "tripresontex", "attachmentpanel"), fields);
        MobileBillView view = new MobileBillView(APPLY, null);
        BusiTripBillUtil.setFieldMustInput(fields.subList(0, 4), view);
        // The page cache gets ismustattach "1" only when attachmentpanel is among the fields, so
        // the first four leave it unset.
        assertNull(view.getPageCache().get("ismustattach"));
        BusiTripBillUtil.setFieldMustInput(fields, view);
        assertEquals("1", view.getPageCache().get("ismustattach"));
    }

    @Test
    public void onlyTheCurrentUsersModifyLockIsReleased() {
        // RequestContext.get returns one shared context, so the current user is saved here and put
        // back after the calls.
        long user = RequestContext.get().getCurrUserId();
        DynamicObject[] locks = new DynamicObject[2];
        // The lock on object 11 belongs to user 5, and the lock on object 12 belongs to user 6.
        for (int i = 0; i < 2; i++) {
            locks[i] = saved("bos_datalock", "entitykey", "wtam_busitripbill", "operationkey", "modify",
                    "objectid", String.valueOf(11 + i), "user", 5L + i);
        }
        RequestContext.get().setCurrUserId(5L);
        BUSINESS.releaseMutexIfIsCurrentUser(11L, "wtam_busitripbill");
        BUSINESS.releaseMutexIfIsCurrentUser(12L, "wtam_busitripbill");
        RequestContext.get().setCurrUserId(user);
        HRBaseServiceHelper lockHelper = new HRBaseServiceHelper("bos_datalock");
        // Acting as user 5, both releases are requested, yet only the lock that user 5 owns is
        // deleted.
        assertNull(lockHelper.loadSingle(locks[0].getLong("id")));
        assertNotNull(lockHelper.loadSingle(locks[1].getLong("id")));
    }

    @Test
    public void savedBillOpensItsDetailPage() {
        DynamicObject bill = bill(APPLY);
        bill.set("id", 77L);
        MobileBillView view = new MobileBillView(APPLY, bill);
        // The detail form opens for bill id 77, with isapplySave TRUE and the calling page key as
        // entityId in its custom parameters.
        BusiTripBillUtil.showBusTripDetail("wtam_busitripdetail", view.getModel(), view);
        BillShowParameter shown = (BillShowParameter) view.getShownForms().get(0);
        assertEquals("wtam_busitripdetail", shown.getFormId());
        assertEquals(77L, shown.getPkId());
        assertEquals(Boolean.TRUE, shown.getCustomParam("isapplySave"));
        assertEquals(APPLY, shown.getCustomParam("entityId"));
    }

    @Test
    public void validTypesOfTheOrgAreListed() {
        DynamicObject org = saved("bos_org", "name", "HQ");
        DynamicObject visit = validType("Visit", org, 2);
        validType("Errand", org, 1);
        // Left out of the listing: the type with datastatus "0" and the type of the other org.
        saved("wtbd_traveltype", "name", "Old", "createorg", org, "datastatus", "0");
        validType("Other", saved("bos_org", "name", "Branch"), 0);
        DynamicObject bill = bill(APPLY);
        rows(bill).addNew().set("busitriptype", visit);
        MobileBillView view = tapped(APPLY, bill, 0);
        // With no org on the bill, the query throws KDBizException with the message below before
        // listing anything.
        try {
            BUSINESS.queryBusTripType(view, "wtam_busitripbill");
            fail();
        } catch (KDBizException e) {
            assertEquals("请先选择考勤管理组织。", e.getMessage());
        }
        bill.set("org", org);
        List<Map<String, String>> types = BUSINESS.queryBusTripType(view, "wtam_busitripbill");
        // Types are ordered by index, so Errand (1) comes before Visit (2). Visit is the tapped
        // card's type, so it carries select "1", and without the strict check no formid is set.
        assertEquals(Arrays.asList("Errand", "Visit"), texts(types));
        assertEquals("1", types.get(1).get("select"));
        assertNull(types.get(1).get("formid"));
    }

    @Test
    public void strictCheckListsTheFilesRuleTypes() throws ParseException {
        DynamicObject org = saved("bos_org", "name", "HQ");
        DynamicObject kept = validType("Kept", org, 1);
        DynamicObject planned = validType("Planned", org, 2);
        DynamicObject rule = bill("wtp_tarvelrule");
        // The rule's single row allows Planned, with travelmeter 99.
        rows(rule).addNew().set("traveltype", planned);
        rows(rule).get(0).set("travelmeter", 99L);
        rule = version("wtp_tarvelrule", 0L, "2026-01-01", null, "entryentity", rows(rule));
        DynamicObject plan = version("wtp_taplan", 0L, "2026-01-01", null, "triprule", rule.getLong("id"));
        DynamicObject attFile = saved("wtp_attfilebo", "number", "AF-7");
        // The attendance file links through its base version to the plan, and the plan links to
        // the rule, so the rule applies to this bill's attfile.
        version("wtp_attfilebase", attFile.getLong("id"), "2026-01-01", null, "taplan", plan.getLong("id"));
        DynamicObject original = bill("wtam_busitripbill");
        rows(original).addNew().set("busitriptype", kept);
        new HRBaseServiceHelper("wtam_busitripbill").saveOne(original);

        DynamicObject bill = bill(APPLY);
        bill.set("org", org);
        bill.set("attfile", attFile);
        // The tapped row points to the original row, whose type is Kept.
        rows(bill).addNew().set("entryparentid", rows(original).get(0).getLong("id"));
        // The strict check is read from a JVM-wide system property, so the finally block clears it
        // even when an assertion fails.
        System.setProperty("wtc.bill.checkstrict", "true");
        try {
            List<Map<String, String>> types = BUSINESS.queryBusTripType(tapped(APPLY, bill, 0), "wtam_busitripbill");
            // Under the strict check the apply page lists only the rule's Planned type, with the
            // rule row's travelmeter 99 as formid. The change page also keeps Kept, the type of
            // the original row.
            assertEquals(Collections.singletonList("Planned"), texts(types));
            assertEquals("99", types.get(0).get("formid"));
            assertEquals(Arrays.asList("Kept", "Planned"),
                    texts(BUSINESS.queryBusTripType(tapped(CHANGE, bill, 0), "wtam_busibillchange")));
        } finally {
            System.clearProperty("wtc.bill.checkstrict");
        }
    }

    @Test
    public void enabledToolsAreListedByNumber() {
        DynamicObject org = saved("bos_org", "name", "HQ");
        DynamicObject train = tool("Train", "T02", org, "1");
        tool("Car", "T01", org, "1");
        tool("Ship", "T00", org, "0");
        tool("Bus", "T03", saved("bos_org", "name", "Branch"), "1");
        DynamicObject bill = bill(APPLY);
        rows(bill).addNew().set("traveltool", train);
        MobileBillView view = tapped(APPLY, bill, 0);
        // Without an org, the query lists the enabled tools of every org ordered by number: T01
        // Car, T02 Train, T03 Bus. The disabled Ship (T00) is left out.
        assertEquals(Arrays.asList("Car", "Train", "Bus"), texts(BUSINESS.queryTravelTool(view)));
        bill.set("org", org);
        List<Map<String, String>> tools = BUSINESS.queryTravelTool(view);
        assertEquals(Arrays.asList("Car", "Train"), texts(tools));
        // With the org set, only that org's tools remain, and Train, the tapped card's tool, is
        // marked selected.
        assertEquals("1", tools.get(1).get("select"));
    }

    @Test
    public void picksAreWrittenToTheTappedCard() {
        DynamicObject type = tripType("Visit", "A");
        DynamicObject bill = bill(APPLY);
        rows(bill).addNew();
        DynamicObject row = rows(bill).addNew();
        MobileBillView view = tapped(APPLY, bill, 1);
        BUSINESS.setType(view, pick("id", id(type)));
        assertEquals("Visit", row.getString("busitriptype.name"));
        // An id of 0 clears the type rather than loading a record.
        BUSINESS.setType(view, pick("id", "0"));
        assertNull(row.get("busitriptype"));
        BUSINESS.setTravelTool(view, pick("id", id(saved("wtbd_traveltool", "name", "Train"))));
        assertEquals("Train", row.getString("traveltool.name"));

        // getEntryClickRowData returns the same row object found at the current index, not a copy.
        assertSame(row, BUSINESS.getEntryClickRowData(view));
        // Index 5 lies past both rows. setType then writes nothing to row 1, while setChangEver
        // still writes 7 to entryparentid and the text to changever.
        view.getModel().setEntryCurrentRowIndex("entryentity", 5);
        BUSINESS.setType(view, pick("id", id(type)));
        BUSINESS.setChangEver(view, pick("id", "7", "text", "V2"));
        assertNull(row.get("busitriptype"));
        assertEquals(7L, row.getLong("entryparentid"));
        assertEquals("V2", row.getString("changever"));
    }

    @Test
    public void pickedDatesAreWrittenOrCleared() throws ParseException {
        DynamicObject bill = bill(APPLY);
        DynamicObject row = rows(bill).addNew();
        MobileBillView view = tapped(APPLY, bill, 0);
        BUSINESS.getEntryClickRowData(view);
        // Methods 1 and 0 store the start date at midnight and set both date texts to the matching
        // day-part labels.
        BUSINESS.setSelectDates(view, pick("startmethod", "1", "endmethod", "0", "startdate", "2026-03-02",
                "enddate", "2026-03-04"));
        assertEquals(at("2026-03-02 00:00"), row.getDate("startdate"));
        assertEquals("下半天", row.getString("startdatestr"));
        assertEquals("上半天", row.getString("enddatestr"));

        BUSINESS.setSelectDates(view, pick("startmethod", "3", "endmethod", "3", "startdate", "2026-03-02 09:00",
                "enddate", "2026-03-02 12:30", "startdatestr", "09:00", "enddatestr", "12:30"));
        // For method 3 the end date takes the picked time, and the end text is the given time
        // text.
        assertEquals(at("2026-03-02 12:30"), row.getDate("enddate"));
        assertEquals("12:30", row.getString("enddatestr"));

        // An empty map clears the dates and their texts.
        BUSINESS.setSelectDates(view, Collections.emptyMap());
        assertNull(row.get("startdate"));
        assertNull(row.get("enddatestr"));
    }

    @Test
    public void pickedAttendanceFileFillsItsFieldsAndOrg() {
        DynamicObject org = saved("bos_org", "name", "HQ");
        DynamicObject employee = saved("hrpi_employee", "name", "Li");
        DynamicObject attFile = saved("wtp_attfilebo", "number", "AF-8", "org", org);
        DynamicObject version = saved("wtp_attfilebase", "boid", attFile.getLong("id"));
        Map<String, String> file = pick("attfile", id(attFile), "employee", id(employee), "id", id(version));
        MobileBillView view = new MobileBillView(APPLY, null);
        IDataModel model = view.getModel();
        // The picked map carries the file, employee and base version ids. Without the org flag,
        // org stays null, and attfilebasef7 holds the version id as a plain long.
        BUSINESS.setAttFileInfo(view, file, false);
        DynamicObject bill = model.getDataEntity();
        assertEquals("AF-8", bill.getString("attfile.number"));
        assertEquals("Li", bill.getString("employee.name"));
        assertEquals(version.getLong("id"), bill.getLong("attfilebasef7"));
        assertNull(bill.get("org"));
        // With the flag set, org is taken from the attendance file's org.
        BUSINESS.setAttFileInfo(view, file, true);
        assertEquals("HQ", bill.getString("org.name"));

        // Clearing without the flag empties attfile and attfilebasef7 but keeps org; with the
        // flag, org is cleared too.
        BUSINESS.cleanAttFileInfo(model, false);
        assertNull(model.getValue("attfile"));
        assertNull(model.getValue("attfilebasef7"));
        assertNotNull(model.getValue("org"));
        BUSINESS.cleanAttFileInfo(model, true);
        assertNull(model.getValue("org"));
    }
}
