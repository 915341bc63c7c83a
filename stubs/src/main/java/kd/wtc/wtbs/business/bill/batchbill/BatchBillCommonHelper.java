// Stand-in for the attendance base application's batch bill helpers. Plain rules: a bill whose attendance
// file is discarded fails with the message built from the file's number and its version's name; the rows of
// a model ("entryentity") and the rows being added may not exceed the maximum; the days from the minimum to
// the maximum date may not exceed the range; a batch bill needs trip info (a row with a sub-entry row); the
// batch info dialog opens in edit status when editing, where it takes the source row's values from its
// custom parameters.
package kd.wtc.wtbs.business.bill.batchbill;

import java.time.temporal.ChronoUnit;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Function;
import java.util.function.IntFunction;
import java.util.stream.Collectors;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.db.DB;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckResult;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class BatchBillCommonHelper {

    private BatchBillCommonHelper() {
    }

    /**
     * Result of a batch check from the responses, the failed bill ids and all original bills: each bill
     * passes or fails, the failed responses give the failure messages, and with withWarning every
     * response gives its warnings.
     */
    public static BatchBillCheckResult buildBatchBillCheckResult(List<BillResponse> responses, List<Long> failBillIds,
            List<DynamicObject> bills, boolean withWarning) {
        BatchBillCheckResult result = new BatchBillCheckResult();
        for (DynamicObject bill : bills) {
            long id = bill.getLong("id");
            (failBillIds.contains(id) ? result.getFailBillIds() : result.getPassBillIds()).add(id);
        }
        for (BillResponse response : responses) {
            if (!response.isSuccess()) {
                result.getFailMsgs().addAll(response.getMessage());
            }
            if (withWarning) {
                result.getWarnMsgs().addAll(response.getWarnMessage());
            }
        }
        return result;
    }

    /**
     * Adds the ids of bills whose attendance file (read at attFileKey) is discarded to failBillIds
     * and a failed response built with msgFn (file number, name) to responses.
     */
    public static void checkAttFileDiscardBase(List<DynamicObject> bills, String attFileKey,
            Function<Tuple<String, String>, String> msgFn, List<Long> failBillIds, List<BillResponse> responses) {
        Set<Long> attFileBoIds = bills.stream().map(bill -> bill.getLong(attFileKey)).collect(Collectors.toSet());
        Map<Long, String> discarded = BillCommonService.getInstance().getAttFileBoDyList(attFileBoIds);
        for (DynamicObject bill : bills) {
            String number = discarded.get(bill.getLong(attFileKey));
            if (number != null) {
                failBillIds.add(bill.getLong("id"));
                responses.add(BillResponse.emptyIsSuccess(
                        msgFn.apply(new Tuple<>(number, bill.getString("attfilebasef7.textname")))));
            }
        }
    }

    /**
     * Fails with msgFn(max) when the model's rows and the hasCount rows to add exceed max.
     */
    public static BillResponse checkBatchBillMaxEntry(IDataModel model, int hasCount, int max, IntFunction<String> msgFn) {
        return model.getEntryEntity("entryentity").size() + hasCount > max ? BillResponse.emptyIsSuccess(msgFn.apply(max))
                : BillResponse.success();
    }

    /**
     * Fails with msgFn(maxRange) when the days from the minKey to the maxKey date exceed maxRange; passes
     * while either date is empty.
     */
    public static BillResponse checkBatchDateRange(IDataModel model, String maxKey, String minKey, int maxRange,
            IntFunction<String> msgFn) {
        Object max = model.getValue(maxKey);
        Object min = model.getValue(minKey);
        if (max instanceof Date && min instanceof Date && ChronoUnit.DAYS.between(WTCDateUtils.toLocalDate((Date) min),
                WTCDateUtils.toLocalDate((Date) max)) > maxRange) {
            return BillResponse.emptyIsSuccess(msgFn.apply(maxRange));
        }
        return BillResponse.success();
    }

    /**
     * Base check of a batch bill before its rows are checked: fails with msg when no row has trip info
     * (a sub-entry row).
     */
    public static BillResponse checkDataRuleBase(DynamicObject bill, String msg) {
        boolean hasTripInfo = bill.getDynamicObjectCollection("entryentity").stream()
                .anyMatch(row -> !row.getDynamicObjectCollection("subentryentity").isEmpty());
        return hasTripInfo ? BillResponse.success() : BillResponse.emptyIsSuccess(msg);
    }

    /**
     * Gives ids to the entry rows (and sub-entry rows) that have none.
     */
    public static void fillEntryId(DynamicObject bill) {
        for (DynamicObject row : bill.getDynamicObjectCollection("entryentity")) {
            fillId(row);
            row.getDynamicObjectCollection("subentryentity").forEach(BatchBillCommonHelper::fillId);
        }
    }

    private static void fillId(DynamicObject row) {
        if (row.getLong("id") == 0L) {
            row.set("id", DB.genGlobalLongId());
        }
    }

    /**
     * Show parameter of the batch info dialog formId: edit status when editing, else new.
     */
    public static FormShowParameter getBatchBillInfoForm(String formId, boolean isEdit) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(formId);
        parameter.setStatus(isEdit ? OperationStatus.EDIT : OperationStatus.ADDNEW);
        return parameter;
    }

    /**
     * Fills the edit dialog from the source row (custom parameter sourceKey) of the row index in the
     * custom parameter rowIndexKey: each dialog field (key of propertyMap) takes the source row's field
     * (its value), on the header when the dialog declares it there, else on one new person row. Returns
     * the edited row index, -1 when there is nothing to edit.
     */
    public static int initEditInfoFormBase(IFormView view, String rowIndexKey, String sourceKey,
            Map<String, String> propertyMap) {
        Object rowIndex = view.getFormShowParameter().getCustomParam(rowIndexKey);
        Object source = view.getFormShowParameter().getCustomParam(sourceKey);
        if (!(rowIndex instanceof Number) || !(source instanceof DynamicObject)) {
            return -1;
        }
        IDataModel model = view.getModel();
        int personRow = -1;
        for (Map.Entry<String, String> property : propertyMap.entrySet()) {
            Object value = ((DynamicObject) source).get(property.getValue());
            if (model.getDataEntity().getDynamicObjectType().getProperty(property.getKey()) != null) {
                model.setValue(property.getKey(), value);
            } else {
                personRow = personRow < 0 ? model.createNewEntryRow("entryentity") : personRow;
                model.setValue(property.getKey(), value, personRow);
            }
        }
        return ((Number) rowIndex).intValue();
    }
}
