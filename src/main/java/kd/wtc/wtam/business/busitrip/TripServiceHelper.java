/*
 * Serves business-trip bills to SDK callers in three ways: it computes apply time, looks up trip
 * plans and rules, and validates bills. Apply-time and validation work on copies of the caller's
 * bills. Missing header and entry ids get fresh global ids, referenced base data is loaded, and
 * only the bills that pass one check stage go on to the next, so a bill that fails early gets
 * exactly one error result. Apply time is computed per copy and written back to the original by
 * copy id. Plan and rule lookup keeps several lists aligned by the caller's query index and loads
 * plans, rules and trip-setting history once for the whole batch.
 */
package kd.wtc.wtam.business.busitrip;

import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.stream.Collectors;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.db.DB;
import kd.bos.entity.ExtendedDataEntity;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.hr.hbp.common.util.guava.ImmutableSetUtil;
import kd.sdk.wtc.wtam.business.tp.TripRuleCalInfo;
import kd.sdk.wtc.wtam.business.tp.validate.TpBillValidateErrorInfo;
import kd.sdk.wtc.wtam.business.tp.validate.TpBillValidateResp;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;
import kd.sdk.wtc.wtbs.business.bill.BillValidateErrorInfo;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleQuery;
import kd.sdk.wtc.wtp.business.tripplan.TripPlanRuleResp;
import kd.wtc.wtam.business.busitrip.validation.TpRepeatWithVaValidation;
import kd.wtc.wtam.business.busitrip.validation.service.TpRepeatWithVaService;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.business.bill.BillUnifyKDStringHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.business.web.applybill.commonhelper.UnifyBillCommonHelper;
import kd.wtc.wtbs.business.web.applybill.operatecore.WtcAbstractUnityBillOperator;
import kd.wtc.wtbs.business.web.applybill.service.BustripBillCheckService;
import kd.wtc.wtbs.business.web.applybill.service.BustripBillPeriodService;
import kd.wtc.wtbs.business.web.applybill.validation.model.BillValidationParams;
import kd.wtc.wtbs.business.web.billservice.common.BillSetCommonService;
import kd.wtc.wtbs.business.web.billservice.plan.BillPlanService;
import kd.wtc.wtbs.business.web.billservice.rule.BillRuleService;
import kd.wtc.wtbs.common.bill.BillCommonKDString;
import kd.wtc.wtbs.common.enums.ApplyBillCheckEnum;
import kd.wtc.wtbs.common.enums.AttFileScheduleConfig;
import kd.wtc.wtbs.common.enums.WTCBillChangeEnum;
import kd.wtc.wtbs.common.enums.bill.BillTypeEnum;
import kd.wtc.wtbs.common.enums.bill.BillValidFailEnum;
import kd.wtc.wtbs.common.enums.bill.PlanSceneEnum;
import kd.wtc.wtbs.common.enums.bill.unify.BillSourceTypeEnum;
import kd.wtc.wtbs.common.enums.bill.unify.UnifyBillEnum;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.ValidateErrorInfo;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;
import kd.wtc.wtbs.common.model.bill.va.VaBillVo;
import kd.wtc.wtbs.common.model.billservice.BillDutyDatePlanInfo;
import kd.wtc.wtbs.common.model.billservice.BillDutyDateRuleInfo;
import kd.wtc.wtbs.common.model.billservice.BillRuleField;
import kd.wtc.wtbs.common.model.billservice.BillSetSpiltRangeQuery;
import kd.wtc.wtbs.common.model.evaluation.DutyShift;
import kd.wtc.wtbs.common.model.evaluation.Shift;
import kd.wtc.wtbs.common.util.Tuples;
import kd.wtc.wtbs.common.util.Tuples.Tuple2;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtbs.common.util.third.util.CollectionUtils;

/**
 * desc: 出差单帮助类
 */
public class TripServiceHelper {
    /**
     * Eagerly created single instance. The class keeps no mutable state, so all callers share this
     * object through getInstance.
     */
    private static TripServiceHelper instance = new TripServiceHelper();
    private TripServiceHelper() {
    }
    /**
     * 计算申请时间所需的表头和分录必填字段
     */
    private static Set<String> TP_APPLYTIME_HEAD_PROP = ImmutableSetUtil.of("attfile");
    /**
     * Entry fields that getTripApplyTime checks twice, together with the header attfile field. The
     * first pass checks that they are filled. The second pass runs after base data is loaded, with
     * the same field sets but a different message.
     */
    private static Set<String> TP_APPLYTIME_ENTRY_PROP = ImmutableSetUtil.of("startdate", "enddate",
                                                                             "busitriptype", "startmethod", "endmethod");
    public static TripServiceHelper getInstance() {
        return instance;
    }

    /**
     * Returns one result per input bill, with the original bill attached to each. Null or empty
     * input gives an empty list. Each bill goes through a presence check, a base-data check, then
     * the apply-time calculation. A failure at any stage ends that bill's path, but its failing
     * result is still returned.
     */
    public List<BillUnifyResult> getTripApplyTime(List<DynamicObject> billDyns) {
        if(WTCCollections.isEmpty(billDyns)) {
            return Collections.emptyList();
        }
        // Calculation runs only on the copies, keyed by their id after the id reset. The caller's
        // bills change only when reWriteTpApplyTime writes the apply-time fields back for
        // successful copies.
        Map<Long, Tuple2<DynamicObject, DynamicObject>> idAndDys = copyTpDyn(billDyns);
        // 重新赋值用新的
        List<DynamicObject> newDys = idAndDys.values().stream().map(dyItem -> dyItem.item2).collect(Collectors.toList());
        // Collects the results of every stage, keyed by copy id. A bill removed by filterByFailDy
        // never reaches a later stage, so each id ends up with one result.
        Map<Long, BillUnifyResult> billUnifyResults = Maps.newHashMapWithExpectedSize(newDys.size());
        // 校验是否填写了必填字段
        String emptyTip = ResManager.loadKDString("“%1$s”未填写，请检查后重试。",
            "TripSdkHelper_0", "wtc-wtam-business");
        // The %1$s placeholder receives the missing field's name. Bills that fail here are removed
        // before base data is loaded, so later lookups never see them.
        Map<Long, BillUnifyResult> emptyResult = BusiTripBillService.getInstance()
            .checkBillMustInput(newDys, TP_APPLYTIME_HEAD_PROP, TP_APPLYTIME_ENTRY_PROP, emptyTip);
        billUnifyResults.putAll(emptyResult);
        // 往后传单据，过滤失败的
        List<DynamicObject> afterEmpty = filterByFailDy(emptyResult, newDys);
        // 获取必填字段对应的基础资料
        BillCommonService.getInstance().initAttFileDyByAttFileBoId(afterEmpty);
        // Loads the attendance file and the entry reference fields for the remaining bills. The
        // attendance file load on the line above is repeated inside initBaseData.
        initBaseData(afterEmpty);
        // 检查基础资料是否存在
        String baseDataErrorTip = ResManager.loadKDString("“%1$s”不存在，请检查后重试。",
            "TripSdkHelper_1", "wtc-wtam-business");
        // Runs the same check with the same head and entry field sets as the presence check, now
        // after loading, and reports failures with the does-not-exist message instead.
        Map<Long, BillUnifyResult> illegalResult = BusiTripBillService.getInstance()
            .checkBillMustInput(afterEmpty, TP_APPLYTIME_HEAD_PROP, TP_APPLYTIME_ENTRY_PROP, baseDataErrorTip);
        // 只保留校验成功的单据，必填校验和基础资料校验用同一个方法，只是提示信息不同
        List<DynamicObject> afterLegal = filterByFailDy(illegalResult, afterEmpty);
        billUnifyResults.putAll(illegalResult);
        // 初始化UnifyBillApplyAttr，实体编码从单据中获取
        String entityNumber = billDyns.get(0).getDynamicObjectType().getName();
        // The entity number comes from the first original bill, so all bills are treated as one
        // type. If every bill already failed, the services below are built over an empty list and
        // the loop does nothing.
        UnifyBillApplyAttr applyAttr = new UnifyBillApplyAttr();
        applyAttr.setSourceType(BillSourceTypeEnum.SDK);
        // 使用复制出的新单据
        applyAttr.setBillDys(afterLegal);
        applyAttr.setEntityNumber(entityNumber);
        // 按保存操作处理
        applyAttr.setOpKey("save");
        // 初始化BustripBillCheckService，使用新单据计算
        BustripBillCheckService tpBillCheckService = new BustripBillCheckService(ApplyBillCheckEnum.BUSTRIP,
            UnifyBillEnum.TP, afterLegal, null, applyAttr);
        // 获取出差操作插件
        WtcAbstractUnityBillOperator tpOperator = tpBillCheckService.getTpOperator();
        // 逐个执行申请时间计算
        for (DynamicObject billDyn : afterLegal) {
            // Builds a one-bill service per bill that reuses the operator taken from the batch
            // service above. Each response's errors therefore belong to this bill alone. The batch
            // service is used only to obtain that operator.
            BustripBillCheckService tpBillCheckServiceSingle = new BustripBillCheckService(ApplyBillCheckEnum.BUSTRIP,
                UnifyBillEnum.TP, Lists.newArrayList(billDyn), tpOperator, applyAttr);
            // 计算申请时间
            BillResponse billResponse = tpBillCheckServiceSingle.getApplyTime();
            // 获取计算结果
            billUnifyResults.put(billDyn.getLong("id"), getFailInfo(billResponse, billDyn));
        }
        // Maps results back from copy ids to the caller's original bills.
        return reWriteTpApplyTime(idAndDys, billUnifyResults);
    }
    /**
     * 检查未通过的单据，返回通过的单据
     * @param failResult 单据校验结果
     * @param billDyns 所有单据
     * @return 校验成功的单据
     */
    private List<DynamicObject> filterByFailDy(Map<Long, BillUnifyResult> failResult,
        List<DynamicObject> billDyns) {
        // A null or empty result map means nothing failed, and the input list itself is returned,
        // not a copy.
        if (WTCCollections.isEmpty(failResult)) {
            return billDyns;
        }
        Set<Long> failIds = new HashSet<>(16);
        for (Map.Entry<Long, BillUnifyResult> idAndResult : failResult.entrySet()) {
            // Only results marked unsuccessful exclude a bill, so a map holding only successes
            // keeps every bill.
            if (!idAndResult.getValue().isSuccess()) {
                failIds.add(idAndResult.getKey());
            }
        }
        List<DynamicObject> result = new ArrayList<>(10);
        for(DynamicObject billDyn : billDyns) {
            // Matching is by id, which is why copies get ids before any check runs. A bill sharing
            // an id with a failing bill is dropped as well.
            if (!failIds.contains(billDyn.getLong("id"))) {
                result.add(billDyn);
            }
        }
        return result;
    }
    /**
     * 把新单据的计算结果写回原单据
     * @param idAndDys 新老单据map key:新单据ID value:元组 item1:老的出差单数据 item2:新的出差单数据
     * @param billUnifyResults 各新单据的计算结果
     * @return 返回计算结果
     */
    private List<BillUnifyResult> reWriteTpApplyTime(Map<Long, Tuple2<DynamicObject, DynamicObject>> idAndDys,
        Map<Long, BillUnifyResult> billUnifyResults) {
        // The map is empty only when the input was, since copyTpDyn adds one entry per bill unless
        // two copies end up with the same id.
        if (WTCCollections.isEmpty(idAndDys)) {
            return Collections.emptyList();
        }
        List<BillUnifyResult> result = Lists.newArrayListWithExpectedSize(idAndDys.size());
        BillCommonService instance = BillCommonService.getInstance();
        for (Map.Entry<Long, Tuple2<DynamicObject, DynamicObject>> idAndDyItem : idAndDys.entrySet()) {
            // Results are keyed by copy id, which is also the key of this map, so each pair finds
            // the result computed for its copy.
            BillUnifyResult billUnifyResult = billUnifyResults.get(idAndDyItem.getKey());
            DynamicObject oldDy = idAndDyItem.getValue().item1;
            DynamicObject newDy = idAndDyItem.getValue().item2;
            if (null == billUnifyResult) {
                // 未获取到计算结果也未报错的情况，按成功处理
                billUnifyResult = new BillUnifyResult();
                billUnifyResult.setSuccess(true);
                billUnifyResult.setBillDyn(oldDy);
                billUnifyResult.setBillValidateErrorInfo(new TreeMap<>());
            }
            // Only successful copies have their computed values copied back. synVal is given the
            // triptime, efftctime and unit fields and the entryentity entry key. A failed bill
            // leaves the caller's data as it was.
            if (billUnifyResult.isSuccess()) {
                // 把申请结果更新到老数据中
                instance.synVal(newDy, oldDy, Collections.emptySet(),
                    Sets.newHashSet("triptime", "efftctime", "unit"),
                    "entryentity");
            }
            // 结果中返回原单据
            billUnifyResult.setBillDyn(oldDy);
            // Every result carries the caller's original object rather than the copy. The result
            // order follows HashMap iteration over copy ids, not the input list order.
            result.add(billUnifyResult);
        }
        // Runs once over the full result list after every original bill has been set, using the
        // same entryentity key.
        BillCommonService.getInstance().supplementOtherEntryFail(result,
            "entryentity");
        return result;
    }

    /**
     * 复制出差单
     * @param oriDyns 原单据
     * @return key:新单据ID value:元组 item1:原单据 item2:复制后的单据
     */
    private Map<Long, Tuple2<DynamicObject, DynamicObject>> copyTpDyn(List<DynamicObject> oriDyns) {
        // The loop below pairs original i with copy i by index. It relies on copyDy returning one
        // copy per original, in the same order.
        List<DynamicObject> newDyns = BillCommonService.getInstance().copyDy(oriDyns);
        // 重置出差单ID
        resetBillIds(newDyns);
        Map<Long, Tuple2<DynamicObject, DynamicObject>> result = Maps.newHashMapWithExpectedSize(oriDyns.size());
        for (int index = 0; index < oriDyns.size(); index++) {
            DynamicObject oriDy = oriDyns.get(index);
            DynamicObject newDy = newDyns.get(index);
            result.put(newDy.getLong("id"), new Tuples.Tuple2<>(oriDy, newDy));
        }
        return result;
    }

    /**
     * 根据校验结果返回计算失败的信息或成功信息
     * @param billResponse 统一单据校验返回的失败信息
     * @param billDyn 当前处理的单据
     * @return 出差单失败信息
     */
    private BillUnifyResult getFailInfo(BillResponse billResponse, DynamicObject billDyn) {
        // Stays empty when the response succeeds, which makes transferResult report success.
        List<TpBillValidateErrorInfo> tpBillValidateErrorInfos = new ArrayList<>(10);
        if (!billResponse.isSuccess()) {
            Map<Integer, List<ValidateErrorInfo>> validateErrorInfoMap = billResponse.getValidateErrorInfoMap();
            if (WTCCollections.isNotEmpty(validateErrorInfoMap)) {
                // Only the errors stored under key 0 of the response map are read; any other keys
                // are ignored.
                List<ValidateErrorInfo> validateErrorInfos = validateErrorInfoMap.get(0);
                if (WTCCollections.isNotEmpty(validateErrorInfos)) {
                    // 平铺 每条错误信息
                    tpBillValidateErrorInfos = new ArrayList<>(validateErrorInfos.size());
                    for (ValidateErrorInfo errorInfo : validateErrorInfos) {
                        List<String> failReasonList = errorInfo.getFailReasonList();
                        if (WTCCollections.isNotEmpty(failReasonList)) {
                            for (String failMsg : failReasonList) {
                                // Flattens errors to one item per reason. Example: an error on
                                // entry 2 with code name X and reasons a and b yields two items,
                                // (2, X, a) and (2, X, b).
                                TpBillValidateErrorInfo validateErrorInfo = new TpBillValidateErrorInfo(
                                    errorInfo.getEntryIndex(), errorInfo.getFailCode().name(), failMsg);
                                tpBillValidateErrorInfos.add(validateErrorInfo);
                            }
                        }
                    }
                }
            }
        }
        return transferResult(tpBillValidateErrorInfos, billDyn);
    }
    /**
     * 获取出差单计算结果
     * @param tpBillValidateErrorInfos 出差单错误信息
     * @param billDyn 出差单
     * @return 统一计算结果
     */
    private BillUnifyResult transferResult(List<TpBillValidateErrorInfo> tpBillValidateErrorInfos, DynamicObject billDyn) {
        // Starts as a success and is flipped only when errors exist. An empty or null list
        // therefore gives a success with no error map set.
        BillUnifyResult billUnifyResult = new BillUnifyResult();
        billUnifyResult.setSuccess(true);
        billUnifyResult.setBillDyn(billDyn);
        if (WTCCollections.isNotEmpty(tpBillValidateErrorInfos)) {
            billUnifyResult.setSuccess(false);
            // 设置错误信息
            TreeMap<Integer, List<BillValidateErrorInfo>> billValidateErrorInfoMap =
                new TreeMap<>();
            // 按照行索引进行分组
            Map<Long, List<TpBillValidateErrorInfo>> byIndexMap =
                tpBillValidateErrorInfos.stream()
                    .collect(Collectors.groupingBy(TpBillValidateErrorInfo::getEntryIndex));
            // Groups first by entry index, then by fail code within each index, and merges the
            // messages. Continuing the example, (2, X, a) and (2, X, b) become key 2 mapping to
            // one BillValidateErrorInfo with code X and reasons [a, b].
            for (Map.Entry<Long, List<TpBillValidateErrorInfo>> entry : byIndexMap.entrySet()) {
                Long index = entry.getKey();
                List<TpBillValidateErrorInfo> errorInfos = entry.getValue();
                List<BillValidateErrorInfo> billValidateErrorInfos = new ArrayList<>(errorInfos.size());
                // 每个index下面的进行errCode分组
                Map<String, List<TpBillValidateErrorInfo>> byFailCodeMap =
                    errorInfos.stream().collect(Collectors.groupingBy(TpBillValidateErrorInfo::getFailCode));
                for (Map.Entry<String, List<TpBillValidateErrorInfo>> byFailCodeEntry : byFailCodeMap.entrySet()) {
                    String failCode = byFailCodeEntry.getKey();
                    List<TpBillValidateErrorInfo> value = byFailCodeEntry.getValue();
                    BillValidateErrorInfo billValidateErrorInfo = new BillValidateErrorInfo();
                    billValidateErrorInfo.setFailCode(failCode);
                    List<String> msgs =
                        value.stream().map(TpBillValidateErrorInfo::getFailMsg).collect(Collectors.toList());
                    billValidateErrorInfo.setFailReasonList(msgs);
                    billValidateErrorInfos.add(billValidateErrorInfo);
                }
                // The long entry index is narrowed to int for the TreeMap key, so entries come out
                // sorted by index. The order of codes within one index follows the HashMap
                // grouping.
                billValidateErrorInfoMap.put(index.intValue(), billValidateErrorInfos);
            }
            billUnifyResult.setBillValidateErrorInfo(billValidateErrorInfoMap);
        }
        return billUnifyResult;
    }
    /**
     * desc: 查询出差方案和规则
     * @param queries 出差方案和规则查询参数
     * @return 出差方案和规则返回信息
     */
    public List<TripPlanRuleResp> queryTripPlanRule(List<TripPlanRuleQuery> queries) {
        // Null or empty queries give an empty list. Otherwise result i always answers query i,
        // because the plan-info and rule-info lists are built in query order and read back by
        // index.
        if (CollectionUtils.isEmpty(queries)) {
            return Collections.emptyList();
        }

        // 获取出差方案
        BillPlanService planService = new BillPlanService();
        // The plan lookup uses each query date cut to the start of its day.
        List<BillDutyDatePlanInfo> billDutyDatePlanInfoList = convertToBillDutyDatePlanInfo(queries);
        // Fills each plan info's plan for its attendance file and day, reading plans from the
        // wtp_taplan entity.
        planService.fillPlanByAttFileAndDate(billDutyDatePlanInfoList, AttFileScheduleConfig.TP, "wtp_taplan");

        // 根据检索方式获取出差规则
        List<BillDutyDateRuleInfo> billDutyDateRuleInfoList = convertToRuleParam(billDutyDatePlanInfoList, queries);
        BillRuleService ruleService = new BillRuleService();
        // These field keys tell the shared rule service where the trip rule lives: the rule
        // entity, the rule field on the plan, the calculation entry, the limit-scope JSON field
        // and the travel type field.
        BillRuleField field = new BillRuleField();
        field.setRuleEntityName("wtp_tarvelrule");
        field.setRuleInPlan("triprule");
        field.setRuleCalEntryKeyName("entryentity");
        // 限制范围
        field.setLimitJsonKeyName("limitscope");
        // 差旅类型
        field.setTypeKeyName("traveltype");
        field.setBillType(UnifyBillEnum.TP.name());
        // Fills each rule info's rule and its rule calculation rows, according to the retrieval
        // settings above. The last argument is passed as true.
        ruleService.fillRuleCalByRetrieval(billDutyDateRuleInfoList, PlanSceneEnum.TP, field, true);

        // 批量获取差旅基础设置的历史版本
        Tuple2<Date, Date> minAndMax = minAndMax(billDutyDateRuleInfoList);
        Set<Long> allBaseSet = new HashSet<>(16);
        // Collects the distinct travelmeter ids across all calculation rows of all queries. Rows
        // without a travelmeter are skipped.
        for (BillDutyDateRuleInfo billDutyDateRuleInfo : billDutyDateRuleInfoList) {
            List<DynamicObject> ruleCalList = billDutyDateRuleInfo.getRuleCalList();
            if (!CollectionUtils.isEmpty(ruleCalList)) {
                for (DynamicObject dynamicObject : ruleCalList) {
                    DynamicObject tripBaseSet = dynamicObject.getDynamicObject("travelmeter");
                    if (tripBaseSet != null) {
                        allBaseSet.add(tripBaseSet.getLong("id"));
                    }
                }
            }
        }
        List<DynamicObject> engineQuery = new ArrayList<>(10);
        for (BillDutyDatePlanInfo billDutyDatePlanInfo : billDutyDatePlanInfoList) {
            if (billDutyDatePlanInfo.getPlanDy() != null) {
                engineQuery.add(billDutyDatePlanInfo.getPlanDy());
            }
        }
        // Asks once for the whole batch whether each found plan uses the plan engine, keyed by
        // plan id. Queries that found no plan are left out of the request.
        Map<Long, Boolean> planIdAndUseEngine = BillPlanService.getInstance().usePlanEngine(engineQuery);
        // Loads every history version of the collected travelmeter records within the window.
        // These are reused below for every calculation row instead of being queried per row.
        DynamicObject[] allSeqHisDys = UnifyBillCommonHelper.getAllSeqHisDys("wtp_travelmeter",
            minAndMax.item1, minAndMax.item2, allBaseSet);

        List<TripPlanRuleResp> result = Lists.newArrayListWithExpectedSize(queries.size());
        for (int index = 0; index < queries.size(); index++) {
            TripPlanRuleQuery ruleParam = queries.get(index);
            BillDutyDateRuleInfo ruleInfo = billDutyDateRuleInfoList.get(index);
            // 考勤档案版本
            DynamicObject attFileVersionDy = ruleInfo.getAttFileVersionDy();
            DynamicObject planVersionDy = ruleInfo.getPlanDy();
            boolean usedEngine = false;
            if (planVersionDy != null) {
                // Looks up the flag by the plan version's id. When no plan was found the flag
                // stays false.
                usedEngine = planIdAndUseEngine.get(planVersionDy.getLong("id"));
            }
            // The engine flag is passed on as the string usedEngine, or as an empty string, to the
            // rule and setting range calls.
            String engineCondition = usedEngine ? "usedEngine" : "";
            // 规则
            DynamicObject ruleVersionDy = ruleInfo.getRuleDy();
            // 侧表DY
            Optional<DynamicObject> sideDyOption =
                BillPlanService.getInstance().getSideDy(billDutyDatePlanInfoList, ruleInfo.getAttFileBoId(), ruleInfo
                .getQueryDate());
            // sideDy is null when no side-table record matches this attendance file and date.
            DynamicObject sideDy = sideDyOption.orElse(null);
            // The base date for every range split of this query is the day-start query date,
            // converted to LocalDate.
            LocalDate baseDate = WTCDateUtils.toLocalDate(ruleInfo.getQueryDate());

            List<DynamicObject> ruleCalList = ruleInfo.getRuleCalList();
            List<TripRuleCalInfo> tripRuleCalInfoList = new ArrayList<>(10);
            for (DynamicObject dynamicObject : ruleCalList) {
                TripRuleCalInfo calInfoParam = new TripRuleCalInfo();
                // Picks, from the preloaded history, the version of this row's travelmeter that
                // fits the caller's query date. This uses the raw date, not the day-start one used
                // for plan lookup.
                DynamicObject baseSet = UnifyBillCommonHelper.getSeqHisDyByDate(
                    WTCDynamicObjectUtils.getBaseDataId(dynamicObject, "travelmeter"), ruleParam.getQueryDate(), Lists.newArrayList(allSeqHisDys));
                calInfoParam.setRuleEntryCalDy(dynamicObject);
                calInfoParam.setBaseSetDy(baseSet);
                String limitCondition = dynamicObject.getString("limitscope");

                // Carries the full context needed to find the date span in which this setting
                // version applies: file version, side table, plan, engine flag, rule, limit scope,
                // setting version and base date.
                BillSetSpiltRangeQuery billSetSpiltRangeQuery = new BillSetSpiltRangeQuery();
                billSetSpiltRangeQuery.setAttFileVersionDy(attFileVersionDy);
                billSetSpiltRangeQuery.setSideTableDy(sideDy);
                billSetSpiltRangeQuery.setPlanVersionDy(planVersionDy);
                billSetSpiltRangeQuery.setEngineCondition(engineCondition);
                billSetSpiltRangeQuery.setRuleVersionDy(ruleVersionDy);
                billSetSpiltRangeQuery.setLimitCondition(limitCondition);
                billSetSpiltRangeQuery.setCalSetVersionDy(baseSet);
                billSetSpiltRangeQuery.setBaseDate(baseDate);
                // 基础数据版本
                Tuple2<LocalDate, LocalDate> rangeTime =
                    BillSetCommonService.getInstance().splitHisBaseSet(billSetSpiltRangeQuery);
                // A null range, or a null end within it, leaves the matching effective date unset.
                // The caller then receives null for that side.
                if (rangeTime != null) {
                    if (rangeTime.item1 != null) {
                        calInfoParam.setBaseSetEffectStart(WTCDateUtils.toDate(rangeTime.item1));
                    }
                    if (rangeTime.item2 != null) {
                        calInfoParam.setBaseSetEffectEnd(WTCDateUtils.toDate(rangeTime.item2));
                    }
                }
                tripRuleCalInfoList.add(calInfoParam);
            }

            // The response is built from the original query and the plan and rule found for it.
            // The effective dates of the plan and rule are set below with the same null handling.
            TripPlanRuleResp tripPlanRuleResp =
                new TripPlanRuleResp(queries.get(index), ruleInfo.getPlanDy(), ruleInfo.getRuleDy(),
                    tripRuleCalInfoList);
            Tuple2<LocalDate, LocalDate> planRange = BillSetCommonService.getInstance()
                .splitHisPlanRange(attFileVersionDy, sideDy, planVersionDy, baseDate);
            if (planRange != null) {
                if (planRange.item1 != null) {
                    tripPlanRuleResp.setPlanEffectStart(WTCDateUtils.toDate(planRange.item1));
                }
                if (planRange.item2 != null) {
                    tripPlanRuleResp.setPlanEffectEnd(WTCDateUtils.toDate(planRange.item2));
                }
            }
            // Unlike the plan range, the rule range also takes the engine flag and the rule
            // version into account.
            Tuple2<LocalDate, LocalDate> ruleRange = BillSetCommonService.getInstance()
                .splitHisRuleRange(attFileVersionDy, sideDy, planVersionDy, engineCondition, ruleVersionDy, baseDate);
            if (ruleRange != null) {

                if (ruleRange.item1 != null) {
                    tripPlanRuleResp.setRuleEffectStart(WTCDateUtils.toDate(ruleRange.item1));
                }
                if (ruleRange.item2 != null) {
                    tripPlanRuleResp.setRuleEffectEnd(WTCDateUtils.toDate(ruleRange.item2));
                }
            }
            result.add(tripPlanRuleResp);
        }
        return result;
    }
    /**
     * desc: 把查询条件转为方案查询参数，查询日期取当天开始
     * @param tripRuleQueryList 方案和规则查询信息
     * @return 方案查询参数
     */
    private List<BillDutyDatePlanInfo> convertToBillDutyDatePlanInfo(
        List<TripPlanRuleQuery> tripRuleQueryList) {
        // Builds one plan info per query, in the same order, from the attendance file and the
        // day-start query date only.
        List<BillDutyDatePlanInfo> result = new ArrayList<>(10);
        for (TripPlanRuleQuery tripRuleQuery : tripRuleQueryList) {
            BillDutyDatePlanInfo billDutyDatePlanInfo =
                new BillDutyDatePlanInfo(tripRuleQuery.getAttFileBoId(),
                    WTCDateUtils.getDayStart(tripRuleQuery.getQueryDate()));
            result.add(billDutyDatePlanInfo);
        }
        return result;
    }
    /**
     * desc: 把查询条件转成规则查询参数
     * @param billDutyDatePlanInfos 方案
     * @param planRuleQueryList 查询条件
     * @return 规则查询参数
     */
    private List<BillDutyDateRuleInfo> convertToRuleParam(List<BillDutyDatePlanInfo> billDutyDatePlanInfos,
        List<TripPlanRuleQuery> planRuleQueryList) {
        List<BillDutyDateRuleInfo> result = new ArrayList<>(10);
        // Walks both lists by index, so they must have equal length and order. The plan info
        // supplies the file, the date and the plan already filled in; the query supplies the trip
        // type.
        for (int index = 0; index < planRuleQueryList.size(); index++) {
            TripPlanRuleQuery ruleParam = planRuleQueryList.get(index);
            BillDutyDatePlanInfo billDutyDatePlanInfo = billDutyDatePlanInfos.get(index);
            BillDutyDateRuleInfo ruleInfo = new BillDutyDateRuleInfo(billDutyDatePlanInfo.getAttFileBoId(),
                billDutyDatePlanInfo.getQueryDate(), billDutyDatePlanInfo.getPlanDy(), ruleParam.getTripType());

            DynamicObject tpBillDy = ruleParam.getTpBillDy();
            // When the query carries a trip bill, the rule info also receives that bill, the
            // entryentity key and the query's entry index. Without a bill, only the file, date,
            // plan and type are passed.
            if (tpBillDy != null) {
                ruleInfo.setBillDy(tpBillDy);
                ruleInfo.setEntryKey("entryentity");
                ruleInfo.setEntryIndex(ruleParam.getEntryIndex());
            }
            result.add(ruleInfo);
        }
        return result;
    }
    private Tuple2<Date, Date> minAndMax(List<BillDutyDateRuleInfo> billDutyDateRuleInfoList) {
        // Starts from inverted bounds, with min at the latest and max at the earliest day start,
        // so the first non-null date sets both. If the list is empty or all dates are null, the
        // returned pair stays inverted, with min after max.
        Date min = WTCDateUtils.getDayStart(WTCDateUtils.getMaxEndDate());
        Date max = WTCDateUtils.getDayStart(WTCDateUtils.getMinEndDate());
        for (BillDutyDateRuleInfo ruleInfo : billDutyDateRuleInfoList) {
            Date queryDate = ruleInfo.getQueryDate();
            if (queryDate == null) {
                continue;
            }
            if (queryDate.before(min)) {
                min = queryDate;
            }
            if (queryDate.after(max)) {
                max = queryDate;
            }
        }
        return new Tuples.Tuple2<>(min, max);
    }

    /**
     * 校验出差单 适用与 所有出差单 但必需是同一个单据类型下的
     *
     * @param tpBillDysOri 传递过来的单据 **/
    public List<TpBillValidateResp> validateTpDy(List<DynamicObject> tpBillDysOri, String appId) {
        // Returns a modifiable empty list for null or empty input. Otherwise it returns one
        // response per input bill at the same index, each holding the copy of the bill rather than
        // the caller's object.
        if (WTCCollections.isEmpty(tpBillDysOri)) {
            return WTCCollections.modifiableEmptyList();
        }
        // 业务数据复制
        List<DynamicObject> tpBillDys = BillCommonService.getInstance().copyDy(tpBillDysOri);
        //检验各业务类型一致
        Map<String, List<DynamicObject>> tripBillDynMap =
            //以实体编码分组
            tpBillDys.stream().collect(Collectors.groupingBy(billDy -> {
                // Groups the copies by entity type name. This needs the type of every bill, so a
                // bill without one cannot be handled here.
                DynamicObjectType dynamicObjectType = billDy.getDynamicObjectType();
                return dynamicObjectType.getName();
            }));
        //各业务类型必须一致才放行至下一步校验
        if (tripBillDynMap.size() > 1) {
            //不能同时申请不同类型的单
            String errMsg = BusiTripBillKDStringHelper.canNotApplyDiffBills();
            // With more than one entity type, no further check runs. Every bill gets the same
            // single MULTI_TYPE error with entry index -1.
            List<TpBillValidateErrorInfo> errInfos = WTCCollections.modifiableList(
                new TpBillValidateErrorInfo(-1L, String.valueOf(BillValidFailEnum.MULTI_TYPE), errMsg));
            //相同结果信息以创建异常结果列表
            return tpBillDys.stream().map(billDy -> new TpBillValidateResp(billDy, false, errInfos)).collect(Collectors.toList());
        }

        List<TpBillValidateResp> results = Lists.newArrayListWithCapacity(tpBillDys.size());

        //初始化校验结果，记录初始索引，初始状态为校验通过
        Map<DynamicObject, Integer> checkMap = WTCCollections.modifiableEmptyMap();
        // Every slot starts as passing, so a bill that clears all stages keeps this response.
        // Later stages overwrite a bill's slot through the index stored in checkMap.
        for (int index = 0; index < tpBillDys.size(); index++) {
            DynamicObject billDy = tpBillDys.get(index);
            checkMap.put(billDy, index);
            TpBillValidateResp validateResp =
                new TpBillValidateResp(billDy, true, WTCCollections.modifiableEmptyList());
            results.add(validateResp);
        }

        //获取更新后的出差申请来源单
        Map<Long, DynamicObject> parentDyInfoMap =
            BillCommonService.getInstance().synDyByParent(tpBillDys, Lists.newArrayList("entryentity"), WTCBillChangeEnum.BUSTRIP.getPARENT(), "entryparentid",
                WTCBillChangeEnum.BUSTRIP.getCancelKey());

        //初始化基础资料数据 此步会填充其他校验过程中的一些属性
        this.initBaseData(tpBillDys);
        //处理单据id
        this.resetBillIds(tpBillDys);

        //进入最基本校验,当前校验内容为基本的必填项
        List<DynamicObject> afterCheckMustInputList = WTCCollections.modifiableListWithCap(tpBillDys.size());
        // Stage 1 checks the basic required header and entry fields. Only bills with no errors go
        // on to the next stage.
        for (DynamicObject tpBillDy : tpBillDys) {
            List<TpBillValidateErrorInfo> errInfos = BusiTripBillService.getInstance().checkBillBaseMustInput(tpBillDy);
            TpBillValidateResp validateResp = new TpBillValidateResp(tpBillDy, WTCCollections.isEmpty(errInfos), errInfos);
            results.set(checkMap.get(tpBillDy), validateResp);
            if (CollectionUtils.isEmpty(errInfos)) {
                afterCheckMustInputList.add(tpBillDy);
            }
        }

        // Each stage ends the method early once no bill is left, so later services are never built
        // for an empty set.
        if (CollectionUtils.isEmpty(afterCheckMustInputList)) {
            return results;
        }

        //存储变化信息一致的单子 继续进入下一步校验
        List<DynamicObject> baseCheckValidBillDys = WTCCollections.modifiableListWithCap(afterCheckMustInputList.size());
        String failCancelBoIdCheck = BillCommonKDString.cancelAttFileBoIdNotMatch();
        // Stage 2 compares each bill with its parent bill from parentDyInfoMap, found by the id in
        // the parent field. A bill rejected by checkCancelParentBoId fails with
        // CHANGE_ATTFILEBOID_NOT_MATCH.
        for (DynamicObject dynamicObject : afterCheckMustInputList) {
            if (!BillCommonService.getInstance().checkCancelParentBoId(dynamicObject, parentDyInfoMap.get(WTCDynamicObjectUtils.getBaseDataId(dynamicObject, WTCBillChangeEnum.BUSTRIP.getPARENT())))) {
                // 考勤档案不一致，不能冲销
                TpBillValidateResp validateResp = new TpBillValidateResp(dynamicObject, false,
                    Lists.newArrayList(new TpBillValidateErrorInfo(-1L, String.valueOf(BillValidFailEnum.CHANGE_ATTFILEBOID_NOT_MATCH), failCancelBoIdCheck)));
                results.set(checkMap.get(dynamicObject), validateResp);
            } else {
                baseCheckValidBillDys.add(dynamicObject);
            }
        }

        BusiTripBillService service = BusiTripBillService.getInstance();
        // 设置最早开始与结束
        for (DynamicObject dynamicObject : afterCheckMustInputList) {
            service.setMinStartAndMaxEnd(dynamicObject);
        }

        //获取单据类型 重复校验需要
        String entityId = tripBillDynMap.keySet().iterator().next();
        //以考勤档案分组同一档案下所有单据重复判断
        //求所有考勤档案id
        Set<Long> attFileBoIds = baseCheckValidBillDys.stream().map(billDy -> billDy.getLong("attfile.id")).collect(Collectors.toSet());
        //获取废弃档案字典map
        Map<Long, String> discardAttFileBoIdMap = BillCommonService.getInstance().getAttFileBoDyList(attFileBoIds);

        //存储档案未废弃的单子 继续进入下一步校验
        List<DynamicObject> fileNotAbandonBills = WTCCollections.modifiableListWithCap(baseCheckValidBillDys.size());

        // Stage 3: getAttFileBoDyList returns a number for each discarded attendance file. A bill
        // whose file has a non-empty number fails with FILE_ABANDON, and that number is put into
        // the message.
        for (DynamicObject billDy : baseCheckValidBillDys) {
            DynamicObject attFile = billDy.getDynamicObject("attfile");
            //获取考勤档案
            String attFileNumber = discardAttFileBoIdMap.get(attFile.getLong("id"));
            if (HRStringUtils.isNotEmpty(attFileNumber)) {
                String errMsg = BillUnifyKDStringHelper.notEffAttFile(
                    BillTypeEnum.EVECTIONBILL.getBillName(),
                    attFileNumber);
                List<TpBillValidateErrorInfo> errInfos = WTCCollections.modifiableList(
                    new TpBillValidateErrorInfo(-1L, String.valueOf(BillValidFailEnum.FILE_ABANDON),
                        errMsg));
                //此考勤档案被废弃
                TpBillValidateResp validateResp = new TpBillValidateResp(billDy, false, errInfos);
                results.set(checkMap.get(billDy), validateResp);
            } else {
                fileNotAbandonBills.add(billDy);
            }
        }

        if (CollectionUtils.isEmpty(fileNotAbandonBills)) {
            return results;
        }

        // Reads the entity number from the first original bill. It names the same type as
        // entityId, because only one type remains at this point.
        String entityNumber = tpBillDysOri.get(0).getDynamicObjectType().getName();
        UnifyBillApplyAttr applyAttr = new UnifyBillApplyAttr(appId, entityId);
        applyAttr.setEntityNumber(entityNumber);
        applyAttr.setOpKey("save");
        applyAttr.setBillDys(fileNotAbandonBills);
        applyAttr.setSourceType(BillSourceTypeEnum.SDK);

        // 校验是否含基本符合申请条件
        BustripBillCheckService tpBillCheckService =
                new BustripBillCheckService(ApplyBillCheckEnum.BUSTRIP,
                        UnifyBillEnum.TP, fileNotAbandonBills, null, applyAttr);
        // Takes one operator from the batch service and shares it with the per-bill services
        // below.
        WtcAbstractUnityBillOperator tpOperator = tpBillCheckService.getTpOperator();

        //存储基本校验成功的单子 后续用于校验重复单据
        List<DynamicObject> checkSuccessBills = WTCCollections.modifiableListWithCap(fileNotAbandonBills.size());

        //进入此校验需保证前置信息无报错，否则校验信息结果不能确定
        for (DynamicObject billDy : fileNotAbandonBills) {
            // Stage 4 runs checkAll on a one-bill service, so each response belongs to one bill.
            // Failures are converted by createTpBillValidateResp.
            BustripBillCheckService billCommonCheckerService = new BustripBillCheckService(ApplyBillCheckEnum.BUSTRIP,
                    UnifyBillEnum.TP, WTCCollections.modifiableList(billDy), tpOperator, applyAttr);
            BillResponse billResponse = billCommonCheckerService.checkAll();
            if (!billResponse.isSuccess()) {
                //封装返回结果
                TpBillValidateResp tpBillValidateResp = createTpBillValidateResp(billResponse, billDy);
                Integer rowIndex = checkMap.get(billDy);
                // Guards against a bill missing from checkMap. In that case the bill's slot keeps
                // its earlier response.
                if (rowIndex != null) {
                    results.set(rowIndex, tpBillValidateResp);
                }
            } else {
                checkSuccessBills.add(billDy);
            }
        }

        if (CollectionUtils.isEmpty(checkSuccessBills)) {
            return results;
        }

        for (DynamicObject dynamicObject : checkSuccessBills) {
            service.setMinStartAndMaxEnd(dynamicObject);
        }

        // Wraps the remaining bills as ExtendedDataEntity objects, passing 0 for both index
        // arguments, as input for the period service.
        ExtendedDataEntity[] dataEntities = checkSuccessBills.stream()
                .map(dataEntity -> new ExtendedDataEntity(dataEntity, 0, 0)).collect(Collectors.toList())
                .toArray(new ExtendedDataEntity[0]);
        Map<Long, List<DynamicObject>> attFileToBustripMap = Maps.newHashMapWithExpectedSize(dataEntities.length);
        // Groups the remaining bills by attendance file, so the repeat check can compare bills of
        // the same file within this batch.
        for (DynamicObject billDy : checkSuccessBills) {
            DynamicObject attFile = billDy.getDynamicObject("attfile");
            List<DynamicObject> list =
                    attFileToBustripMap.computeIfAbsent(
                            attFile.getLong("id"), val -> Lists.newArrayListWithExpectedSize(4));
            list.add(billDy);
        }

        // 考勤期间内的单据重复校验
        BustripBillPeriodService bustripBillPeriodService = new BustripBillPeriodService(false);
        Map<Long, List<VaBillVo>> vaMap = Maps.newHashMapWithExpectedSize(dataEntities.length);
        Map<Long, List<DynamicObject>> tpMap = Maps.newHashMapWithExpectedSize(dataEntities.length);
        // Stage 5 fills vaMap and tpMap for the checks below and returns shift information keyed
        // by attendance file id.
        Map<Long, List<Tuple<DutyShift, Shift>>> shiftInfo =
                bustripBillPeriodService.checkTpBillRepeat(dataEntities, vaMap, tpMap);

        // 出差与请假是否重叠（需要启用配置）
        boolean checkTpRepeatWithVa = tpOperator.getBizRuleConfig()
                .canDoRun("kd.wtc.wtam.opplugin.web.busitripbill.validation.TpRepeatWithVaValidator");
        Map<Long, List<VaBillVo>> vaBillVoInfoMap = new HashMap<>();
        // Leave overlap is checked only when the operator's rule config lets the named validator
        // run. The leave data is then loaded once for all bills.
        if (checkTpRepeatWithVa) {
            TpRepeatWithVaService tpRepeatWithVaService = new TpRepeatWithVaService();
            vaBillVoInfoMap = tpRepeatWithVaService.getVaBillVoInfoMap(dataEntities);
        }
        BillValidationParams billValidationParams = new BillValidationParams(tpOperator, ApplyBillCheckEnum.BUSTRIP);

        for (ExtendedDataEntity dataEntity : dataEntities) {
            DynamicObject billDy = dataEntity.getDataEntity();
            // Bills with isnottrip set skip both overlap checks. So do bills whose attendance file
            // has no shift information.
            if (billDy.getBoolean("isnottrip")) {
                continue;
            }

            long attFileBoId = billDy.getLong("attfile.id");
            List<Tuple<DutyShift, Shift>> tuples = shiftInfo.get(attFileBoId);
            if (tuples == null || tuples.isEmpty()) {
                continue;
            }

            String errorMsg = bustripBillPeriodService.checkAllOfRepeat(
                            billDy, tuples, attFileBoId, vaMap, tpMap, attFileToBustripMap);

            String msg = "";
            // A repeat error takes priority. The leave overlap check runs only when there is no
            // repeat error, so at most one message is recorded per bill.
            if (errorMsg != null && !errorMsg.isEmpty()) {
                msg = errorMsg;
            } else if (checkTpRepeatWithVa) {
                TpRepeatWithVaValidation tpRepeatWithVaValidation = TpRepeatWithVaValidation.newInstance(billDy, tuples, vaBillVoInfoMap);
                BillResponse result = tpRepeatWithVaValidation.validate(billValidationParams);
                if (!result.isSuccess()) {
                    msg = result.topErrMsg();
                }
            }

            // A non-empty message is stored as a single OVERLAPPING error with entry index -1,
            // replacing the bill's passing response with a failing one.
            if (WTCStringUtils.isNotEmpty(msg)) {
                List<TpBillValidateErrorInfo> errInfos = Lists.newArrayList(
                    new TpBillValidateErrorInfo(-1L, String.valueOf(BillValidFailEnum.OVERLAPPING), msg));
                results.set(checkMap.get(billDy), new TpBillValidateResp(billDy,
                    false, errInfos));
            }
        }
        return results;
    }

    /**
     * 初始化基础资料数据
     * @param dynamicObjects 出差单
     */
    private void initBaseData(List<DynamicObject> dynamicObjects) {
        // Resolves the attendance file and four entry reference fields: trip type, travel tool,
        // and the from and to places, the last two both read from bd_admindivision. validateTpDy
        // calls this before any of its checks runs.
        BillCommonService instance = BillCommonService.getInstance();
        // 初始化考勤档案字典
        instance.initAttFileDyByAttFileBoId(dynamicObjects);
        // 初始化类型
        instance.initEntryBaseData(dynamicObjects, "entryentity", "busitriptype", "wtbd_traveltype");
        // 初始化交通工具
        instance.initEntryBaseData(dynamicObjects, "entryentity", "traveltool", "wtbd_traveltool");
        // 初始化出发地
        instance.initEntryBaseData(dynamicObjects, "entryentity", "from", "bd_admindivision");
        // 初始化目的地
        instance.initEntryBaseData(dynamicObjects, "entryentity", "to", "bd_admindivision");
    }

    /**
     * 创建校验错误信息实体
     * @param response 出差单据校验返回结果实体
     * @param billDy 出差单
     * @return TpBillValidateResp
     */
    private TpBillValidateResp createTpBillValidateResp(BillResponse response, DynamicObject billDy) {
        // The success flag comes from the response. The error list starts empty and stays empty
        // when the response has no errors under key 0.
        TpBillValidateResp validateResp =
            new TpBillValidateResp(billDy, response.isSuccess(), WTCCollections.modifiableEmptyList());
        Map<Integer, List<ValidateErrorInfo>> validateErrorInfoMap = response.getValidateErrorInfoMap();
        if (WTCCollections.isNotEmpty(validateErrorInfoMap)) {
            List<ValidateErrorInfo> validateErrorInfos = validateErrorInfoMap.get(0);
            if (WTCCollections.isNotEmpty(validateErrorInfos)) {
                // Produces one item per error rather than per reason. Only the first reason is
                // kept, or an empty string when there is none. The code is taken in its
                // String.valueOf form, and no entry index is passed.
                List<TpBillValidateErrorInfo> tpBillValidateErrorInfos = validateErrorInfos.stream().map(errInfo -> {
                    TpBillValidateErrorInfo tpBillValidateErrorInfo = new TpBillValidateErrorInfo();
                    tpBillValidateErrorInfo.setFailCode(String.valueOf(errInfo.getFailCode()));
                    String errMsg = WTCCollections.isEmpty(errInfo.getFailReasonList()) ? "" : errInfo.getFailReasonList().get(0);
                    tpBillValidateErrorInfo.setFailMsg(errMsg);
                    return tpBillValidateErrorInfo;
                }).collect(Collectors.toList());
                validateResp.setTpBillValidateErrorInfos(tpBillValidateErrorInfos);
            }
        }
        return validateResp;
    }

    /**
     * Gives the header and each entryentity row a new global id from DB.genGlobalLongId when its
     * id is 0; existing ids are kept. The id-based lookups in this class, such as filterByFailDy
     * and the copy map, need every bill to carry a non-zero id.
     */
    private void resetBillIds(List<DynamicObject> billDys) {
        for (DynamicObject billDy : billDys) {
            long id = billDy.getLong("id");
            if (id == 0) {
                billDy.set("id", DB.genGlobalLongId());
            }
            DynamicObjectCollection billEntries = billDy.getDynamicObjectCollection("entryentity");
            for (DynamicObject billEntry : billEntries) {
                long entryId = billEntry.getLong("id");
                if (entryId == 0) {
                    billEntry.set("id", DB.genGlobalLongId());
                }
            }
        }
    }
}
