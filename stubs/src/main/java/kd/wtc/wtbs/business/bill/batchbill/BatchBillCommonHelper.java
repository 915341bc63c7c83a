// Stand-in for the attendance base application's batch bill helpers (issue 5).
package kd.wtc.wtbs.business.bill.batchbill;

import java.util.List;
import java.util.Map;
import java.util.function.Function;
import java.util.function.IntFunction;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckResult;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.util.Tuple;

public class BatchBillCommonHelper {

    private BatchBillCommonHelper() {
    }

    /**
     * Result of a batch check from the responses, the failed bill ids and all original bills.
     */
    public static BatchBillCheckResult buildBatchBillCheckResult(List<BillResponse> responses, List<Long> failBillIds,
            List<DynamicObject> bills, boolean flag) {
        throw new UnsupportedOperationException("issue 5: BatchBillCommonHelper.buildBatchBillCheckResult");
    }

    /**
     * Adds the ids of bills whose attendance file (read at attFileKey) is discarded to failBillIds
     * and a failed response built with msgFn (file number, name) to responses.
     */
    public static void checkAttFileDiscardBase(List<DynamicObject> bills, String attFileKey,
            Function<Tuple<String, String>, String> msgFn, List<Long> failBillIds, List<BillResponse> responses) {
        throw new UnsupportedOperationException("issue 5: BatchBillCommonHelper.checkAttFileDiscardBase");
    }

    /**
     * Fails with msgFn(max) when hasCount rows exceed max.
     */
    public static BillResponse checkBatchBillMaxEntry(IDataModel model, int hasCount, int max, IntFunction<String> msgFn) {
        throw new UnsupportedOperationException("issue 5: BatchBillCommonHelper.checkBatchBillMaxEntry");
    }

    /**
     * Fails with msgFn(maxRange) when the days between the minKey and maxKey dates exceed maxRange.
     */
    public static BillResponse checkBatchDateRange(IDataModel model, String maxKey, String minKey, int maxRange,
            IntFunction<String> msgFn) {
        throw new UnsupportedOperationException("issue 5: BatchBillCommonHelper.checkBatchDateRange");
    }

    /**
     * Base check of a batch bill before its rows are checked; msg is the failure text.
     */
    public static BillResponse checkDataRuleBase(DynamicObject bill, String msg) {
        throw new UnsupportedOperationException("issue 5: BatchBillCommonHelper.checkDataRuleBase");
    }

    /**
     * Gives ids to the entry rows (and sub-entry rows) that have none.
     */
    public static void fillEntryId(DynamicObject bill) {
        throw new UnsupportedOperationException("issue 5: BatchBillCommonHelper.fillEntryId");
    }

    /**
     * Show parameter of the batch info dialog formId.
     */
    public static FormShowParameter getBatchBillInfoForm(String formId, boolean isEdit) {
        throw new UnsupportedOperationException("issue 5: BatchBillCommonHelper.getBatchBillInfoForm");
    }

    /**
     * Fills the edit dialog from the source row named by the custom params; returns the edited
     * row index, -1 when there is nothing to edit.
     */
    public static int initEditInfoFormBase(IFormView view, String rowIndexKey, String sourceKey,
            Map<String, String> propertyMap) {
        throw new UnsupportedOperationException("issue 5: BatchBillCommonHelper.initEditInfoFormBase");
    }
}
