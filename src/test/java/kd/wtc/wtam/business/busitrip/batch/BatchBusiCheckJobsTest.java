/*
 * Tests the batch business trip flow in two parts. BatchBusiCheckDispatchService checks batch rows
 * in chunks and reports the ids of passing and failing person rows, with messages prefixed by the
 * person. BatchBusiModelTransferUtil turns batch rows, or the info dialog, into one trip bill per
 * person. A batch is a wtam_batchbusitrip record: each entryentity row holds one person, as
 * attfile, version and employee, and that row's subentryentity rows hold the person's trips. Trip
 * bills saved through HRBaseServiceHelper supply the existing trips that checks may overlap. The
 * chunk-size and bizrule properties are cleared after every test.
 */
package kd.wtc.wtam.business.busitrip.batch;

import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.at;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.bill;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.row;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.saved;
import static kd.wtc.wtam.business.busitrip.BusiTripBillFormTest.tripType;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.lang.reflect.Field;
import java.text.ParseException;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.stream.Collectors;

import org.junit.After;
import org.junit.Test;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.exception.KDBizException;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtam.common.constants.batch.BatchBusiKDStringHelper;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckResult;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckVo;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;

public class BatchBusiCheckJobsTest {

    /**
     * Method code used for both the start and the end of every trip built in this class.
     */
    private static final String DAY = "2";

    /**
     * One trip type per test instance, shared by batch rows, stored trips and dialogs so that they
     * all refer to the same record.
     */
    private final DynamicObject visit = tripType("Visit", "A");

    @After
    public void clearParameters() {
        System.clearProperty("kd.wtc.wtam.batchtp.CheckThresholdChunk");
        System.clearProperty("bizrule.wtam_batchbusitrip");
    }

    @Test
    public void batchApplyFailsEachBillAtItsOwnStageWithThePersonPrefix() throws ParseException {
        // Four persons: A1 passes, A2's attfile is discarded, A3 ends before it starts, and A4
        // overlaps the stored trip TB-A4.
        DynamicObject batch = batch("PL-A");
        DynamicObject good = trip(person(batch, "A1", false), "2026-03-02", "2026-03-03");
        DynamicObject gone = trip(person(batch, "A2", true), "2026-03-02", "2026-03-02");
        DynamicObject late = trip(person(batch, "A3", false), "2026-03-05", "2026-03-04");
        DynamicObject taken = trip(person(batch, "A4", false), "2026-03-02", "2026-03-02");
        storedTrip("TB-A4", taken, 0L, "2026-03-02");

        // Pass and fail ids follow batch order, with one message per failed row. The discard
        // message embeds the person itself, and the other messages prefix the attfile textname and
        // number.
        BatchBillCheckResult result = dispatcher().checkBatchApply(batch, "submit");

        assertEquals(ids(good), result.getPassBillIds());
        assertEquals(ids(gone, late, taken), result.getFailBillIds());
        assertEquals(Arrays.asList("考勤档案A2（PA2）已废弃，不能申请出差。",
                "考勤档案“PA3（A3）”：开始时间不能晚于结束时间。",
                "考勤档案“PA4（A4）”：第1行的出差时间与出差单“TB-A4”重叠。"), result.getFailMsgs());
    }

    @Test
    public void rowsOfOnePersonClashOnlyWithinOneChunk() throws ParseException {
        DynamicObject batch = batch("PL-C");
        DynamicObject first = trip(person(batch, "C1", false), "2026-03-02", "2026-03-03");
        // A second row for the same person whose trip starts on the first row's last day.
        DynamicObject second = trip(samePerson(batch, first), "2026-03-03", "2026-03-03");

        // With the default chunk size both rows share a chunk and clash; the message names the
        // batch's own number as the other bill.
        BatchBillCheckResult whole = dispatcher().checkBatchApply(batch, "save");
        assertEquals(ids(first, second), whole.getFailBillIds());
        assertEquals("考勤档案“PC1（C1）”：第1行的出差时间与出差单“PL-C”重叠。", whole.getFailMsgs().get(0));

        // A chunk size of 1 checks each row alone, so the two rows no longer see each other and
        // both pass.
        System.setProperty("kd.wtc.wtam.batchtp.CheckThresholdChunk", "1");
        assertEquals(ids(first, second), dispatcher().checkBatchApply(batch, "save").getPassBillIds());
    }

    @Test
    public void infoDialogIsCheckedAgainstTheOtherRowsAndOtherBatchesTrips() throws ParseException {
        DynamicObject batch = batch("PL-I");
        batch.set("parent", 777L);
        DynamicObject edited = trip(person(batch, "I1", false), "2026-04-01", "2026-04-02");
        DynamicObject other = trip(person(batch, "I2", false), "2026-04-01", "2026-04-01");
        // TB-I1 is stored with mid 777, the same value as the batch's parent; editing row 0 over
        // that same day is still expected to pass.
        storedTrip("TB-I1", edited, 777L, "2026-04-01");

        DynamicObject editDialog = dialog("2026-04-01", "2026-04-01", edited);
        BatchBillCheckResult edit = dispatcher().checkBatchBusiInfo(editDialog, batch, 0);
        assertTrue(edit.isSuccess());
        assertEquals(ids(editDialog.getDynamicObjectCollection("entryentity").get(0)), edit.getPassBillIds());

        // stranger belongs to a different batch and has its own stored trip TB-I3.
        DynamicObject stranger = person(bill("wtam_batchbusitrip"), "I3", false);
        storedTrip("TB-I3", stranger, 0L, "2026-04-01");
        // Index -1 adds rows: I2 clashes with the batch PL-I through its other row, and I3 clashes
        // with TB-I3.
        BatchBillCheckResult add = dispatcher().checkBatchBusiInfo(dialog("2026-04-01", "2026-04-01", other, stranger),
                batch, -1);
        assertEquals(Arrays.asList("考勤档案“PI2（I2）”：第1行的出差时间与出差单“PL-I”重叠。",
                "考勤档案“PI3（I3）”：第1行的出差时间与出差单“TB-I3”重叠。"), add.getFailMsgs());

        DynamicObject discarded = person(bill("wtam_batchbusitrip"), "I4", true);
        // The discarded person gets the message without a name. The edited row, whose end date is
        // before its start, fails at the legality stage.
        assertEquals(Arrays.asList(BatchBusiKDStringHelper.attFileDiscardNoName(), "开始时间不能晚于结束时间。"), dispatcher()
                .checkBatchBusiInfo(dialog("2026-04-03", "2026-04-02", discarded, edited), batch, 0).getFailMsgs());
    }

    @Test
    public void changeOfOneRowSkipsTheRepeatStageAndAWholeChangeSkipsRowsNotTravelling() throws ParseException {
        DynamicObject batch = batch("PL-G");
        DynamicObject taken = trip(person(batch, "G1", false), "2026-05-04", "2026-05-04");
        // G1 overlaps a stored trip, G2 ends before it starts, and G3 is flagged isnottrip while
        // also overlapping a stored trip.
        storedTrip("TB-G1", taken, 0L, "2026-05-04");
        DynamicObject late = trip(person(batch, "G2", false), "2026-05-06", "2026-05-05");
        DynamicObject resting = trip(person(batch, "G3", false), "2026-05-04", "2026-05-04");
        resting.set("isnottrip", true);
        storedTrip("TB-G3", resting, 0L, "2026-05-04");

        // A change of row 0 alone skips the repeat stage, so G1 passes despite TB-G1; row 1 still
        // fails on its dates.
        assertTrue(dispatcher().checkChange(batch, 0, "save").isSuccess());
        assertEquals(Collections.singletonList("考勤档案“PG2（G2）”：开始时间不能晚于结束时间。"),
                dispatcher().checkChange(batch, 1, "save").getFailMsgs());
        // Index -1 changes the whole batch: G1 fails on the overlap and G2 on its dates, while G3
        // passes because its isnottrip row skips the repeat check.
        BatchBillCheckResult whole = dispatcher().checkChange(batch, -1, "submit");
        assertEquals(ids(taken, late), whole.getFailBillIds());
        assertEquals(ids(resting), whole.getPassBillIds());
    }

    @Test
    public void leaveOverlapFailsOnlyWhenTheBatchBillRuleEnablesIt() throws ParseException {
        DynamicObject batch = batch("PL-V");
        DynamicObject person = trip(person(batch, "V1", false), "2026-06-01", "2026-06-02");
        saved("wtabm_vaapply", "billno", "VA-V1", "employee", person.get("employee"), "startdate", at("2026-06-02 00:00"),
                "startmethod", DAY, "enddate", at("2026-06-02 00:00"), "endmethod", DAY);

        // Without the rule property the leave application VA-V1 is not checked, so the batch
        // passes.
        assertTrue(dispatcher().checkBatchApply(batch, "save").isSuccess());
        System.setProperty("bizrule.wtam_batchbusitrip",
                "kd.wtc.wtam.opplugin.web.busitripbill.validation.TpRepeatWithVaValidator");
        assertEquals(Collections.singletonList("考勤档案“PV1（V1）”：第1行的出差时间与休假单“VA-V1”重叠。"),
                dispatcher().checkBatchApply(batch, "save").getFailMsgs());
    }

    @Test
    public void quotaInterfaceChecksWarningsOnlyOnSubmit() throws ReflectiveOperationException, ParseException {
        DynamicObject batch = batch("PL-Q");
        trip(person(batch, "Q1", false), "2026-03-02", "2026-03-02");
        BatchBusiCheckService service = new BatchBusiCheckService("wtam", "wtam_batchbusitrip");
        // applyAttr is private, so it is read through reflection to see the flag set by
        // invokeQuotaInterface.
        Field applyAttr = BatchBusiCheckService.class.getDeclaredField("applyAttr");
        applyAttr.setAccessible(true);

        // The operation key decides the warning check: submiteffect turns it on and save turns it
        // off.
        service.invokeQuotaInterface(new DynamicObject[] {batch}, "submiteffect");
        assertTrue(((UnifyBillApplyAttr) applyAttr.get(service)).isCheckWarning());
        service.invokeQuotaInterface(new DynamicObject[] {batch}, "save");
        assertFalse(((UnifyBillApplyAttr) applyAttr.get(service)).isCheckWarning());
    }

    @Test
    public void aFailedCheckCallComesBackAsTheBatchErrorAndABusinessFailureKeepsItsMessage() throws ParseException {
        DynamicObject batch = batch("PL-F");
        DynamicObject person = trip(person(batch, "F1", false), "2026-03-02", "2026-03-02");
        // Returning an empty BatchBillCheckVo makes the check fail, and the dispatcher reports
        // this as the generic batch exception message.
        BatchBusiCheckDispatchService broken = new BatchBusiCheckDispatchService("wtam", "wtam_batchbusitrip", 1L, 1L) {
            @Override
            protected BatchBillCheckVo assembleBatchBillCheckVo(List<DynamicObject> checkChunkDys) {
                return new BatchBillCheckVo();
            }
        };
        try {
            broken.checkChange(batch, -1, "save");
            fail();
        } catch (KDBizException e) {
            assertEquals(BatchBusiKDStringHelper.exception(), e.getMessage());
        }
        // A KDBizException thrown while assembling reaches the caller with its own message; the
        // dialog check here runs with a null batch.
        BatchBusiCheckDispatchService refusing = new BatchBusiCheckDispatchService("wtam", "wtam_batchbusitrip", 1L, 1L) {
            @Override
            protected BatchBillCheckVo assembleBatchBillCheckVo(List<DynamicObject> checkChunkDys) {
                throw new KDBizException("no rights");
            }
        };
        try {
            refusing.checkBatchBusiInfo(dialog("2026-03-02", "2026-03-02", person), null, -1);
            fail();
        } catch (KDBizException e) {
            assertEquals("no rights", e.getMessage());
        }
    }

    @Test
    public void batchRowsBecomeTripBillsByEditAndChangeIndex() throws ParseException {
        DynamicObject batch = batch("PL-T");
        // The batch's billstatus B is expected on every produced bill.
        batch.set("billstatus", "B");
        for (String number : new String[] {"T0", "T1", "T2", "T3"}) {
            trip(person(batch, number, false), "2026-03-02", "2026-03-03");
        }
        List<DynamicObject> rows = batch.getDynamicObjectCollection("entryentity");
        // Row 1 already has a trip bill number and gets a second trip, so its bill keeps that
        // number and has two detail rows.
        rows.get(1).set("entrybillno", "TB-T1");
        trip(rows.get(1), "2026-03-05", "2026-03-05");

        // Edit index 2 with change index -1 leaves row 2 out. The bills for rows 0, 1 and 3 each
        // take their person row's id, and a row without entrybillno takes the batch number.
        List<DynamicObject> bills = BatchBusiModelTransferUtil.transferBatchBusiEntryToBusiTrip(batch, 2, -1);
        assertEquals(ids(rows.get(0), rows.get(1), rows.get(3)), ids(bills.toArray(new DynamicObject[0])));
        DynamicObject second = bills.get(1);
        assertEquals("TB-T1", second.getString("billno"));
        assertEquals("PL-T", bills.get(0).getString("billno"));
        assertEquals("B", second.getString("billstatus"));
        List<DynamicObject> details = second.getDynamicObjectCollection("entryentity");
        assertEquals(ids(rows.get(1).getDynamicObjectCollection("subentryentity").toArray(new DynamicObject[0])),
                ids(details.toArray(new DynamicObject[0])));
        // Detail rows reuse the subentry ids, are numbered by seq from 1, and have ids other than
        // zero.
        assertEquals(Arrays.asList(1, 2), details.stream().map(d -> d.getInt("seq")).collect(Collectors.toList()));
        assertTrue(details.get(0).getLong("id") != 0L);

        // Change index 1 alone yields only row 1's bill, and setting both indexes to 1 yields no
        // bill.
        assertEquals(ids(rows.get(1)), ids(BatchBusiModelTransferUtil.transferBatchBusiEntryToBusiTrip(batch, -1, 1)
                .toArray(new DynamicObject[0])));
        assertTrue(BatchBusiModelTransferUtil.transferBatchBusiEntryToBusiTrip(batch, 1, 1).isEmpty());
    }

    @Test
    public void infoDialogGivesEachPersonABillWithTheHeaderTrip() throws ParseException {
        DynamicObject first = person(bill("wtam_batchbusitrip"), "D1", false);
        DynamicObject second = person(bill("wtam_batchbusitrip"), "D2", false);
        DynamicObject dialog = dialog("2026-07-01", "2026-07-02", first, second);
        // The dialog's parentid becomes both each bill's parent and each detail's entryparentid.
        dialog.set("parentid", 55L);

        List<DynamicObject> bills = BatchBusiModelTransferUtil.transferToBusiApply(dialog);

        List<DynamicObject> persons = dialog.getDynamicObjectCollection("entryentity");
        assertEquals(ids(persons.get(0), persons.get(1)), ids(bills.toArray(new DynamicObject[0])));
        DynamicObject detail = bills.get(1).getDynamicObjectCollection("entryentity").get(0);
        assertEquals(second.get("attfile"), bills.get(1).get("attfile"));
        assertEquals(55L, bills.get(1).getLong("parent"));
        assertEquals(55L, detail.getLong("entryparentid"));
        assertEquals(visit, detail.get("busitriptype"));
        // The detail's owndate is the trip's end day taken from the dialog header.
        assertEquals(at("2026-07-02 00:00"), detail.getDate("owndate"));
        // Each person's detail gets its own new id, other than zero and different from the other
        // person's.
        assertTrue(detail.getLong("id") != 0L
                && detail.getLong("id") != bills.get(0).getDynamicObjectCollection("entryentity").get(0).getLong("id"));
    }

    /**
     * New dispatcher for every call, so no chunk or rule setting is cached between checks.
     */
    private static BatchBusiCheckDispatchService dispatcher() {
        return new BatchBusiCheckDispatchService("wtam", "wtam_batchbusitrip", 1L, 1L);
    }

    private static DynamicObject batch(String billNo) {
        DynamicObject batch = bill("wtam_batchbusitrip");
        batch.set("billno", billNo);
        return batch;
    }

    /** A person row of the batch: a file of its own (discarded or not), its version and employee. */
    private static DynamicObject person(DynamicObject batch, String number, boolean discarded) {
        // Every person gets a new employee and attfile, plus a version record that points back to
        // the file by boid. The textname, P followed by the number, is what failure messages show.
        DynamicObject employee = saved("hrpi_employee", "name", number);
        DynamicObject file = saved("wtp_attfilebo", "number", number, "textname", "P" + number, "employee", employee,
                "discarded", discarded);
        DynamicObject version = saved("wtp_attfilebase", "boid", file.getLong("id"), "number", number, "textname",
                "P" + number, "employee", employee);
        return samePerson(batch, version, file, employee);
    }

    /**
     * Adds another row for the person of an existing row, reusing its version, attfile and
     * employee records.
     */
    private static DynamicObject samePerson(DynamicObject batch, DynamicObject personRow) {
        return samePerson(batch, personRow.getDynamicObject("attfilebasef7"), personRow.getDynamicObject("attfile"),
                personRow.getDynamicObject("employee"));
    }

    private static DynamicObject samePerson(DynamicObject batch, DynamicObject version, DynamicObject file,
            DynamicObject employee) {
        DynamicObject row = batch.getDynamicObjectCollection("entryentity").addNew();
        row.set("attfilebasef7", version);
        row.set("attfile", file);
        row.set("employee", employee);
        return row;
    }

    /**
     * Appends one trip of the shared type with both methods set to DAY and midnight dates, and
     * returns the person row so that calls can be nested.
     */
    private DynamicObject trip(DynamicObject personRow, String start, String end) throws ParseException {
        DynamicObject sub = personRow.getDynamicObjectCollection("subentryentity").addNew();
        sub.set("busitriptype", visit);
        sub.set("startdate", at(start + " 00:00"));
        sub.set("startmethod", DAY);
        sub.set("enddate", at(end + " 00:00"));
        sub.set("endmethod", DAY);
        return personRow;
    }

    /**
     * Saves a one-day trip bill on the person's attfile under the given number, with mid set so a
     * test can match it against a batch's parent value.
     */
    private void storedTrip(String billNo, DynamicObject personRow, long mid, String day) throws ParseException {
        DynamicObject trip = bill("wtam_busitripbill");
        trip.set("billno", billNo);
        trip.set("attfile", personRow.get("attfile"));
        trip.set("mid", mid);
        row(trip, visit, day + " 00:00", DAY, day + " 00:00", DAY);
        new HRBaseServiceHelper("wtam_busitripbill").saveOne(trip);
    }

    /** The batch info dialog with its trip on the header and the persons of the given rows. */
    private DynamicObject dialog(String start, String end, DynamicObject... personRows) throws ParseException {
        // The trip is on the dialog header, and each given row adds a person row that shares its
        // records.
        DynamicObject dialog = bill("wtam_batchbusinfo");
        dialog.set("busitriptype", visit);
        dialog.set("startdate", at(start + " 00:00"));
        dialog.set("startmethod", DAY);
        dialog.set("enddate", at(end + " 00:00"));
        dialog.set("endmethod", DAY);
        for (DynamicObject personRow : personRows) {
            samePerson(dialog, personRow);
        }
        return dialog;
    }

    /**
     * Ids in argument order, so that pass lists, fail lists and produced bills are compared by
     * their source rows.
     */
    private static List<Long> ids(DynamicObject... rows) {
        return Arrays.stream(rows).map(row -> row.getLong("id")).collect(Collectors.toList());
    }
}
