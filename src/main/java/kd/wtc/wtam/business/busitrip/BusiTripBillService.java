/*
 * Supports the business-trip application bill and its change bill. It builds the per-type
 * trip-time summary label and shows or hides row operation items by comparing rows with the parent
 * bill. It checks required header and entry fields and returns the results in three different
 * shapes. It also finds the earliest start and latest end across entries and formats and
 * recalculates each entry's applied duration. Form plugins get the shared, stateless instance
 * through getInstance and pass in the view and model, and almost every method reads or writes the
 * "entryentity" collection. Change-bill helpers match current rows to the original bill's rows
 * through the "parent" and "entryparentid" links.
 */
package kd.wtc.wtam.business.busitrip;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.atomic.AtomicInteger;

import kd.bos.bill.BillShowParameter;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.mvc.bill.MobileBillView;
import kd.bos.orm.util.CollectionUtils;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.wtc.wtam.business.tp.validate.TpBillValidateErrorInfo;
import kd.sdk.wtc.wtbs.business.bill.BillUnifyResult;
import kd.sdk.wtc.wtbs.business.bill.BillValidateErrorInfo;
import kd.wtc.wtam.common.model.BusiTypeModel;
import kd.wtc.wtam.common.model.TripDateModel;
import kd.wtc.wtbs.business.archctrl.split.VaTpArchiveControlCommonService;
import kd.wtc.wtbs.business.bill.BillChangeDetailService;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.business.bill.BillUnifyService;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.business.web.applybill.service.BustripEntityCheckService;
import kd.wtc.wtbs.common.archctrl.TpBillEntityProp;
import kd.wtc.wtbs.common.bill.MustInputCheckUtils;
import kd.wtc.wtbs.common.enums.ApplyBillCheckEnum;
import kd.wtc.wtbs.common.enums.WTCBillChangeEnum;
import kd.wtc.wtbs.common.enums.bill.BillValidFailEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.bill.BillApplyTimeResult;
import kd.wtc.wtbs.common.model.bill.BillEntryChgDetailVo;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillEntityCheckContext;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCInteDateUtil;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.WTCSymbolMultiLanguageUtil;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;

/**
 * 出差申请单BillService
 *
 */
public class BusiTripBillService{

    /**
     * Shared helper bound to the "wtam_busitripbill" entity; only queryOne uses it, so other
     * entity types are reached through their own helpers below.
     */
    private static final HRBaseServiceHelper HELPER = new HRBaseServiceHelper("wtam_busitripbill");

    /**
     * Created eagerly when the class loads; the class keeps no per-call state in fields, so every
     * caller shares this one instance.
     */
    private static final BusiTripBillService INS = new BusiTripBillService();


    public static BusiTripBillService getInstance(){
        return INS;
    }

    /**
     * 查询bill服务
     */
    public DynamicObject queryOne(Object pkId) {
        return HELPER.queryOne(pkId);
    }
    /**
     * 设置出差统计文本
     */
    public void setSumStr(IFormView view, IDataModel model) {
        // Reads the full data entity (getDataEntity(true)) so the summary covers every row and not
        // a lazily loaded subset.
        DynamicObjectCollection entrys = model.getDataEntity(true).getDynamicObjectCollection("entryentity");
        // Keyed by the trip type's primary key, so rows of the same type are summed into one
        // BusiTypeModel; iterating a HashMap means the summary order is not the row order.
        Map<Long, BusiTypeModel> map = new HashMap<Long, BusiTypeModel>(entrys.size());
        Label labSumstr = view.getControl("sumstr");
        // With no rows the label is cleared and the whole "sumflex" container is hidden, so no
        // empty "submitted" prefix is shown.
        if (CollectionUtils.isEmpty(entrys)) {
            labSumstr.setText("");
            view.setVisible(Boolean.FALSE, "sumflex");
            return;
        }
        view.setVisible(Boolean.TRUE, "sumflex");
        for (DynamicObject entry : entrys) {
            DynamicObject type = entry.getDynamicObject("busitriptype");
            // Rows without a trip type are skipped and count toward no total; if every row lacks a
            // type, the label ends up as just the prefix followed by the stop symbol.
            if (type == null) {
                continue;
            }
            BusiTypeModel busiTypeModel = map.get(type.getPkValue());
            BigDecimal tripTime = entry.getBigDecimal("triptime");
            // The first row seen for a type fixes its name and unit; later rows of that type only
            // add their triptime, even if their own unit differs.
            if (busiTypeModel == null) {
                BusiTypeModel busiTypeModelNew = new BusiTypeModel();
                busiTypeModelNew.setName(type.getString("name"));
                busiTypeModelNew.setUnit(entry.getString("unit"));
                busiTypeModelNew.setTime(tripTime);
                // The key is cast to Long here, while the lookup above uses the raw pk object;
                // both agree only while trip-type primary keys are Long values.
                map.put((Long) type.getPkValue(), busiTypeModelNew);
            } else {
                BigDecimal time = busiTypeModel.getTime();
                busiTypeModel.setTime(time.add(tripTime));
            }
        }
        StringBuilder stringBuilder = new StringBuilder(ResManager.loadKDString("已提  ", "BusiTripBillEdit_1", "wtc-wtam-formplugin", new Object[0]));
        // An AtomicInteger is used because a lambda can only capture effectively final locals; it
        // serves as a mutable 1-based position counter.
        AtomicInteger curIndex = new AtomicInteger(1);
        int count = map.size();
        map.forEach((typeKey, typeValue) -> {
            String name = typeValue.getName();
            BigDecimal time = typeValue.getTime();
            String unit = typeValue.getUnit();
            // Unit "A" is shown as days; any other value, including null, is shown as hours.
            String unitStr = "A".equals(unit) ? ResManager.loadKDString("天", "BusiTripBillEdit_2", "wtc-wtam-formplugin", new Object[0])
                    : ResManager.loadKDString("小时", "BusiTripInfoPlugin_2", "wtc-wtam-formplugin", new Object[0]);
            // Each item is name, space, time rounded half-up to two decimals, then the unit. For
            // example, type X with rows 1.5 and 2 days and type Y with 3 hours gives "X 3.50 days"
            // and "Y 3.00 hours".
            stringBuilder.append(String.format(
                    ResManager.loadKDString("%1$s %2$s%3$s", "BusiTripBillEdit_3", "wtc-wtam-formplugin", new Object[0])
                    , name, time.setScale(2, RoundingMode.HALF_UP), unitStr));
            // A separator is added after every item except the last: with count 2, item 1 gets a
            // semicolon and item 2 does not, so the stop symbol appended next closes the sentence
            // cleanly.
            if (count > 1 && curIndex.get() < count) {
                stringBuilder.append(WTCSymbolMultiLanguageUtil.getSemicolonSymbol());
            }
            curIndex.getAndIncrement();
        });
        stringBuilder.append(WTCSymbolMultiLanguageUtil.getStopSymbol());
        labSumstr.setText(stringBuilder.toString());
    }

    /**
     * 设置操作项显隐
     */
    public void setOpLineVisable(IDataModel model, IFormView view) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtam_busibillchange");
        // A zero "parent" means the bill is not a change of an earlier bill, so there is nothing
        // to compare and the default operation items stay as they are.
        if (model.getDataEntity().getLong("parent") == 0) {
            return;
        }
        // Runs before entry ids are read below, because the change-detail map is keyed by entry id
        // and each row is looked up by its "id".
        BillCommonService.getInstance().setModelId(model.getDataEntity(), true, "entryentity");
        // The parent bill is loaded from the "wtam_busibillchange" entity, and its rows are the
        // baseline that the current rows are diffed against.
        DynamicObjectCollection preEntryEntity = serviceHelper.loadSingle(model.getDataEntity().getLong("parent")).getDynamicObjectCollection("entryentity");
        DynamicObjectCollection entryEntity = model.getEntryEntity("entryentity");
        List<String> extFields = BillCommonService.getInstance().getExtFields(view);
        Map<Long, List<BillEntryChgDetailVo>> changeDetails =
                BillChangeDetailService.getBusiBillEntryChgDetailVos(preEntryEntity, entryEntity, extFields);
        EntryGrid entryGrid = view.getControl("entryentity");
        for (int index = 0; index < entryEntity.size(); index++) {
            DynamicObject entry = entryEntity.get(index);
            // Row status is refreshed for every row, whether cancelled or not, using the bill's
            // "isnottrip" flag.
            BillUnifyService.setBillEntryStatus(view, "entryentity", "isnottrip", index);
            // Active rows can be cancelled or edited but not un-cancelled; cancelled rows get the
            // opposite set. The two branches together keep exactly one of cancel or revoke visible
            // per row.
            if (!entry.getBoolean("cancelstatus")) {
                entryGrid.showOperateItems("operationcolumnap", index, Lists.newArrayList("cancelentry", "editentry"));
                entryGrid.hideOperateItems("operationcolumnap", index, Lists.newArrayList("revokecancelentry"));
                // The changed-detail link appears only when the diff produced a non-empty list for
                // this row; in the cancelled branch its visibility is left as it was.
                if (changeDetails.get(entry.getLong("id")) == null || changeDetails.get(entry.getLong("id")).isEmpty()) {
                    entryGrid.hideOperateItems("operationcolumnap", index, Lists.newArrayList("changeddetail"));
                } else {
                    entryGrid.showOperateItems("operationcolumnap", index, Lists.newArrayList("changeddetail"));
                }
            } else {
                entryGrid.hideOperateItems("operationcolumnap", index, Lists.newArrayList("cancelentry", "editentry"));
                entryGrid.showOperateItems("operationcolumnap", index, Lists.newArrayList("revokecancelentry"));
            }
        }
        // The grid is redrawn once after all rows are processed, so the show and hide calls above
        // become visible together.
        view.updateView("entryentity");
    }

    /**
     * 变动单-赋值调整
     */
    public Map<String, Object> genOriginDataMap(DynamicObject dynamicObject) {
        // Builds the initial field values for a change bill from an existing bill. The capacity of
        // 8 matches the fixed keys written below; billstyle may add a ninth.
        Map<String, Object> map = Maps.newHashMapWithExpectedSize(8);
        DynamicObject employee = dynamicObject.getDynamicObject("employee");
        DynamicObject attFileBo = dynamicObject.getDynamicObject("attfile");
        DynamicObject attFilebase = dynamicObject.getDynamicObject("attfilebasef7");
        // billstyle is copied only when the source entity type has that property and it holds a
        // value, so entity types without it do not fail on get.
        if (dynamicObject.containsProperty("billstyle")
                && dynamicObject.get("billstyle") != null) {
            map.put("billstyle", dynamicObject.get("billstyle"));
        }
        // Missing base-data references become 0L instead of null, so consumers always receive a
        // long for employee, attfile, attfilebasef7 and org.
        long employeeId = employee != null ? (long) employee.getPkValue() : 0L;
        long attFileBoId = attFileBo != null ? (long) attFileBo.getPkValue() : 0L;
        long attFileId = attFilebase != null ? (long) attFilebase.getPkValue() : 0L;
        DynamicObjectCollection entrys = dynamicObject.getDynamicObjectCollection("entryentity");
        DynamicObject org = dynamicObject.getDynamicObject("org");
        long orgId = 0;
        if (org != null) {
            orgId = (long) org.getPkValue();
        }
        map.put("employee", employeeId);
        map.put("attfile", attFileBoId);
        map.put("attfilebasef7", attFileId);
        map.put("org", orgId);
        map.put("isnottrip", dynamicObject.getBoolean("isnottrip"));
        // The source bill's own primary key becomes the new bill's "parent"; setOpLineVisable and
        // resetCancelStateAfterBillStateChange later follow this link back.
        map.put("parent", dynamicObject.getPkValue());
        // The source bill's entry collection object itself is placed in the map, not a new
        // collection built here.
        map.put("entryentity", entrys);
        map.put("originalid", dynamicObject.getLong("originalid"));
        return map;
    }

    /**
     * 根据配置项校验单据信息是否完整填写
     */
    protected Map<Long, BillUnifyResult> checkBillMustInput(List<DynamicObject> billDys, Set<String> billHeadCheck, Set<String> entryCheck, String prompt) {
        // Empty input returns an immutable empty map, the same result as every bill passing, so
        // callers must not add to it.
        if (WTCCollections.isEmpty(billDys)) {
            return Collections.emptyMap();
        }

        // The prompt must contain a %1$s slot, which receives the missing field's name; a null or
        // empty prompt falls back to the localized default.
        if (HRStringUtils.isEmpty(prompt)) {
            prompt = ResManager.loadKDString("请填写“%1$s”。", "BusiTripBillService_0", "wtc-wtam-business", new Object[0]);
        }
        Map<Long, BillUnifyResult> checkResultMap = new HashMap<>(16);
        BillCommonService instance = BillCommonService.getInstance();
        // Each bill gets its own result. Errors are grouped in a TreeMap keyed by position: -1 for
        // the header and the 0-based row index for entry rows, so header errors sort first.
        for (DynamicObject billDy : billDys) {
            // 结果对象
            BillUnifyResult billUnifyResult = new BillUnifyResult();
            billUnifyResult.setBillDyn(billDy);
            billUnifyResult.setSuccess(true);

            // 表单上错误的
            TreeMap<Integer, List<BillValidateErrorInfo>> billValidateErrorInfo = new TreeMap<>();

            //单据头错误信息
            List<BillValidateErrorInfo> errorInfosBillHead = new ArrayList<>(10);
            // 检验单据头字段信息
            if (WTCCollections.isNotEmpty(billHeadCheck)) {
                for (String checkProp : billHeadCheck) {
                    // A non-empty string from emptyProp is treated as a missing field and is also
                    // the name placed into the prompt.
                    String prop = instance.emptyProp(billDy, checkProp);
                    if (!HRStringUtils.isEmpty(prop)) {
                        billUnifyResult.setSuccess(false);
                        BillValidateErrorInfo info = new BillValidateErrorInfo();
                        // Locale.ROOT keeps the formatting independent of the server's default
                        // locale; only the already localized prompt text carries language.
                        info.setFailReasonList(Lists.newArrayList(String.format(Locale.ROOT, prompt, prop)));
                        info.setFailCode(String.valueOf(BillValidFailEnum.BILL_MUST));
                        errorInfosBillHead.add(info);
                    }
                }
            }

            DynamicObjectCollection entryColl = billDy.getDynamicObjectCollection("entryentity");
            // A bill with no entry rows fails, and the error is recorded with the header errors
            // under key -1 rather than under a row index.
            if (entryColl.size() == 0) {
                billUnifyResult.setSuccess(false);
                BillValidateErrorInfo info = new BillValidateErrorInfo();
                info.setFailReasonList(Lists.newArrayList(BusiTripBillKDStringHelper.entryMust()));
                info.setFailCode(String.valueOf(BillValidFailEnum.BILL_MUST));
                errorInfosBillHead.add(info);
            }

            // 检验单据分录字段信息
            if (WTCCollections.isNotEmpty(entryCheck)) {
                for (int index = 0; index < entryColl.size(); index++) {
                    // A fresh list per row means a row with no missing fields adds no key; with
                    // rows 0 and 2 incomplete, the map holds only keys 0 and 2.
                    List<BillValidateErrorInfo> errorInfosEntry = new ArrayList<>(10);
                    for (String checkProp : entryCheck) {
                        String prop = instance.emptyProp(entryColl.get(index), checkProp);
                        if (!HRStringUtils.isEmpty(prop)) {
                            BillValidateErrorInfo errorInfo = new BillValidateErrorInfo();
                            errorInfo.setFailReasonList(Lists.newArrayList(String.format(Locale.ROOT, prompt, prop)));
                            errorInfo.setFailCode(String.valueOf(BillValidFailEnum.BILL_MUST));
                            billUnifyResult.setSuccess(false);
                            errorInfosEntry.add(errorInfo);
                        }
                    }
                    if (WTCCollections.isNotEmpty(errorInfosEntry)) {
                        billValidateErrorInfo.put(index, errorInfosEntry);
                    }
                }
            }

            // Header errors are added last, but the TreeMap still orders -1 before the row
            // indexes.
            if (WTCCollections.isNotEmpty(errorInfosBillHead)) {
                billValidateErrorInfo.put(-1, errorInfosBillHead);
            }

            // Only failing bills are put in the result, keyed by their "id"; a bill absent from
            // the map passed every check.
            if (!billUnifyResult.isSuccess()) {
                billUnifyResult.setBillValidateErrorInfo(billValidateErrorInfo);
                checkResultMap.put(billDy.getLong("id"), billUnifyResult);
            }
        }
        return checkResultMap;
    }

    /**
     * 校验单据基础数据必填字段
     */
    protected List<TpBillValidateErrorInfo> checkBillBaseMustInput(DynamicObject tpBillDy) {
        // Unlike checkBillMustInput, this returns a flat list in which each error carries its own
        // row index, -1 meaning the header.
        List<TpBillValidateErrorInfo> errInfos = WTCCollections.modifiableList(new TpBillValidateErrorInfo[0]);

        // Stage one checks base header fields. The cancel flag's key comes from the BUSTRIP change
        // enum so that it matches the change-bill model.
        List<String> mustInputBillProps = Lists
                .newArrayList("id", "attfile", "applytyperadio",
                        "ischange", WTCBillChangeEnum.BUSTRIP.getCancelKey());
        // 检验单据基础字段信息
        for (String billProp : mustInputBillProps) {
            Object valObj = tpBillDy.get(billProp);
            // emptyOrNull only flags null and empty strings, so Boolean false, numeric 0 and a 0
            // id all count as filled here.
            if (emptyOrNull(valObj)) {
                errInfos.add(new TpBillValidateErrorInfo(-1L, String.valueOf(BillValidFailEnum.BILL_MUST), getMustDisplayName(tpBillDy, billProp)));
            }
        }
        // If any base field is missing the method stops, because the change and cancel flags read
        // next may be absent.
        if (WTCCollections.isNotEmpty(errInfos)) {
            return errInfos;
        }
        // Null-guarded reads make absent flags count as false instead of failing in getBoolean.
        boolean isChange = tpBillDy.get("ischange") != null && tpBillDy.getBoolean("ischange");
        boolean isCancel = tpBillDy.get(WTCBillChangeEnum.BUSTRIP.getCancelKey()) != null && tpBillDy.getBoolean(WTCBillChangeEnum.BUSTRIP.getCancelKey());
        if (isChange) {
            String parentKey = WTCBillChangeEnum.BUSTRIP.getPARENT();
            // Stage two applies to change bills only: the parent link must be present and
            // non-zero, since a change bill must point at the bill it changes.
            if (emptyOrNull(tpBillDy.get(parentKey)) || tpBillDy.getLong(parentKey) == 0) {
                errInfos.add(new TpBillValidateErrorInfo(-1L, String.valueOf(BillValidFailEnum.BILL_MUST), getMustDisplayName(tpBillDy, WTCBillChangeEnum.BUSTRIP.getPARENT())));
            }
        }
        if (WTCCollections.isNotEmpty(errInfos)) {
            return errInfos;
        }
        // A change that cancels the whole bill needs no entry rows, so it passes once the header
        // and parent checks succeed.
        if (isChange && isCancel) {
            return errInfos;
        }

        DynamicObjectCollection entryEntity = tpBillDy.getDynamicObjectCollection("entryentity");
        // No rows gives one ENTRY_MUST error on the header (-1), and the loop below then does
        // nothing.
        if (kd.wtc.wtbs.common.util.third.util.CollectionUtils.isEmpty(entryEntity)) {
            errInfos.add(new TpBillValidateErrorInfo(-1L, String.valueOf(BillValidFailEnum.ENTRY_MUST), BusiTripBillKDStringHelper.entryMust()));
        }
        List<String> mustInputEntryProps = Lists.newArrayList("startdate", "enddate", "busitriptype", "startmethod", "endmethod");

        for (int entryIndex = 0; entryIndex < entryEntity.size(); entryIndex++) {
            DynamicObject billEntry = entryEntity.get(entryIndex);
            // On change bills every row must link to its original row through a non-zero
            // "entryparentid"; the row index is widened to the long the error constructor takes.
            if (isChange && (emptyOrNull(billEntry.get("entryparentid")) || billEntry.getLong("entryparentid") == 0)) {
                errInfos.add(new TpBillValidateErrorInfo(entryIndex, String.valueOf(BillValidFailEnum.ENTRY_MUST), getMustDisplayName(billEntry, "entryparentid")));
            }
            for (String entryProp : mustInputEntryProps) {
                Object valObj = billEntry.get(entryProp);
                if (emptyOrNull(valObj)) {
                    errInfos.add(new TpBillValidateErrorInfo(entryIndex, String.valueOf(BillValidFailEnum.ENTRY_MUST), getMustDisplayName(billEntry, entryProp)));
                }
            }
        }

        return errInfos;
    }

    private boolean emptyOrNull(Object object) {
        // Only null and String values are examined; any other type, such as 0L or an empty
        // DynamicObject reference, is reported as present.
        if (object == null) {
            return true;
        }
        if (object instanceof String) {
            return HRStringUtils.isEmpty((String) object);
        }
        return false;
    }

    /**
     * 获取展示必填国际化语言
     */
    private String getMustDisplayName(DynamicObject dynamicObject, String prop) {
        // The generic tip is kept when the entity type, the property or its display name is
        // missing, so a property not on the type still produces a message rather than failing.
        String defaultMustTip = BusiTripBillKDStringHelper.mustDefaultInput();
        boolean nullCheck =
                dynamicObject.getDynamicObjectType() != null
                        && dynamicObject.getDynamicObjectType().getProperty(prop) != null
                        && dynamicObject.getDynamicObjectType().getProperty(prop).getDisplayName() != null;
        if (nullCheck) {
            // The property's display name in the current locale is inserted into the localized
            // "please fill" template.
            defaultMustTip = BusiTripBillKDStringHelper.mustInput(dynamicObject.getDynamicObjectType().getProperty(prop).getDisplayName().getLocaleValue());
        }
        return defaultMustTip;
    }

    /**
     * Writes the earliest entry start to "sdate" and the latest entry end to "edate". With no
     * entries the model stays empty and both header fields are set to null.
     */
    public void setMinStartAndMaxEnd(DynamicObject dataEntity){
        TripDateModel tripDateModel = new TripDateModel();
        setEntrys(dataEntity,tripDateModel);
        dataEntity.set("sdate", tripDateModel.getStartDate());
        dataEntity.set("edate", tripDateModel.getEndDate());
    }

    private void setEntrys(DynamicObject dataEntity, TripDateModel tripDateModel) {
        DynamicObjectCollection entrys = dataEntity.getDynamicObjectCollection("entryentity");
        // Rows are folded one by one into the same TripDateModel, so the result does not depend on
        // row order.
        entrys.forEach(entry ->{
            Date startDate = entry.getDate("startdate");
            Date endDate = entry.getDate("enddate");
            setTripDateModel(tripDateModel, startDate, endDate);
        });
    }

    private void setTripDateModel(TripDateModel tripDateModel, Date startDate, Date endDate) {
        Date minStartDate = tripDateModel.getStartDate();
        Date maxEndDate = tripDateModel.getEndDate();
        // The model is initialized from the first row, or again whenever either bound is still
        // null. After that, each bound only widens.
        if(minStartDate == null || maxEndDate == null){
            tripDateModel.setStartDate(startDate);
            tripDateModel.setStartTime(getTimeToInt(startDate));
            tripDateModel.setEndDate(endDate);
            tripDateModel.setEndTime(getTimeToInt(endDate));
        }else {
            // Example: with 1 Mar 09:00–3 Mar 18:00 already held, a row for 28 Feb 14:00–2 Mar
            // 12:00 moves the start to 28 Feb 14:00 and keeps the end at 3 Mar 18:00.
            if(startDate.before(minStartDate)){
                tripDateModel.setStartDate(startDate);
                tripDateModel.setStartTime(getTimeToInt(startDate));
            }
            if(endDate.after(maxEndDate)){
                tripDateModel.setEndDate(endDate);
                tripDateModel.setEndTime(getTimeToInt(endDate));
            }
        }
    }

    /**
     * Converts a date's time of day into seconds since midnight in the default Calendar time zone,
     * ignoring seconds and milliseconds. For example, 09:30 gives 9*3600 + 30*60 = 34200.
     */
    private int getTimeToInt(Date date) {
        Calendar instance = Calendar.getInstance();
        instance.setTime(date);
        int hour = instance.get(Calendar.HOUR_OF_DAY);
        int minute = instance.get(Calendar.MINUTE);
        int hours = hour * 60 * 60;
        int minutes = minute * 60;
        return hours + minutes;
    }

    public BillResponse checkDataIsLegal(DynamicObject dataEntity, boolean fromOpenApi) {
        // The header requires an organization and an attendance file; every row requires a trip
        // type, start and end dates and start and end methods.
        List<String> mainMustProp = Lists.newArrayList("org", "attfilebasef7");
        List<String> entryMustProp = Lists.newArrayList("busitriptype", "startdate", "enddate", "startmethod", "endmethod");

        // 校验器
        MustInputCheckUtils.MustInputCheckParam mustInputCheckParam = new MustInputCheckUtils.MustInputCheckParam();
        mustInputCheckParam.setMainMustProp(mainMustProp);
        mustInputCheckParam.addEntryMustProp("entryentity", entryMustProp);
        String errorMsg = ResManager.loadKDString("最少需要保留1条出差信息。", "BusiTripBillService_3",
                "wtc-wtam-business", new Object[0]);
        // Supplies the message used when the entry collection is empty, so a bill with no rows
        // fails with "keep at least one trip row".
        mustInputCheckParam.addEntryEmptyErrMsg("entryentity", errorMsg);
        List<List<String>> errMsgList = MustInputCheckUtils.checkMustInput(
                Lists.newArrayList(dataEntity), mustInputCheckParam);
        // Only one bill is checked, so the first inner list holds its messages; success is true
        // only when that list is empty.
        if (WTCCollections.isNotEmpty(errMsgList)) {
            List<String> errMsgs = errMsgList.get(0);
            return new BillResponse(
                    WTCCollections.isEmpty(errMsgs), errMsgs, null);
        }
        return BillResponse.success();
    }

    public long getTpBillId(BillShowParameter formShowParameter) {
        long pkId;
        // The form's own pkId wins. Without it, a "businessKey" custom parameter, which must be a
        // Long for the cast, is used; otherwise 0 means there is no bill.
        if (formShowParameter.getPkId() == null) {
            if (formShowParameter.getCustomParam("businessKey") != null) {
                pkId = (Long) formShowParameter.getCustomParam("businessKey");
            } else {
                pkId = 0L;
            }
        } else {
            pkId = Long.parseLong(formShowParameter.getPkId().toString());
        }
        return pkId;
    }

    /**
     * 根据申请开始、结束时间，时间方式获取显示用的开始结束时间字符串, 包含“上下半天”处理
     */
    public Tuple<String, String> getEntryStartEndDateDisplayStr(Date startDate, Date endDate, String startMethod, String endMethod) {
        // The defaults are a single space, but every branch below overwrites both values, so the
        // returned tuple is never null.
        String startDateStr = " ";
        String endDateStr = " ";
        //开始结束时间方式均为上、下午，拼接上、下午
        if ((HRStringUtils.equals(startMethod, WtcTimeRangeBtnTypeEnum.HALF_UP.value)
                || HRStringUtils.equals(startMethod, WtcTimeRangeBtnTypeEnum.HALF_DOWN.value))
                && (HRStringUtils.equals(endMethod, WtcTimeRangeBtnTypeEnum.HALF_UP.value)
                || HRStringUtils.equals(endMethod, WtcTimeRangeBtnTypeEnum.HALF_DOWN.value))) {
            String endMethodStr = HRStringUtils.equals(endMethod, WtcTimeRangeBtnTypeEnum.HALF_UP.value) ? BusiTripBillKDStringHelper.dayUp() : BusiTripBillKDStringHelper.dayDown();
            String startMethodStr = HRStringUtils.equals(startMethod, WtcTimeRangeBtnTypeEnum.HALF_UP.value) ? BusiTripBillKDStringHelper.dayUp() : BusiTripBillKDStringHelper.dayDown();
            startDateStr = WTCInteDateUtil.formatDateBySysTzAndUserFmt(startDate) + startMethodStr;
            endDateStr = WTCInteDateUtil.formatDateBySysTzAndUserFmt(endDate) + endMethodStr;
        }
        //开始结束时间方式均为按整天，仅展示日期
        else if (HRStringUtils.equals(startMethod, WtcTimeRangeBtnTypeEnum.DAY.value)
                && HRStringUtils.equals(endMethod, WtcTimeRangeBtnTypeEnum.DAY.value)) {
            startDateStr = WTCInteDateUtil.formatDateBySysTzAndUserFmt(startDate);
            endDateStr = WTCInteDateUtil.formatDateBySysTzAndUserFmt(endDate);
        }
        //开始结束时间方式均为按精确时间，展示日期和时间
        else if (HRStringUtils.equals(startMethod, WtcTimeRangeBtnTypeEnum.CUSTOM.value)
                && HRStringUtils.equals(endMethod, WtcTimeRangeBtnTypeEnum.CUSTOM.value)) {
            startDateStr = WTCInteDateUtil.formatBySysTzAndUserFmt(startDate);
            endDateStr = WTCInteDateUtil.formatBySysTzAndUserFmt(endDate);
        } else {
            /*其他时间方式组合，仅展示日期*/
            startDateStr = WTCInteDateUtil.formatDateBySysTzAndUserFmt(startDate);
            endDateStr = WTCInteDateUtil.formatDateBySysTzAndUserFmt(endDate);
        }
        return new Tuple<>(startDateStr, endDateStr);
    }

    /**
     * 直接返回false
     */
    @Deprecated
    public boolean checkAllEntryStorage(DynamicObject dynamicObject) {
        return false;
    }

    /**
     * 刷新申请时长和日期文本
     */
    public void refreshApplyTimeAndDateDisplayStr(IFormView view, IDataModel model) {
        // Recalculates every row in order; each row goes through refreshEntryApplyTime and so may
        // be served from the page cache.
        DynamicObject billDy = model.getDataEntity();
        DynamicObjectCollection entryEntity = model.getDataEntity(true).getDynamicObjectCollection("entryentity");
        for (int rowIndex = 0; rowIndex < entryEntity.size(); rowIndex++) {
            DynamicObject entryRow = entryEntity.get(rowIndex);
            refreshEntryApplyTime(view, model, billDy, entryRow, rowIndex);
        }
    }

    /**
     * 重新计算申请时长、日期文本
     */
    public void refreshEntryApplyTimeAndDateDisplayStr(IFormView view, IDataModel model, DynamicObject billDy, DynamicObject newEntryDy, int newIndex) {
        // Recalculates one row from scratch. The attendance file id and a one-bill apply attribute
        // give the check service the context it needs to compute the duration.
        long attFileBoId = WTCDynamicObjectUtils.getBaseDataId(billDy, "attfile");
        UnifyBillApplyAttr applyAttr = new UnifyBillApplyAttr(BillCommonService.getInstance().getAuthAppIdForFormPlugin(view), view.getEntityId());
        applyAttr.setBillDys(WTCCollections.modifiableList(billDy));
        // Mobile views skip the start and end display strings and only receive the duration fields
        // below.
        boolean isMobile = view instanceof MobileBillView;
        if (!isMobile) {
            // 刷新开始结束时间展示字符
            Tuple<String, String> startEndDateDisplayStrTuple = BusiTripBillService.getInstance()
                    .getEntryStartEndDateDisplayStr(newEntryDy.getDate("startdate"),
                            newEntryDy.getDate("enddate"), newEntryDy.getString("startmethod"),
                            newEntryDy.getString("endmethod"));
            if (null != startEndDateDisplayStrTuple) {
                model.setValue("startdatestr", startEndDateDisplayStrTuple.getKey(), newIndex);
                model.setValue("enddatestr", startEndDateDisplayStrTuple.getValue(), newIndex);
            }
        }
        //刷新申请时长
        applyAttr.setBillEntityCheckContext(new UnifyBillEntityCheckContext(billDy, newEntryDy, newIndex, "entryentity"));
        // The check service works on this row only (newIndex within "entryentity") and its result
        // data is read as a BillApplyTimeResult.
        BustripEntityCheckService entityCheckService = BustripEntityCheckService.createService(attFileBoId, ApplyBillCheckEnum.BUSTRIP, newEntryDy, false, applyAttr);
        //设置出差统计场景标识
        entityCheckService.setFlagByBusTrip(true);
        BillResponse billResponse = entityCheckService.checkBaseSet();
        // On success, the duration in the bill unit, the effective time, the unit and the display
        // text are all written to the row. On failure only the first message is shown, and the
        // earlier values stay in place.
        if (billResponse.isSuccess()) {
            BillApplyTimeResult timeResult = (BillApplyTimeResult) billResponse.getData();
            model.setValue("triptime", timeResult.getTimeByUnit(), newIndex);
            model.setValue("efftctime", timeResult.getOtherTime(), newIndex);
            model.setValue("unit", timeResult.getUnit(), newIndex);
            model.setValue("strapplytime", tranApplyTime(timeResult.getUnit(), timeResult.getTimeByUnit()), newIndex);
        } else {
            view.showTipNotification(billResponse.getMessage().get(0));
        }
        // 作废分录的申请时长置为0
        if (newEntryDy.getBoolean("cancelstatus")) {
            model.setValue("triptime", BigDecimal.ZERO, newIndex);
            String unit;
            if (HRStringUtils.equals(newEntryDy.getString("unit"), "A")) {
                unit = ResManager.loadKDString("天", "MobBusiChangeDetailPlugin_7", "wtc-wtam-formplugin", new Object[0]);
            } else {
                unit = ResManager.loadKDString("小时", "MobBusiChangeDetailPlugin_8", "wtc-wtam-formplugin", new Object[0]);
            }
            model.setValue("strapplytime", "0.00" + unit, newIndex);
        }
    }

    /**
     * Builds the display text from BigDecimal.toString plus the unit, with no rounding. For
     * example, 1.5 with unit "A" gives "1.5 days", while a cancelled row is written as "0.00".
     */
    private String tranApplyTime(String unit, BigDecimal tripTime) {
        String unitStr = "";
        if (HRStringUtils.equals("A", unit)) {
            unitStr = ResManager.loadKDString("天", "BusiTripInfoPlugin_1", "wtc-wtam-formplugin", new Object[0]);
        } else {
            unitStr = ResManager.loadKDString("小时", "BusiTripInfoPlugin_2", "wtc-wtam-formplugin", new Object[0]);
        }
        return tripTime + unitStr;
    }

    /**
     * 刷新申请时长、日期文本
     */
    public void refreshEntryApplyTime(IFormView view, IDataModel model, DynamicObject billDy, DynamicObject newEntryDy, int newIndex) {
        // 作废分录的申请时长置为0
        if (newEntryDy.getBoolean("cancelstatus")) {
            model.setValue("triptime", BigDecimal.ZERO, newIndex);
            String unit;
            if (HRStringUtils.equals(newEntryDy.getString("unit"), "A")) {
                unit = ResManager.loadKDString("天", "MobBusiChangeDetailPlugin_7", "wtc-wtam-formplugin", new Object[0]);
            } else {
                unit = ResManager.loadKDString("小时", "MobBusiChangeDetailPlugin_8", "wtc-wtam-formplugin", new Object[0]);
            }
            model.setValue("strapplytime", "0.00" + unit, newIndex);

            return;
        }

        // 优先从缓存读时长
        String tripTimeStr = view.getPageCache().get("triptime" + newIndex);
        String effectTimeStr = view.getPageCache().get("efftctime" + newIndex);
        boolean loadFormCacheSuccess = false;
        if (WTCStringUtils.isNotEmpty(tripTimeStr) && WTCStringUtils.isNotEmpty(effectTimeStr)) {
            BigDecimal tripTime = new BigDecimal(tripTimeStr);
            // Only a positive cached duration is trusted; 0 or a negative value falls through to a
            // full recalculation.
            if (tripTime.compareTo(BigDecimal.ZERO) > 0) {
                loadFormCacheSuccess = true;
                BigDecimal effectTime = new BigDecimal(effectTimeStr);
                // Values are set both on the row object and through the model at the same index,
                // so the row already holds them when later code reads it directly.
                newEntryDy.set("triptime", tripTime);
                model.setValue("triptime", tripTime, newIndex);
                newEntryDy.set("efftctime", effectTime);
                model.setValue("efftctime", effectTime, newIndex);
                String unit;
                if (WTCStringUtils.equals(newEntryDy.getString("unit"), "A")) {
                    unit = ResManager.loadKDString("天", "MobBusiChangeDetailPlugin_7", "wtc-wtam-formplugin", new Object[0]);
                } else {
                    unit = ResManager.loadKDString("小时", "MobBusiChangeDetailPlugin_8", "wtc-wtam-formplugin", new Object[0]);
                }
                // toPlainString avoids scientific notation, so 1E+1 is shown as "10".
                newEntryDy.set("strapplytime", tripTime.toPlainString() + unit);
                model.setValue("strapplytime", tripTime.toPlainString() + unit, newIndex);
            }
        }
        // On a cache miss the row is recalculated and the new values are written back to the page
        // cache, so the next refresh of this row reads them from the cache.
        if (!loadFormCacheSuccess) {
            // 重新计算申请时长，日期文本
            refreshEntryApplyTimeAndDateDisplayStr(view, model, billDy, newEntryDy, newIndex);
            TripBillStyleService.cacheEntryApplyTime(view, newEntryDy, newIndex);
        }
    }

    /**
     * 校验当前分录的申报档案
     */
    public boolean checkEntryStorage(IFormView view, IDataModel model) {
        // Checks only the row currently selected in the entry grid.
        int curRowIndex = model.getEntryCurrentRowIndex("entryentity");
        return VaTpArchiveControlCommonService.getInstance().checkAllEntryStorage(view, model, curRowIndex, new TpBillEntityProp());
    }

    public boolean checkAllEntryStorage(IFormView view, IDataModel model) {
        // Passes -1 where checkEntryStorage passes the current row index.
        return VaTpArchiveControlCommonService.getInstance().checkAllEntryStorage(view, model, -1, new TpBillEntityProp());
    }

    /**
     * 按原单分录重置当前分录的作废状态
     */
    public void resetCancelStateAfterBillStateChange(IFormView view, long parentBillId) {
        IDataModel model = view.getModel();
        DynamicObject modelDyn = model.getDataEntity(true);
        // The parent bill is loaded with the same entity type as the open form; if no bill has
        // that id, nothing changes.
        DynamicObject parentDyn = HRBaseServiceHelper.create(modelDyn.getDynamicObjectType().getName()).loadSingle(parentBillId);
        if(null == parentDyn){
            return;
        }
        DynamicObjectCollection parentEntryColl = parentDyn.getDynamicObjectCollection("entryentity");
        DynamicObjectCollection entryEntity = model.getDataEntity(true).getDynamicObjectCollection("entryentity");
        for( int entryIndex = 0;entryIndex< entryEntity.size();entryIndex++)
        {
            DynamicObject entryDy = entryEntity.get(entryIndex);
            long parentEntryId = entryDy.getLong("entryparentid");
            // Each row is matched to the parent row whose id equals its "entryparentid" by a
            // linear scan. A row with no match, such as a newly added row with entryparentid 0,
            // keeps its current cancel status.
            Optional<DynamicObject> parentEntryDyOpl = parentEntryColl.stream().filter(dy -> parentEntryId ==dy.getLong("id")).findFirst();
            if(parentEntryDyOpl.isPresent()){
                DynamicObject parentEntryDy = parentEntryDyOpl.get();
                // Written through the model with the row index, so the change goes through the
                // form's field handling instead of being set only on the object.
                model.setValue("cancelstatus",parentEntryDy.get("cancelstatus"),entryIndex);
            }
        }
    }
}
