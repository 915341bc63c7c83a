/*
 * Drives the SDK-facing methods of TripServiceHelper with in-memory bills: apply-time calculation
 * into the caller's bills, staged validation of trip bills, and plan and rule lookup by query.
 * Bills are built by sdkBill on top of an attfile record. Bills saved through HRBaseServiceHelper
 * become the existing trips that later bills may overlap. validateTpDy returns one response per
 * input bill, in input order, and each bill stops at its first failing stage, so most checks read
 * a single error through onlyError. The leave-overlap check depends on two system properties,
 * which the test sets and clears in a finally block so that later tests see the defaults.
 */
package kd.wtc.wtam.business.busitrip;

import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.at;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.bill;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.row;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.saved;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.tripType;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.version;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import java.math.BigDecimal;
import java.text.ParseException;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtam.business.tp.TripRuleCalInfo;
import kd.sdk.wtc.wtam.business.tp.validate.TpBillValidateErrorInfo;
import kd.sdk.wtc.wtam.business.tp.validate.TpBillValidateResp;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;
import kd.sdk.wtc.wtbs.business.bill.BillValidateErrorInfo;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleQuery;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleResp;

public class TripServiceHelperTest {

    /**
     * Validator class name that, once listed in the bizrule property of the trip bill entity,
     * turns on the check against stored leave applications.
     */
    private static final String LEAVE_RULE = "kd.wtc.wtam.opplugin.web.busitripbill.validation.TpRepeatWithVaValidator";

    private final TripServiceHelper helper = TripServiceHelper.getInstance();

    /**
     * Smallest bill the SDK accepts: the employee is copied from the attfile record,
     * applytyperadio is filled because a bill without it fails with BILL_MUST, and both change
     * flags start false.
     */
    private static DynamicObject sdkBill(String entity, DynamicObject attFile) {
        DynamicObject bill = bill(entity);
        bill.set("attfile", attFile);
        bill.set("employee", attFile.get("employee"));
        bill.set("applytyperadio", "1");
        bill.set("ischange", Boolean.FALSE);
        bill.set("ischangecancel", Boolean.FALSE);
        return bill;
    }

    /**
     * Change bill of entity wtam_busibillchange that points at its parent by id; its rows still
     * need entryparentid to link them to the parent's rows.
     */
    private static DynamicObject changeOf(DynamicObject parent, DynamicObject attFile) {
        DynamicObject change = sdkBill("wtam_busibillchange", attFile);
        change.set("ischange", Boolean.TRUE);
        change.set("parent", parent.getLong("id"));
        return change;
    }

    /**
     * Asserts a failure with exactly one error and returns that error; this holds because
     * validation stops at the first stage that fails.
     */
    private static TpBillValidateErrorInfo onlyError(TpBillValidateResp resp) {
        assertFalse(resp.isSuccess());
        assertEquals(1, resp.getTpBillValidateErrorInfos().size());
        return resp.getTpBillValidateErrorInfos().get(0);
    }

    /**
     * First reason of the first error recorded for the given entry row, since
     * getBillValidateErrorInfo is indexed by row.
     */
    private static String reason(BillUnifyResult result, int row) {
        return result.getBillValidateErrorInfo().get(row).get(0).getFailReasonList().get(0);
    }

    @Test
    public void applyTimeIsWrittenBackToTheCallersBills() throws ParseException {
        DynamicObject attFile = saved("wtp_attfilebo", "number", "AF-10");
        DynamicObject visit = tripType("Visit", "A");
        DynamicObject good = sdkBill("wtam_busitripbill", attFile);
        // Start method "2" and end method "0" over two days; the helper writes back trip time
        // 1.50, effective time 12.00 and unit A into this same row object.
        DynamicObject goodRow = row(good, visit, "2026-04-01 00:00", "2", "2026-04-02 00:00", "0");
        DynamicObject missing = sdkBill("wtam_busitripbill", attFile);
        // The first row has no end date, so its bill fails with the required-field message for row
        // 0. Its second row is reported as ENTRY_LEGAL and gets no trip time.
        row(missing, visit, "2026-04-01 00:00", "2", "2026-04-01 00:00", "2").set("enddate", null);
        DynamicObject untouched = row(missing, visit, "2026-04-03 00:00", "2", "2026-04-03 00:00", "2");
        // Trip type record with an id that was never saved, so the lookup fails, and the row keeps
        // this same object instead of a replacement.
        DynamicObject ghost = bill("wtbd_traveltype");
        ghost.set("id", 987654321L);
        DynamicObject unknown = sdkBill("wtam_busitripbill", attFile);
        row(unknown, ghost, "2026-04-01 00:00", "2", "2026-04-01 00:00", "2");
        DynamicObject backwards = sdkBill("wtam_busitripbill", attFile);
        // End before start, which fails the legality check for that row.
        row(backwards, visit, "2026-04-02 00:00", "2", "2026-04-01 00:00", "2");

        Map<DynamicObject, BillUnifyResult> results = new HashMap<>();
        // Results are keyed by the bill object each one carries back, which shows that every
        // result refers to the caller's own bill.
        for (BillUnifyResult result : helper.getTripApplyTime(Arrays.asList(good, missing, unknown, backwards))) {
            results.put(result.getBillDyn(), result);
        }
        assertEquals(4, results.size());
        assertTrue(results.get(good).isSuccess());
        assertEquals(new BigDecimal("1.50"), goodRow.getBigDecimal("triptime"));
        assertEquals(new BigDecimal("12.00"), goodRow.getBigDecimal("efftctime"));
        assertEquals("A", goodRow.getString("unit"));
        // The calculation writes values but does not save the bill, so its id stays 0.
        assertEquals(0L, good.getLong("id"));

        assertFalse(results.get(missing).isSuccess());
        assertEquals("“enddate”未填写，请检查后重试。", reason(results.get(missing), 0));
        assertEquals("ENTRY_LEGAL", results.get(missing).getBillValidateErrorInfo().get(1).get(0).getFailCode());
        assertNull(untouched.get("triptime"));
        assertEquals("“busitriptype”不存在，请检查后重试。", reason(results.get(unknown), 0));
        assertSame(ghost, unknown.getDynamicObjectCollection("entryentity").get(0).get("busitriptype"));
        BillValidateErrorInfo checkError = results.get(backwards).getBillValidateErrorInfo().get(0).get(0);
        assertEquals("ENTRY_LEGAL", checkError.getFailCode());
        assertEquals("开始时间不能晚于结束时间。", checkError.getFailReasonList().get(0));
    }

    @Test
    public void validationPassesAFreeBillAndFailsOneOverlappingAStoredBill() throws ParseException {
        DynamicObject attFile = saved("wtp_attfilebo", "number", "AF-11");
        DynamicObject visit = tripType("Visit", "A");
        DynamicObject stored = sdkBill("wtam_busitripbill", attFile);
        stored.set("billno", "TP-11");
        // Saving this two-day bill makes it an existing trip for overlap checks by other bills on
        // the same attfile.
        row(stored, visit, "2026-05-04 00:00", "2", "2026-05-05 00:00", "0");
        new HRBaseServiceHelper("wtam_busitripbill").saveOne(stored);
        DynamicObject free = sdkBill("wtam_busitripbill", attFile);
        // free starts on the stored bill's last day with start method "1" and passes. clash lies
        // inside that same day by the hour and fails with OVERLAPPING, and its message names
        // TP-11.
        row(free, visit, "2026-05-05 00:00", "1", "2026-05-05 00:00", "2");
        DynamicObject clash = sdkBill("wtam_busitripbill", attFile);
        row(clash, visit, "2026-05-05 09:00", "3", "2026-05-05 10:00", "3");

        List<TpBillValidateResp> results = helper.validateTpDy(Arrays.asList(free, clash), "wtam");
        assertTrue(results.get(0).isSuccess());
        assertTrue(results.get(0).getTpBillValidateErrorInfos().isEmpty());
        TpBillValidateErrorInfo error = onlyError(results.get(1));
        assertEquals("OVERLAPPING", error.getFailCode());
        assertTrue(error.getFailMsg(), error.getFailMsg().contains("TP-11"));
    }

    @Test
    public void eachBillStopsAtItsFirstFailingStage() throws ParseException {
        DynamicObject attFile = saved("wtp_attfilebo", "number", "AF-12");
        DynamicObject visit = tripType("Visit", "A");
        // Six bills, each built to fail at a different stage in the order of the assertions. The
        // failures are a missing applytyperadio, a discarded attfile, end before start, two
        // overlapping rows in one bill, and two bills in the same call overlapping each other.
        DynamicObject noRadio = sdkBill("wtam_busitripbill", attFile);
        noRadio.set("applytyperadio", null);
        row(noRadio, visit, "2026-05-11 00:00", "2", "2026-05-11 00:00", "2");
        DynamicObject discarded = sdkBill("wtam_busitripbill",
                saved("wtp_attfilebo", "number", "AF-13", "discarded", Boolean.TRUE));
        row(discarded, visit, "2026-05-11 00:00", "2", "2026-05-11 00:00", "2");
        DynamicObject backwards = sdkBill("wtam_busitripbill", attFile);
        row(backwards, visit, "2026-05-13 00:00", "2", "2026-05-12 00:00", "2");
        DynamicObject ownRows = sdkBill("wtam_busitripbill", attFile);
        row(ownRows, visit, "2026-05-14 00:00", "2", "2026-05-14 00:00", "2");
        // The second row starts on the first row's day with method "1", which is reported as rows
        // 1 and 2 overlapping.
        row(ownRows, visit, "2026-05-14 00:00", "1", "2026-05-15 00:00", "2");
        DynamicObject first = sdkBill("wtam_busitripbill", attFile);
        row(first, visit, "2026-05-16 00:00", "2", "2026-05-17 00:00", "2");
        DynamicObject second = sdkBill("wtam_busitripbill", attFile);
        // second starts on first's last day, and both bills in the call receive OVERLAPPING, not
        // only the later one.
        row(second, visit, "2026-05-17 00:00", "0", "2026-05-18 00:00", "2");

        List<TpBillValidateResp> results = helper.validateTpDy(
                Arrays.asList(noRadio, discarded, backwards, ownRows, first, second), "wtam");
        assertEquals("BILL_MUST", onlyError(results.get(0)).getFailCode());
        TpBillValidateErrorInfo abandoned = onlyError(results.get(1));
        assertEquals("FILE_ABANDON", abandoned.getFailCode());
        // The abandon message names the discarded attfile's number.
        assertTrue(abandoned.getFailMsg().contains("AF-13"));
        assertEquals("ENTRY_LEGAL", onlyError(results.get(2)).getFailCode());
        assertEquals("第1行与第2行的出差时间重叠。", onlyError(results.get(3)).getFailMsg());
        assertEquals("OVERLAPPING", onlyError(results.get(4)).getFailCode());
        assertEquals("OVERLAPPING", onlyError(results.get(5)).getFailCode());
    }

    @Test
    public void changeBillsAreCheckedAgainstTheirParents() throws ParseException {
        DynamicObject attFile = saved("wtp_attfilebo", "number", "AF-14");
        DynamicObject visit = tripType("Visit", "A");
        DynamicObject parent = sdkBill("wtam_busitripbill", attFile);
        DynamicObject parentRow = row(parent, visit, "2026-05-20 00:00", "2", "2026-05-21 00:00", "2");
        new HRBaseServiceHelper("wtam_busitripbill").saveOne(parent);

        // moved links its row to the parent row by entryparentid and passes. orphan has parent 0
        // and fails with BILL_MUST, and unlinked has a row without entryparentid and fails with
        // ENTRY_MUST at entry index 0. otherFile uses a different attfile from its parent and
        // fails with CHANGE_ATTFILEBOID_NOT_MATCH.
        DynamicObject moved = changeOf(parent, attFile);
        row(moved, visit, "2026-05-21 00:00", "2", "2026-05-22 00:00", "2").set("entryparentid", parentRow.getLong("id"));
        DynamicObject orphan = changeOf(parent, attFile);
        orphan.set("parent", 0L);
        DynamicObject unlinked = changeOf(parent, attFile);
        row(unlinked, visit, "2026-05-21 00:00", "2", "2026-05-22 00:00", "2");
        DynamicObject otherFile = changeOf(parent, saved("wtp_attfilebo", "number", "AF-15"));
        row(otherFile, visit, "2026-05-21 00:00", "2", "2026-05-22 00:00", "2").set("entryparentid", parentRow.getLong("id"));

        List<TpBillValidateResp> results = helper.validateTpDy(Arrays.asList(moved, orphan, unlinked, otherFile), "wtam");
        assertTrue(results.get(0).isSuccess());
        assertEquals("BILL_MUST", onlyError(results.get(1)).getFailCode());
        TpBillValidateErrorInfo rowError = results.get(2).getTpBillValidateErrorInfos().get(0);
        assertEquals("ENTRY_MUST", rowError.getFailCode());
        assertEquals(0L, rowError.getEntryIndex());
        assertEquals("CHANGE_ATTFILEBOID_NOT_MATCH", onlyError(results.get(3)).getFailCode());

        // Mixing a new bill and a change bill in one call fails both of them with MULTI_TYPE.
        List<TpBillValidateResp> mixed = helper.validateTpDy(Arrays.asList(parent, moved), "wtam");
        assertEquals("MULTI_TYPE", onlyError(mixed.get(0)).getFailCode());
        assertEquals("MULTI_TYPE", onlyError(mixed.get(1)).getFailCode());
    }

    @Test
    public void leaveOverlapIsReportedOnlyWhenTheRuleAndTheSwitchAllowIt() throws ParseException {
        DynamicObject employee = saved("hrpi_employee", "name", "Wang");
        DynamicObject visit = tripType("Visit", "A");
        // Stored leave application for the same employee on the trip's last day. notTrip is
        // flagged isnottrip and morning uses methods "0" on that day; neither of them is expected
        // to clash even once the check is on.
        saved("wtabm_vaapply", "billno", "VA-1", "employee", employee, "startdate", at("2026-06-02 00:00"),
                "startmethod", "1", "enddate", at("2026-06-02 00:00"), "endmethod", "2");
        DynamicObject trip = sdkBill("wtam_busitripbill", saved("wtp_attfilebo", "number", "AF-16", "employee", employee));
        row(trip, visit, "2026-06-01 00:00", "2", "2026-06-02 00:00", "2");
        DynamicObject notTrip = sdkBill("wtam_busitripbill", saved("wtp_attfilebo", "number", "AF-17", "employee", employee));
        notTrip.set("isnottrip", Boolean.TRUE);
        row(notTrip, visit, "2026-06-02 00:00", "2", "2026-06-02 00:00", "2");
        DynamicObject morning = sdkBill("wtam_busitripbill", saved("wtp_attfilebo", "number", "AF-18", "employee", employee));
        row(morning, visit, "2026-06-02 00:00", "0", "2026-06-02 00:00", "0");
        List<DynamicObject> bills = Arrays.asList(trip, notTrip, morning);

        // Without the bizrule property the leave check is off, and all three bills pass.
        assertTrue(helper.validateTpDy(bills, "wtam").stream().allMatch(TpBillValidateResp::isSuccess));
        // Listing the validator anywhere in the comma-separated bizrule value turns the check on;
        // the first name here is unrelated.
        System.setProperty("bizrule.wtam_busitripbill", "some.OtherValidator," + LEAVE_RULE);
        try {
            List<TpBillValidateResp> results = helper.validateTpDy(bills, "wtam");
            assertEquals("第1行的出差时间与休假单“VA-1”重叠。", onlyError(results.get(0)).getFailMsg());
            assertTrue(results.get(1).isSuccess() && results.get(2).isSuccess());
            // checkVaRepetition set to false turns the leave check off again, even though the rule
            // is still listed.
            System.setProperty("kd.wtc.wtbs.bustrip.checkVaRepetition", "false");
            assertTrue(helper.validateTpDy(bills, "wtam").stream().allMatch(TpBillValidateResp::isSuccess));
        } finally {
            System.clearProperty("bizrule.wtam_busitripbill");
            System.clearProperty("kd.wtc.wtbs.bustrip.checkVaRepetition");
        }
    }

    @Test
    public void planRuleAndMeterVersionsAnswerEachQueryInOrder() throws ParseException {
        // Two meter versions, the later one starting where the first ends, and a rule whose
        // entries map Visit to the first meter and Errand to none. There are also two plan
        // versions with the first one using the engine, and an attfile version that points at the
        // plan.
        DynamicObject visit = tripType("Visit", "A");
        DynamicObject errand = tripType("Errand", "B");
        DynamicObject meter = version("wtp_travelmeter", 0L, "2026-01-01", "2026-02-28", "number", "M1");
        DynamicObject meterLater = version("wtp_travelmeter", meter.getLong("id"), "2026-03-01", null, "number", "M2");
        DynamicObject rule = bill("wtp_tarvelrule");
        DynamicObject visitRow = rule.getDynamicObjectCollection("entryentity").addNew();
        visitRow.set("traveltype", visit);
        visitRow.set("travelmeter", meter);
        visitRow.set("limitscope", "{}");
        rule.getDynamicObjectCollection("entryentity").addNew().set("traveltype", errand);
        rule = version("wtp_tarvelrule", 0L, "2026-01-01", null, "entryentity", rule.getDynamicObjectCollection("entryentity"));
        DynamicObject plan = version("wtp_taplan", 0L, "2026-01-01", "2026-03-31", "triprule", rule.getLong("boid"),
                "useengine", Boolean.TRUE);
        version("wtp_taplan", plan.getLong("id"), "2026-04-01", null, "triprule", rule.getLong("boid"));
        DynamicObject attFile = saved("wtp_attfilebo", "number", "AF-19");
        version("wtp_attfilebase", attFile.getLong("id"), "2025-12-01", null, "taplan", plan.getLong("id"));

        TripPlanRuleQuery query = new TripPlanRuleQuery();
        query.setAttFileBoId(attFile.getLong("id"));
        query.setQueryDate(at("2026-03-15 10:00"));
        query.setTripType(visit.getLong("id"));
        TripPlanRuleQuery unplanned = new TripPlanRuleQuery();
        unplanned.setAttFileBoId(saved("wtp_attfilebo", "number", "AF-20").getLong("id"));
        unplanned.setQueryDate(at("2026-03-15 10:00"));

        // Answers come back in query order, and each answer holds the same query object it
        // answers.
        List<TripPlanRuleResp> answers = helper.queryTripPlanRule(Arrays.asList(query, unplanned));
        TripPlanRuleResp answer = answers.get(0);
        assertSame(query, answer.getQuery());
        // The query date falls in the first plan version, so the plan and rule effect ranges end
        // where that version ends. Only the Visit entry matches the trip type, and its meter
        // resolves to the later version, clipped at the plan's end.
        assertEquals(plan.getLong("id"), answer.getPlanDy().getLong("id"));
        assertEquals(at("2026-01-01 00:00"), answer.getPlanEffectStart());
        assertEquals(at("2026-03-31 00:00"), answer.getPlanEffectEnd());
        assertEquals(rule.getLong("id"), answer.getRuleDy().getLong("id"));
        assertEquals(at("2026-03-31 00:00"), answer.getRuleEffectEnd());
        assertEquals(1, answer.getTripRuleCalInfos().size());
        TripRuleCalInfo calInfo = answer.getTripRuleCalInfos().get(0);
        assertEquals(meterLater.getLong("id"), calInfo.getBaseSetDy().getLong("id"));
        assertEquals(at("2026-03-01 00:00"), calInfo.getBaseSetEffectStart());
        assertEquals(at("2026-03-31 00:00"), calInfo.getBaseSetEffectEnd());

        // An attfile with no plan version gives an answer with a null plan, a null rule and no cal
        // infos instead of an exception.
        TripPlanRuleResp none = answers.get(1);
        assertSame(unplanned, none.getQuery());
        assertNull(none.getPlanDy());
        assertNull(none.getRuleDy());
        assertTrue(none.getTripRuleCalInfos().isEmpty());
        assertNull(none.getPlanEffectStart());
    }
}
