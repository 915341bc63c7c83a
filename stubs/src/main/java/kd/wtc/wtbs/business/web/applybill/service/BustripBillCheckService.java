// Stand-in for the attendance base application's business-trip bill check service. Plain rules (checkAll):
// the attendance file exists in the store and is not discarded (its "discarded" flag); each row passes
// BustripEntityCheckService's row rules (trip type, dates and methods, start not after end, apply time
// above zero); no two rows of the bill that are not cancelled overlap (BustripBillPeriodService's spans).
// getApplyTime writes each row's time in its unit (triptime), in the other unit (efftctime) and the unit.
// Errors of the n-th bill of the service are under key n, each with its row index (-1 the header).
package kd.wtc.wtbs.business.web.applybill.service;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.business.bill.BillUnifyKDStringHelper;
import kd.wtc.wtbs.business.web.applybill.operatecore.WtcAbstractUnityBillOperator;
import kd.wtc.wtbs.common.enums.ApplyBillCheckEnum;
import kd.wtc.wtbs.common.enums.bill.BillTypeEnum;
import kd.wtc.wtbs.common.enums.bill.BillValidFailEnum;
import kd.wtc.wtbs.common.enums.bill.unify.UnifyBillEnum;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.ValidateErrorInfo;
import kd.wtc.wtbs.common.model.bill.BillApplyTimeResult;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;

public class BustripBillCheckService {

    private final ApplyBillCheckEnum applyBillCheckEnum;

    private final UnifyBillEnum unifyBillEnum;

    private final List<DynamicObject> billDys;

    private WtcAbstractUnityBillOperator tpOperator;

    private final UnifyBillApplyAttr applyAttr;

    /**
     * @param tpOperator the shared operator, or null to create one
     */
    public BustripBillCheckService(ApplyBillCheckEnum applyBillCheckEnum, UnifyBillEnum unifyBillEnum,
            List<DynamicObject> billDys, WtcAbstractUnityBillOperator tpOperator, UnifyBillApplyAttr applyAttr) {
        this.applyBillCheckEnum = applyBillCheckEnum;
        this.unifyBillEnum = unifyBillEnum;
        this.billDys = billDys;
        this.tpOperator = tpOperator;
        this.applyAttr = applyAttr;
    }

    /**
     * Full business check of the bills; key 0 of the validate-error map holds the first bill's
     * errors.
     */
    public BillResponse checkAll() {
        Map<Integer, List<ValidateErrorInfo>> errors = new HashMap<>();
        for (int billIndex = 0; billIndex < billDys.size(); billIndex++) {
            DynamicObject bill = billDys.get(billIndex);
            List<ValidateErrorInfo> billErrors = new ArrayList<>();
            long attFileBoId = bill.getLong("attfile");
            DynamicObject attFile = attFileBoId == 0L ? null : new HRBaseServiceHelper("wtp_attfilebo").loadSingle(attFileBoId);
            if (attFile == null) {
                billErrors.add(error(-1, BillValidFailEnum.BILL_MUST, Collections.singletonList(ResManager.loadKDString(
                        "考勤档案不存在。", "BustripBillCheckService_0", "wtc-wtbs-business"))));
            } else if (attFile.getBoolean("discarded")) {
                billErrors.add(error(-1, BillValidFailEnum.FILE_ABANDON, Collections.singletonList(
                        BillUnifyKDStringHelper.notEffAttFile(BillTypeEnum.EVECTIONBILL.getBillName(), attFile.getString("number")))));
            }
            List<DynamicObject> rows = bill.getDynamicObjectCollection("entryentity");
            for (int index = 0; index < rows.size(); index++) {
                List<String> rowErrors = new ArrayList<>();
                BustripEntityCheckService.checkEntry(rows.get(index), rowErrors);
                if (!rowErrors.isEmpty()) {
                    billErrors.add(error(index, BillValidFailEnum.ENTRY_LEGAL, rowErrors));
                }
                for (int earlier = 0; earlier < index; earlier++) {
                    if (BustripBillPeriodService.overlap(BustripBillPeriodService.rowSpan(rows.get(earlier)),
                            BustripBillPeriodService.rowSpan(rows.get(index)))) {
                        billErrors.add(error(index, BillValidFailEnum.OVERLAPPING, Collections.singletonList(
                                ResManager.loadKDString("第{0}行与第{1}行的出差时间重叠。", "BustripBillCheckService_1",
                                        "wtc-wtbs-business", earlier + 1, index + 1))));
                    }
                }
            }
            if (!billErrors.isEmpty()) {
                errors.put(billIndex, billErrors);
            }
        }
        return respond(errors);
    }

    /**
     * Computes the apply time and writes triptime, efftctime and unit on each row of the bills.
     */
    public BillResponse getApplyTime() {
        Map<Integer, List<ValidateErrorInfo>> errors = new HashMap<>();
        for (int billIndex = 0; billIndex < billDys.size(); billIndex++) {
            List<DynamicObject> rows = billDys.get(billIndex).getDynamicObjectCollection("entryentity");
            for (int index = 0; index < rows.size(); index++) {
                List<String> rowErrors = new ArrayList<>();
                BillApplyTimeResult time = BustripEntityCheckService.checkEntry(rows.get(index), rowErrors);
                if (rowErrors.isEmpty()) {
                    rows.get(index).set("triptime", time.getTimeByUnit());
                    rows.get(index).set("efftctime", time.getOtherTime());
                    rows.get(index).set("unit", time.getUnit());
                } else {
                    errors.computeIfAbsent(billIndex, key -> new ArrayList<>())
                            .add(error(index, BillValidFailEnum.ENTRY_LEGAL, rowErrors));
                }
            }
        }
        return respond(errors);
    }

    /**
     * The operator shared with the other check services of the same bills.
     */
    public WtcAbstractUnityBillOperator getTpOperator() {
        if (tpOperator == null) {
            tpOperator = new WtcAbstractUnityBillOperator(applyAttr.getEntityNumber()) {
            };
        }
        return tpOperator;
    }

    private static ValidateErrorInfo error(int entryIndex, BillValidFailEnum failCode, List<String> reasons) {
        return new ValidateErrorInfo(entryIndex, failCode, new ArrayList<>(reasons));
    }

    private static BillResponse respond(Map<Integer, List<ValidateErrorInfo>> errors) {
        List<String> messages = new ArrayList<>();
        errors.values().forEach(list -> list.forEach(error -> messages.addAll(error.getFailReasonList())));
        BillResponse response = new BillResponse(errors.isEmpty(), messages, null);
        response.setValidateErrorInfoMap(errors);
        return response;
    }
}
