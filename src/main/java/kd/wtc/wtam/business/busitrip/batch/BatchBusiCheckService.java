/*
 * Performs the receiving side of batch business-trip validation: a BatchBusiCheckVo supplies
 * bills, operation key, row index and org scope, and the bills pass through staged checks merged
 * into one BatchBillCheckResult. Stages run in a fixed order (archive discarded, per-bill business
 * rules, repeat, quota) and share state: billDys holds bills still passing, failBillIds gathers
 * failed ids, resp gathers responses. After each stage failed bills leave billDys, so later stages
 * see only survivors, while the result is built against the full original list. resp and
 * failBillIds are never cleared, so a second call on one instance would mix results.
 */
package kd.wtc.wtam.business.busitrip.batch;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtam.business.busitrip.validation.TpRepeatWithVaValidation;
import kd.wtc.wtam.business.busitrip.validation.service.TpRepeatWithVaService;
import kd.wtc.wtam.common.constants.batch.BatchBusiCheckVo;
import kd.wtc.wtam.common.constants.batch.BatchBusiInfoConstants;
import kd.wtc.wtam.common.constants.batch.BatchBusiKDStringHelper;
import kd.wtc.wtbs.business.bill.batchbill.BatchBillCommonHelper;
import kd.wtc.wtbs.business.bill.batchbill.BatchBillUnifyService;
import kd.wtc.wtbs.business.web.applybill.operatecore.WtcAbstractUnityBillOperator;
import kd.wtc.wtbs.business.web.applybill.service.BustripBillCheckService;
import kd.wtc.wtbs.business.web.applybill.service.BustripBillPeriodService;
import kd.wtc.wtbs.business.web.applybill.validation.model.BillValidationParams;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillCheckResult;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillKDString;
import kd.wtc.wtbs.common.enums.ApplyBillCheckEnum;
import kd.wtc.wtbs.common.enums.bill.unify.BillSourceTypeEnum;
import kd.wtc.wtbs.common.enums.bill.unify.UnifyBillEnum;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;
import kd.wtc.wtbs.common.model.bill.va.VaBillVo;
import kd.wtc.wtbs.common.model.evaluation.DutyShift;
import kd.wtc.wtbs.common.model.evaluation.Shift;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtbs.common.util.third.time.StopWatch;
import kd.wtc.wtbs.common.util.third.util.StringUtils;

/**
 * 批量业务校验方法
 *
 */
public class BatchBusiCheckService implements BatchBusiInfoConstants {

    private static final Log LOG = LogFactory.getLog(BatchBusiCheckService.class);

    /**
     * 进入校验的批量单据
     *
     */
    private List<DynamicObject> oriBillDys = new ArrayList<>();

    /**
     * Bills from the same batch used only as extra context for the repeat check; they are grouped
     * by archive with the checked bills but never validated or reported themselves.
     */
    private List<DynamicObject> repeatBillDys = new ArrayList<>();

    /**
     * 尚未校验失败的单据
     */
    private List<DynamicObject> billDys = new ArrayList<>();
    /**
     * Holds one entry per business check response plus one per repeat failure, so a bill that
     * passes the business stage and then fails the repeat stage contributes two entries.
     */
    private final List<BillResponse> resp = Lists.newArrayList();
    /**
     * Ids of failed bills; it is consulted with contains whenever billDys is pruned.
     */
    private final List<Long> failBillIds = new ArrayList<>();

    /**
     * 批量校验错误信息前缀
     */
    private final String preFailMsg;

    /**
     * Carries app, auth entity, org scope, rule entity, operation key and the check-warning flag
     * into every BustripBillCheckService built here.
     */
    private final UnifyBillApplyAttr applyAttr;

    /**
     * -1 means the whole batch, so messages get the batch row prefix from handleBatchBillFailMsg;
     * a value of 0 or more keeps raw messages and uses the nameless discard message.
     */
    private int editIndex = -1 ;
    /**
     * Set only by checkChange; -1 makes checkChange also run the repeat and quota stages,
     * otherwise only the discard and business stages run.
     */
    private int changeIndex = -1;

    private String opKey;

    /**
     * Shared operator created once per checkBatchBusiBiz run and reused by every per-bill checker
     * and by the repeat stage's rule lookup; it stays null when no business check ran, which
     * disables the trip-versus-leave repeat check.
     */
    private WtcAbstractUnityBillOperator tpAutoOperator;

    /**
     * @param appId appId
     * @param authEntityId authEntityId
     */
    public BatchBusiCheckService(String appId, String authEntityId) {
        // Defaults to org 0 and an empty admin org set, and unlike the VO constructor sets no
        // entity number or operation key.
        this(appId, authEntityId, 0, Sets.newHashSet());
    }

    /**
     * @param appId appId
     * @param authEntityId authEntityId
     * @param orgId orgId
     * @param adminOrgSet adminOrgSet
     */
    public BatchBusiCheckService(String appId, String authEntityId, long orgId,
                                 Set<Long> adminOrgSet) {
        this.preFailMsg = BatchBillKDString.errorPrefix();
        this.applyAttr = new UnifyBillApplyAttr(appId, authEntityId);
        this.applyAttr.setSourceType(BillSourceTypeEnum.BATCH);
        this.applyAttr.setOrgId(orgId);
        this.applyAttr.setAdminOrgSet(adminOrgSet);
    }

    public BatchBusiCheckService(BatchBusiCheckVo batchBusiCheckVo) {
        this.preFailMsg = BatchBillKDString.errorPrefix();
        this.applyAttr = new UnifyBillApplyAttr(batchBusiCheckVo.getAppId(),
            batchBusiCheckVo.getAuthEntityId());
        // Rule entity number and operation key come from the dispatcher, e.g. wtam_busibillchange
        // for a change check.
        this.applyAttr.setEntityNumber(batchBusiCheckVo.getBizRuleEntityNumber());
        this.applyAttr.setOpKey(batchBusiCheckVo.getOpKey());
        this.applyAttr.setSourceType(BillSourceTypeEnum.BATCH);
        this.applyAttr.setOrgId(batchBusiCheckVo.getOrgId());
        this.applyAttr.setAdminOrgSet(batchBusiCheckVo.getAdminOrgIdSet());
    }

    /**
     * 批量业务申请单校验接口
     *
     * @param batchBusiCheckVo
     * {@link BatchBusiCheckVo}
     * @return 校验结果
     */
    public BatchBillCheckResult checkBatchBusiInfo(BatchBusiCheckVo batchBusiCheckVo) {
        LOG.info("BatchBusiCheckService.checkBatchBusiInfo begin");
        StopWatch stopWatch = StopWatch.createStarted();
        this.oriBillDys = batchBusiCheckVo.getCheckBillDys();
        this.billDys = Lists.newArrayList(this.oriBillDys);
        // The edit row arrives as checkIndex; with a non-negative value fail messages stay
        // unprefixed.
        this.editIndex = batchBusiCheckVo.getCheckIndex();
        this.opKey = batchBusiCheckVo.getOpKey();
        initAttrWarning(batchBusiCheckVo.getOpKey());
        long parentId = batchBusiCheckVo.getBatchBillParentId();
        // Assigned before check so the repeat stage groups these alongside the checked bills.
        this.repeatBillDys = batchBusiCheckVo.getForRepeatBillDys();
        BatchBillCheckResult check = check(parentId);
        stopWatch.stop();
        LOG.info("BatchBusiCheckService.checkBatchBusiInfo end,cost time:{}",
            stopWatch.getTime());
        return check;
    }
    /**
     * 业务校验
     *
     * @param batchBusiCheckVo batchBusiCheckVo
     * @return BatchBillCheckResult
     */
    public BatchBillCheckResult checkBatchApply(BatchBusiCheckVo batchBusiCheckVo) {
        LOG.info("BatchBusiCheckService.checkBatchApply begin");
        StopWatch stopWatch = StopWatch.createStarted();
        this.oriBillDys = batchBusiCheckVo.getCheckBillDys();
        // editIndex is not read from the VO here, so on a new instance it stays -1 and every
        // message gets the batch row prefix; repeatBillDys likewise stays an empty list.
        this.billDys = Lists.newArrayList(this.oriBillDys);
        this.opKey = batchBusiCheckVo.getOpKey();
        initAttrWarning(batchBusiCheckVo.getOpKey());
        long batchBillParentId = batchBusiCheckVo.getBatchBillParentId();
        BatchBillCheckResult check = check(batchBillParentId);
        stopWatch.stop();
        LOG.info("BatchBusiCheckService.checkBatchApply end,cost time:{}", stopWatch.getTime());
        return check;
    }

    /**
     * 业务变更校验
     *
     * @param batchBusiCheckVo batchBusiCheckVo
     * @return BatchBillCheckResult
     */
    public BatchBillCheckResult checkChange(BatchBusiCheckVo batchBusiCheckVo) {
        LOG.info("BatchBusiCheckService.checkChange begin");
        StopWatch stopWatch = StopWatch.createStarted();
        this.opKey = batchBusiCheckVo.getOpKey();
        initAttrWarning(batchBusiCheckVo.getOpKey());
        this.changeIndex = batchBusiCheckVo.getCheckIndex();
        this.oriBillDys = batchBusiCheckVo.getCheckBillDys();
        this.billDys = Lists.newArrayList(this.oriBillDys);
        // Only bills whose isnottrip flag is false go through the discard check; bills marked
        // isnottrip skip it but still go through checkBatchBusiBiz.
        List<DynamicObject> changeBusiBills = getChangeBusiBills();
        if (WTCCollections.isNotEmpty(changeBusiBills)) {
            LOG.info("BatchBusiCheckService.checkChange.checkAttFileDiscard，size:{}",
                changeBusiBills.size());
            checkAttFileDiscard(changeBusiBills);
        }
        LOG.info("BatchBusiCheckService.checkChange.checkBatchBusiBiz");
        checkBatchBusiBiz();
        // A negative change index means the whole batch changes, so the repeat and quota stages
        // run; a single changed row stops after the business stage.
        if (this.changeIndex < 0) {
            // Recomputed because checkBatchBusiBiz has just pruned failed bills from billDys.
            changeBusiBills = getChangeBusiBills();
            if (WTCCollections.isNotEmpty(changeBusiBills)) {
                LOG.info("BatchBusiCheckService.checkChange.checkBatchBusiRepeat，size:{}",
                    changeBusiBills.size());
                long batchBillParentId = batchBusiCheckVo.getBatchBillParentId();
                checkBatchBusiRepeat(changeBusiBills, batchBillParentId);
            }
            LOG.info("BatchBusiCheckService.checkChange.validateQuotaTryFrozen，size:{}",
                changeBusiBills.size());
            validateQuotaTryFrozen();
        }
        LOG.info("BatchBusiCheckService.checkChange.initBatchBillCheckResult");
        BatchBillCheckResult billCheckResult = initBatchBillCheckResult();
        stopWatch.stop();
        LOG.info("BatchBusiCheckService.checkChange end ,cost time:{}", stopWatch.getTime());
        return billCheckResult;
    }


    /**
     * 将批量单据拆分为业务单后按操作设置是否校验预警
     *
     * @param dataEntities dataEntities
     * @param operationKey operationKey
     */
    public void invokeQuotaInterface(DynamicObject[] dataEntities, String operationKey) {
        // Each batch document is split into trip bills using the current editIndex and changeIndex
        // before the list overload runs.
        List<DynamicObject> billDys = new ArrayList<>(16);
        for (DynamicObject batchBillDy : dataEntities) {
            billDys.addAll(transferBatchBusiEntryToBusiTrip(batchBillDy));
        }
        invokeQuotaInterface(billDys, operationKey);
    }

    /**
     * 提交/提交生效时校验预警
     *
     * @param billDys billDys
     * @param operationKey operationKey
     */
    public void invokeQuotaInterface(List<DynamicObject> billDys, String operationKey) {
        // Only the check-warning flag changes: true for submit or submiteffect, false for any
        // other key.
        if (this.applyAttr != null) {
            this.applyAttr.setCheckWarning(StringUtils.equalsAny(operationKey,
                "submit", "submiteffect"));
        }
    }

    /**
     * check
     *
     * @param batchBillParentId batchBillParentId
     * @return 校验结果
     */
    private BatchBillCheckResult check(long batchBillParentId) {
        // 校验有效开始
        LOG.info("BatchBusiCheckService.check.checkAttFileDiscard");
        // Each stage prunes billDys, so a bill failing the discard check never reaches the
        // business or repeat stages.
        checkAttFileDiscard(this.billDys);
        LOG.info("BatchBusiCheckService.check.checkBatchBusiBiz");
        checkBatchBusiBiz();
        LOG.info("BatchBusiCheckService.check.checkBatchBusiRepeat");
        checkBatchBusiRepeat(this.billDys, batchBillParentId);
        LOG.info("BatchBusiCheckService.check.validateQuotaTryFrozen");
        validateQuotaTryFrozen();
        LOG.info("BatchBusiCheckService.check.initBatchBillCheckResult");
        // The result is built from oriBillDys, the full original list, not the pruned billDys.
        return initBatchBillCheckResult();
    }

    private BatchBillCheckResult initBatchBillCheckResult() {
        return BatchBillCommonHelper.buildBatchBillCheckResult(this.resp,
            this.failBillIds, this.oriBillDys, true);
    }

    /**
     * 校验档案是否已废弃
     *
     */
    private void checkAttFileDiscard(List<DynamicObject> checkBillDys) {
        String errMsg = BatchBusiKDStringHelper.attFileDiscard();
        String errMsgNoName = BatchBusiKDStringHelper.attFileDiscardNoName();
        // The message function gets a tuple whose key and value fill the two placeholders of the
        // named message; during a single-row edit the nameless variant is used instead.
        BatchBillCommonHelper.checkAttFileDiscardBase(checkBillDys,
            "attfile.id", tuple -> this.editIndex > -1 ? errMsgNoName :
                MessageFormat
                .format(errMsg, tuple.getKey(), tuple.getValue()),
            this.failBillIds, this.resp);
        // Pruning runs against every id collected so far, not just the ids from this stage.
        if (WTCCollections.isNotEmpty(this.failBillIds)) {
            this.billDys.removeIf(item -> this.failBillIds.contains(item.getLong("id")));
        }
    }

    /**
     * 批量业务申请面对逐个业务申请单校验生成 BillResponse
     *
     */
    private void checkBatchBusiBiz() {
        if (WTCCollections.isEmpty(this.billDys)) {
            return;
        }
        // This checker over all remaining bills is built only to obtain a shared operator;
        // checkAll is never called on it.
        final BustripBillCheckService tpBillCheckService = new BustripBillCheckService(
            ApplyBillCheckEnum.BUSTRIP, UnifyBillEnum.TP, this.billDys,
            null, this.applyAttr);
        // 生成共用的tpOperator
        this.tpAutoOperator = tpBillCheckService.getTpOperator();
        for (DynamicObject billDy : this.billDys) {
            // Each bill is checked alone in a one-element modifiable list, so responses and
            // failures map one-to-one to bills while the operator is shared.
            BustripBillCheckService billCommonCheckerService = new BustripBillCheckService(
                ApplyBillCheckEnum.BUSTRIP, UnifyBillEnum.TP,
                WTCCollections.modifiableList(billDy), this.tpAutoOperator, this.applyAttr);
            BillResponse response = billCommonCheckerService.checkAll();
            // The response is added before its messages are rewritten, but the same object is
            // mutated below, so resp ends up holding the prefixed text.
            resp.add(response);
            List<String> failMsgs = response.getMessage();
            List<String> warnMessage = response.getWarnMessage();
            List<String> batchFailMsgs = new ArrayList<>(failMsgs.size());
            List<String> warnBatchFailMsgs = new ArrayList<>(warnMessage.size());
            //提前拼接批量明细行
            for (String failMsg : failMsgs) {
                // Example: with editIndex -1 a message passes through handleBatchBillFailMsg with
                // this bill and preFailMsg; with editIndex 2 it is kept verbatim.
                if (this.editIndex < 0) {
                    failMsg = BatchBillUnifyService.getInstance()
                        .handleBatchBillFailMsg(billDy,
                            failMsg, preFailMsg);
                }
                batchFailMsgs.add(failMsg);
            }
            // The detailed validation result is cleared, leaving only the message lists on the
            // response.
            response.setBillValidationResult(null);
            response.setMessage(batchFailMsgs);
            for (String warnMsg : warnMessage) {
                if (this.editIndex < 0) {
                    warnMsg = BatchBillUnifyService.getInstance()
                        .handleBatchBillFailMsg(billDy, warnMsg,
                            preFailMsg);
                }
                warnBatchFailMsgs.add(warnMsg);
            }
            response.setWarnMessage(warnBatchFailMsgs);
            // Warnings alone never mark a bill failed; only isSuccess decides.
            if (!response.isSuccess()) {
                this.failBillIds.add(billDy.getLong("id"));
            }
        }
        if (WTCCollections.isNotEmpty(this.failBillIds)) {
            this.billDys.removeIf(item -> this.failBillIds.contains(item.getLong("id")));
        }
    }

    /**
     * 重复校验
     *
     */
    private void checkBatchBusiRepeat(List<DynamicObject> checkBillDys,
                                      long batchBillParentId) {
        if (WTCCollections.isEmpty(checkBillDys)) {
            return;
        }
        BustripBillPeriodService periodService = new BustripBillPeriodService();
        final ExtendedDataEntity[] dataEntities = buildExtendedDataEntities(checkBillDys);

        // tpMap:<attFileId, [tpDys]>
        Map<Long, List<DynamicObject>> tpMap = new HashMap<>();
        // shiftInfoMap: <attFileId, [(dutyShift, shift)]>
        Map<Long, List<Tuple<DutyShift, Shift>>> shiftInfoMap = periodService
            .checkTpBillRepeat(dataEntities, Collections.emptyMap(), tpMap);
        // A null shift map is normalised so the lookups below can use getOrDefault.
        if (shiftInfoMap == null) {
            shiftInfoMap = Collections.emptyMap();
        }
        // A parent id of 0 skips same-batch filtering.
        if (batchBillParentId != 0) {
            filterSameBatchTpBills(tpMap, batchBillParentId);
        }

        // 表单规则是否启用业务单与休假单的重复校验
        boolean checkTpRepeatWithVa =
            tpAutoOperator != null && tpAutoOperator.getBizRuleConfig()
                .canDoRun("kd.wtc.wtam.opplugin.web.busitripbill.validation.TpRepeatWithVaValidator");
        // The trip-versus-leave check needs a shared operator whose rule config enables that
        // validator; otherwise the leave map stays empty and the check is skipped.
        Map<Long, List<VaBillVo>> vaBillVoInfoMap = Collections.emptyMap();
        if (checkTpRepeatWithVa) {
            vaBillVoInfoMap = new TpRepeatWithVaService().getVaBillVoInfoMap(dataEntities);
        }
        BillValidationParams billValidationParams = new BillValidationParams(tpAutoOperator,
            ApplyBillCheckEnum.BUSTRIP);
        // Built from checkBillDys plus repeatBillDys, so overlaps among bills of the same batch
        // are visible per archive.
        Map<Long, List<DynamicObject>> attFileToBustripMap = buildAttFileToBustripMap(
            checkBillDys);
        for (DynamicObject billDy:checkBillDys) {
            long attFileBoId = billDy.getLong("attfile.id");

            List<Tuple<DutyShift, Shift>> tuples = shiftInfoMap.
                    getOrDefault(attFileBoId, Collections.emptyList());
            // The leave overlap check only runs when the period repeat check returned null or
            // success, so a bill reports at most one repeat failure.
            BillResponse response = periodService.checkAllOfRepeat(billDy, tuples, attFileBoId, tpMap, attFileToBustripMap);
            if ((response == null || response.isSuccess()) && checkTpRepeatWithVa) {
                response = TpRepeatWithVaValidation.newInstance(billDy, tuples, vaBillVoInfoMap)
                    .validate(billValidationParams);
            }
            collectFailResult(billDy, response);
        }
        if (WTCCollections.isNotEmpty(this.failBillIds)) {
            this.billDys.removeIf(item -> this.failBillIds.contains(item.getLong("id")));
        }
    }

    /**
     * 构造ExtendedDataEntity
     *
     * @return ExtendedDataEntity
     */
    private ExtendedDataEntity[] buildExtendedDataEntities(List<DynamicObject> checkBillDys) {
        ExtendedDataEntity[] dataEntities = new ExtendedDataEntity[checkBillDys.size()];
        for (int i = 0; i < checkBillDys.size(); i++) {
            DynamicObject dy = checkBillDys.get(i);
            // The same index i is passed for both index arguments.
            dataEntities[i] = new ExtendedDataEntity(dy, i, i);
        }
        return dataEntities;
    }

    /**
     * 构造同批及批入单据
     *
     * @return attFileToBustripMap
     */
    private Map<Long, List<DynamicObject>> buildAttFileToBustripMap(List<DynamicObject> checkBillDys) {
        List<DynamicObject> allBatchBills = new ArrayList<>();
        if (WTCCollections.isNotEmpty(this.repeatBillDys)) {
            allBatchBills.addAll(this.repeatBillDys);
        }
        allBatchBills.addAll(checkBillDys);
        // Example: repeat bills on archives 1 and 2 plus a checked bill on archive 1 give
        // {1:[repeat, checked], 2:[repeat]}, with repeat bills first within each group.
        return allBatchBills.stream().collect(Collectors.groupingBy(item -> item.getLong("attfile.id")));
    }

    /**
     * 收集重复校验结果
     *
     */
    private void collectFailResult(DynamicObject billDy, BillResponse response) {
        if (response == null || response.isSuccess()) {
            return;
        }
        // Only the top error message is kept; a failing response whose top message is empty leaves
        // the bill unmarked and adds nothing to resp.
        String failMsg = response.topErrMsg();
        if (StringUtils.isEmpty(failMsg)) {
            return;
        }
        if (this.editIndex < 0) {
            failMsg = BatchBillUnifyService.getInstance().handleBatchBillFailMsg(billDy,
                    failMsg, this.preFailMsg);
        }
        // A new response wraps the single message rather than storing the original response.
        resp.add(BillResponse.emptyIsSuccess(failMsg));
        this.failBillIds.add(billDy.getLong("id"));
    }

    private void validateQuotaTryFrozen() {
    }

    private List<DynamicObject> transferBatchBusiEntryToBusiTrip(DynamicObject batchBusiBill) {
        return BatchBusiModelTransferUtil.transferBatchBusiEntryToBusiTrip(batchBusiBill, this.editIndex, this.changeIndex);
    }

    private List<DynamicObject> getChangeBusiBills() {
        // Keeps bills whose isnottrip flag is false, read from the current billDys so earlier
        // pruning is respected.
        return this.billDys.stream().filter(item -> !item.getBoolean("isnottrip"))
            .collect(Collectors.toList());
    }

    /**
     * 过滤与当前批量单据同批的业务单
     *
     * @param tpMap tpMap
     * @param batchBillParentId batchBillParentId
     */
    private void filterSameBatchTpBills(Map<Long, List<DynamicObject>> tpMap, long batchBillParentId) {
        for (Map.Entry<Long, List<DynamicObject>> entry : tpMap.entrySet()) {
            List<DynamicObject> filtered = entry.getValue().stream()
                .filter(dy -> {
                    long mid = dy.getLong("mid");
                    // Keeps trips with mid 0 or a different mid. Example with parent 100: mid 100
                    // is dropped, while mid 0 and mid 55 stay, so trips whose mid equals the
                    // current batch parent are not compared.
                    return mid == 0 || mid != batchBillParentId;
                })
                .collect(Collectors.toList());
            // Entries are replaced in place through setValue; an archive may end with an empty
            // list but is not removed.
            entry.setValue(filtered);
        }
    }

    /**
     * 赋值 CheckWarning 状态码
     *
     * @param opKey opKey
     */
    private void initAttrWarning(String opKey) {
        // Same rule as invokeQuotaInterface: warnings are checked only for submit and
        // submiteffect.
        if (this.applyAttr != null) {
            this.applyAttr.setCheckWarning(StringUtils.equalsAny(opKey,
                "submit", "submiteffect"));
        }
    }

}
