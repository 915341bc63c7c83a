/*
 * Service behind the batch business-trip form that keeps each main entry row's summary fields in
 * step with its first sub-entry row, and totals people and trip time for the summary labels. Edits
 * flow from the sub-entries: the fill methods copy dates, places, types and durations up to the
 * row, and the stat and refresh methods derive headcount and per-type totals from those rows.
 * Applied durations are cached in the page cache under keys built from the entry and sub-entry
 * index, and a row is recalculated through the business-trip check service only when its cache
 * entry is absent. Validation methods check row count and time periods before rows are saved or
 * excluded. Limits and scope come from configuration parameters, each with a default.
 */
package kd.wtc.wtam.business.busitrip.batch;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.StyleCss;
import kd.bos.form.control.Label;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.sdk.wtc.wtam.business.tp.validate.TpBillValidateErrorInfo;
import kd.wtc.wtam.business.busitrip.BusiTripBillKDStringHelper;
import kd.wtc.wtam.business.busitrip.BusiTripBillService;
import kd.wtc.wtam.common.constants.batch.BatchBusiKDStringHelper;
import kd.wtc.wtam.common.constants.batch.BatchBusiTimeVo;
import kd.wtc.wtam.common.model.BusiTimeTypeEnum;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.business.bill.batchbill.BatchBillCommonHelper;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.business.web.applybill.service.BustripEntityCheckService;
import kd.wtc.wtbs.common.bean.annotations.SingletonBean;
import kd.wtc.wtbs.common.bill.batchbill.BatchBillKDString;
import kd.wtc.wtbs.common.enums.ApplyBillCheckEnum;
import kd.wtc.wtbs.common.enums.bill.BillValidFailEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.helper.WTCScaleCommonHelper;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.bill.BillApplyTimeResult;
import kd.wtc.wtbs.common.model.bill.BillEntryEntityVo;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillEntityCheckContext;
import kd.wtc.wtbs.common.param.WTCParam;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCStringUtils;
import kd.wtc.wtbs.common.util.WTCSymbolMultiLanguageUtil;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtbs.common.util.third.collect.Sets;
import kd.wtc.wtbs.common.util.third.proxy.Joiner;
import kd.wtc.wtbs.common.util.third.util.StringUtils;

/**
 * description: 批量出差单据服务类
 *
 */
@SingletonBean
public class BatchBusiTripService extends HRBaseServiceHelper {
    /**
     * Builds a new instance on every call rather than handing back a shared one, so each caller
     * gets its own scale and rounding fields read at construction.
     */
    public static BatchBusiTripService getInstance() {
        return new BatchBusiTripService();
    }

    /**
     * Binds the helper to the wtam_batchbusitrip entity, which is the entity the inherited
     * HRBaseServiceHelper operations work on.
     */
    public BatchBusiTripService() {
        super("wtam_batchbusitrip");
    }


    /**
     * 小数位数
     */
    private final int scale = WTCScaleCommonHelper.getWTCAccuracy(2);
    /**
     * 小数取值方式
     */
    private final RoundingMode roundingMode = WTCScaleCommonHelper.getWTCAccuracyRoundingMode(RoundingMode.HALF_UP);

    /* ====================================== 业务信息录入弹窗 ====================================== */

    /**
     * 批量出差业务信息录入/编辑，弹窗页面
     *
     * @param isEdit 是否编辑
     * @return 表单参数
     */
    public FormShowParameter getBatchBusiInfoForm(boolean isEdit) {
        // The shared batch-bill helper builds the dialog for wtam_batchbusinfo; only the height
        // tweak below is specific to business trips.
        FormShowParameter formShowParameter = BatchBillCommonHelper.getBatchBillInfoForm("wtam_batchbusinfo", isEdit);

        // In edit mode the dialog gets a fixed 350px height; in create mode it keeps the helper's
        // default style.
        if (isEdit) {
            StyleCss styleCss = new StyleCss();
            styleCss.setHeight("350px");
            formShowParameter.getOpenStyle().setInlineStyleCss(styleCss);
        }

        return formShowParameter;
    }

    //region fillBusiEntry-填充每行数据、集合数据

    /**
     * 根据子单据体填充业务信息单据体

     * @param view     当前视图
     * @param selectIndex 被填充行，-1表示全部填充
     */
    public void fillBusiEntryInfo(IFormView view, int selectIndex) {
        IDataModel model = view.getModel();

        // All writes happen between beginInit and endInit, and the single-row branch closes the
        // block itself before returning early.
        model.beginInit();
        DynamicObjectCollection entryColl = model.getEntryEntity("entryentity");
        // An index below zero or past the last row does not fail: it falls through to the loop and
        // refreshes every row, so -1 means all rows.
        if (selectIndex >= 0 && entryColl.size() > selectIndex) { //选择的单行
            DynamicObject entryDy = entryColl.get(selectIndex);
            //需求开始时间，结束时间，申请人，出差类别，交通工具，起始地，目的地，出差时长，出差单位
            fillBusiEntryInfo(entryDy);
            model.endInit();
            return;
        }

        //选择的多行或者全部
        for (DynamicObject entryDy : entryColl) {
            //需求开始时间，结束时间，申请人，出差类别，交通工具，起始地，目的地，出差时长，出差单位
            fillBusiEntryInfo(entryDy);
        }

        model.endInit();
    }

    /**
     * 业务信息单据体填充
     *
     * @param entryDy 每行数据
     */
    private void fillBusiEntryInfo(DynamicObject entryDy) {
        // Only the first sub-entry row is read. Extra sub-entry rows never reach the summary
        // fields of the main row.
        DynamicObjectCollection subEntryColl = entryDy.getDynamicObjectCollection("subentryentity");
        // Rows without sub-entries are left untouched, since there is no period or duration to
        // copy yet.
        if (WTCCollections.isEmpty(subEntryColl)) {
            return;
        }

        DynamicObject subEntryDy = subEntryColl.get(0);

        Date startDate = subEntryDy.getDate("startdate");
        Date endDate = subEntryDy.getDate("enddate");
        String startMethod = subEntryDy.getString("startmethod");
        String endMethod = subEntryDy.getString("endmethod");

        // The display strings combine each date with its start or end method. The same pair is
        // written to the sub-entry (startdatestr/enddatestr) and to the main row
        // (startdateshowstr/enddateshowstr) so both grids show identical text.
        Tuple<String, String> startEndDateDisplayStrTuple = BusiTripBillService.getInstance()
                .getEntryStartEndDateDisplayStr(startDate, endDate, startMethod, endMethod);
        subEntryDy.set("startdatestr", startEndDateDisplayStrTuple.getKey());
        subEntryDy.set("enddatestr", startEndDateDisplayStrTuple.getValue());
        entryDy.set("startdateshowstr", startEndDateDisplayStrTuple.getKey());
        entryDy.set("enddateshowstr", startEndDateDisplayStrTuple.getValue());

        entryDy.set("sdate", startDate);
        entryDy.set("edate", endDate);

        entryDy.set("sumfrom", subEntryDy.get("from"));
        entryDy.set("sumto", subEntryDy.get("to"));
        entryDy.set("sumtraveltool", subEntryDy.get("traveltool"));

        String unit = subEntryDy.getString("unit");
        entryDy.set("sumtriptime", subEntryDy.get("triptime"));
        entryDy.set("sumunit", unit);

        // Employee and attendance file are taken from the attfilebasef7 reference. attfile and
        // attfile_id both receive its boid, so the row refers to the business object id rather
        // than the version row.
        DynamicObject attFileF7 = entryDy.getDynamicObject("attfilebasef7");
        entryDy.set("employee", attFileF7.get("employee"));
        entryDy.set("attfile", attFileF7.get("boid"));

        entryDy.set("attfile_id", attFileF7.get("boid"));

        entryDy.set("sumbusitriptype", subEntryDy.get("busitriptype"));
        //出差类别同步到多选字段
        DynamicObjectCollection types = entryDy.getDynamicObjectCollection("busitriptypes");
        types.clear();
        DynamicObject dynamicObject = new DynamicObject(types.getDynamicObjectType());
        DynamicObject type = subEntryDy.getDynamicObject("busitriptype");
        // The element only carries the referenced id in fbasedataid_id. The basedata object itself
        // is not copied.
        dynamicObject.set("fbasedataid_id", type.getPkValue());
        types.add(dynamicObject);
        entryDy.set("busitriptypes",types);
    }

    /**
     * 根据子单据体填充业务信息单据体，包括需求日期
     *
     * @param view   当前视图
     * @param selectIndex 被填充行，-1表示全部填充
     */
    public void fillBusiEntryDateInfo(IFormView view, int selectIndex) {
        IDataModel model = view.getModel();

        // Unlike fillBusiEntryInfo, values here are written through model.setValue with a row
        // index, so they target a specific grid row instead of the row object directly.
        model.beginInit();

        DynamicObjectCollection entryColl = model.getEntryEntity("entryentity");
        // As in fillBusiEntryInfo, an index outside the row range falls back to refreshing every
        // row.
        if (selectIndex >= 0 && entryColl.size() > selectIndex) { //选择的单行
            DynamicObject entryDy = entryColl.get(selectIndex);
            //需求开始时间，结束时间，申请人，出差类别，交通工具，起始地，目的地，出差时长，出差单位
            fillBusiEntryDateInfo(model, entryDy, selectIndex);
            model.endInit();
            return;
        }

        //选择的多行或者全部
        for (int idx = 0; idx < entryColl.size(); idx++) {
            DynamicObject entryDy = entryColl.get(idx);
            //需求开始时间，结束时间，申请人，出差类别，交通工具，起始地，目的地，出差时长，出差单位
            fillBusiEntryDateInfo(model, entryDy, idx);
        }

        model.endInit();
    }

    /**
     * 业务信息单据体填充
     *
     * @param entryDy  每行数据
     * @param selectIndex 选中行索引
     */
    private void fillBusiEntryDateInfo(IDataModel model, DynamicObject entryDy, int selectIndex) {
        // Row-level refresh driven by the first sub-entry; rows with no sub-entries are skipped.
        DynamicObjectCollection subEntryColl = entryDy.getDynamicObjectCollection("subentryentity");
        if (WTCCollections.isEmpty(subEntryColl)) {
            return;
        }

        // The existing sumtriptime is rounded in place with the class scale and rounding mode,
        // e.g. 1.255 becomes 1.26 at scale 2 with HALF_UP. A null value is left as is.
        BigDecimal applyTime = entryDy.getBigDecimal("sumtriptime");
        if (applyTime != null) {
            model.setValue("sumtriptime",applyTime.setScale(scale, roundingMode),selectIndex);
        }

        DynamicObject subEntryDy = subEntryColl.get(0);

        // Attendance file display name is read through the attfilebasef7 reference path and shown
        // in the attfilename column.
        Object attFileName = entryDy.get("attfilebasef7.textname");
        model.setValue("attfilename", attFileName, selectIndex);

        model.setValue("startdateshowstr",  subEntryDy.get("startdatestr"),selectIndex);
        model.setValue("enddateshowstr",  subEntryDy.get("enddatestr"),selectIndex);
        model.setValue("sumbusitriptype", subEntryDy.get("busitriptype"), selectIndex);
        model.setValue("sumtraveltool",  subEntryDy.get("traveltool"),selectIndex);
        model.setValue("sumfrom",  subEntryDy.get("from"),selectIndex);
        model.setValue("sumto",  subEntryDy.get("to"),selectIndex);
    }

    //endregion

    /**
     * 统计业务信息中人员数量和出差时长
     * <P>
     * 1.出差人员数量根据申请人去重统计
     * <p>
     * 2.出差时长根据出差的时长类型，对出差时间做加和
     *
     * @param view 当前视图
     */
    public void refreshBusiInfoSummary(IFormView view) {
        //重新统计人数和出差时长
        List<BatchBusiTimeVo> busiTimeVos = statBusiPersonAndTime(view);

        IDataModel model = view.getModel();
        DynamicObject dataEntity = model.getDataEntity(true);

        //统计出差人数
        Label countPersonLbl = view.getControl("labelsumperson");
        // Each label is optional on the form. A missing person label is skipped, but a missing
        // time label ends the method before any grouping work.
        if (countPersonLbl != null) {
            int countPerson = dataEntity.getInt("countperson");
            countPersonLbl.setText(BatchBusiKDStringHelper.totalPersonLbl(countPerson));
        }

        //统计出差时长
        Label sumBusiTimeLbl = view.getControl("labelsumtime");
        if (sumBusiTimeLbl == null) {
            return;
        }

        // With no rows carrying sub-entries, the time label shows "-" instead of an empty total.
        if (WTCCollections.isEmpty(busiTimeVos)) {
            sumBusiTimeLbl.setText("-");
            return;
        }

        //按出差类别、时长单位分组
        Map<String, Map<String, List<BatchBusiTimeVo>>> groupByBusiTypeMap = Maps.newHashMapWithExpectedSize(8);
        for (BatchBusiTimeVo busiTimeVo : busiTimeVos) {
            String busiTypeName = busiTimeVo.getBusiTripTypeName();
            Map<String, List<BatchBusiTimeVo>> byUnitMap = groupByBusiTypeMap.computeIfAbsent(busiTypeName, item -> new HashMap<>(4));
            String unit = busiTimeVo.getBusiTimeUnit();
            List<BatchBusiTimeVo> busiTimes = byUnitMap.computeIfAbsent(unit, item -> new ArrayList<>(16));
            busiTimes.add(busiTimeVo);
        }

        List<String> busiTimeDescList = new ArrayList<>(groupByBusiTypeMap.size());
        String twoBlankSpace = "&nbsp;&nbsp;";
        for (Map.Entry<String, Map<String, List<BatchBusiTimeVo>>> typeEntry : groupByBusiTypeMap.entrySet()) {
            String busiTypeName = typeEntry.getKey();
            Map<String, List<BatchBusiTimeVo>> byUnitMap = typeEntry.getValue();
            // The unit defaults to the day code. The mixed-unit branch keeps that default, so a
            // mixed group is always labelled in days.
            String unit = BusiTimeTypeEnum.DAY.getCode();
            BigDecimal sumBusiTime = BigDecimal.ZERO;
            // A group with one unit sums days when that unit is day and hours otherwise. For
            // example, day rows of 1.5 and 2 give "3.50" with the day description.
            if (byUnitMap.size() == 1) {
                //若同一个出差单位或者都是天
                Map.Entry<String, List<BatchBusiTimeVo>> singleEntry = byUnitMap.entrySet().iterator().next();
                unit = singleEntry.getKey();
                //若都是天都按照天算，否则按小时算
                sumBusiTime = sumBusiTime(singleEntry.getValue(), BusiTimeTypeEnum.DAY.getCode().equals(unit));
            } else {
                // A group with both units is summed on day values. Hour rows contribute their
                // efftctime day equivalent, so 1 day plus a row whose day value is 0.5 gives 1.50
                // days.
                List<BatchBusiTimeVo> busiTimes = new ArrayList<>(byUnitMap.size());
                for (List<BatchBusiTimeVo> times : byUnitMap.values()) {
                    busiTimes.addAll(times);
                }
                //同时存在天、小时，统一按天汇总
                sumBusiTime = sumBusiTime(busiTimes, true).setScale(scale, roundingMode);
            }
            // Each part reads as type name, two non-breaking spaces, total, two spaces, unit
            // description. The label is expected to render the HTML entities.
            String busiTimeDesc = busiTypeName + twoBlankSpace + sumBusiTime + twoBlankSpace + (unit.equals(BusiTimeTypeEnum.DAY.getCode()) ? BusiTimeTypeEnum.DAY.getDescription() : BusiTimeTypeEnum.HOUR.getDescription());
            busiTimeDescList.add(busiTimeDesc);
        }

        if (WTCCollections.isNotEmpty(busiTimeDescList)) {
            // Per-type parts are joined with the platform's language-dependent common separator
            // symbol.
            String busiTimeDesc = Joiner.on(WTCSymbolMultiLanguageUtil.getCommonSymbol()).join(busiTimeDescList);
            sumBusiTimeLbl.setText(busiTimeDesc);
        }
    }

    /**
     * 将弹窗中的生效时长回填给主单据体的子单据体
     *
     * @param model           实体操作
     * @param batchBusiInfoDyn 弹窗业务信息数据
     * @param rowIndex        选中行索引
     */
    public void bridgeEfftcTimeToSubEntry(IDataModel model, DynamicObject batchBusiInfoDyn, int rowIndex) {
        // A null dialog result or an empty dialog grid leaves the main grid unchanged.
        if (batchBusiInfoDyn == null) {
            return;
        }

        DynamicObjectCollection popupEntries = batchBusiInfoDyn.getDynamicObjectCollection("entryentity");
        if (WTCCollections.isEmpty(popupEntries)) {
            return;
        }

        DynamicObjectCollection mainEntries = model.getEntryEntity("entryentity");

        // A non-negative rowIndex maps the first dialog row onto that main row, and is ignored if
        // it lies beyond the grid.
        if (rowIndex >= 0) {
            if (rowIndex < mainEntries.size()) {
                bridgeEfftcTimeOne(popupEntries.get(0), mainEntries.get(rowIndex));
            }
        } else {
            // With a negative rowIndex, the dialog rows are taken to be the last ones appended to
            // the main grid. With 5 main rows and 2 dialog rows, startSize is 3, so they fill rows
            // 3 and 4. If the dialog has more rows than the main grid, nothing is written.
            int startSize = mainEntries.size() - popupEntries.size();
            if (startSize < 0) {
                return;
            }
            for (int i = 0; i < popupEntries.size(); i++) {
                bridgeEfftcTimeOne(popupEntries.get(i), mainEntries.get(startSize + i));
            }
        }
    }

    /**
     * Copies the dialog's converted time into the first sub-entry's efftctime.
     */
    private void bridgeEfftcTimeOne(DynamicObject popupEntry, DynamicObject mainEntry) {
        DynamicObjectCollection subs = mainEntry.getDynamicObjectCollection("subentryentity");
        if (WTCCollections.isEmpty(subs)) {
            return;
        }

        DynamicObject sub = subs.get(0);
        // efftctime holds the value in the unit opposite to triptime. A day-unit row receives the
        // hour figure and an hour-unit row the day figure, which is how statBusiPersonAndTime
        // reads it back.
        boolean isDay = BusiTimeTypeEnum.DAY.getCode().equals(sub.getString("unit"));
        sub.set("efftctime", isDay ?
                popupEntry.getBigDecimal("busitimehour"):
                popupEntry.getBigDecimal("busitimeday"));
    }

    /**
     * 统计出差申请人数、出差时长
     *
     * @param view 当前视图
     * @return 每行的出差时长
     */
    private List<BatchBusiTimeVo> statBusiPersonAndTime(IFormView view) {
        IDataModel model = view.getModel();

        DynamicObjectCollection entryColl = model.getEntryEntity("entryentity");

        //申请人数量
        Set<Long> attFileIds = Sets.newHashSetWithExpectedSize(entryColl.size());

        //出差时长
        BigDecimal totalDay = BigDecimal.ZERO;
        BigDecimal totalHour = BigDecimal.ZERO;

        List<BatchBusiTimeVo> busiTimeVos = new ArrayList<>(16);

        for (DynamicObject entryDy : entryColl) {
            DynamicObjectCollection subEntryColl = entryDy.getDynamicObjectCollection("subentryentity");
            if (WTCCollections.isEmpty(subEntryColl)) {
                continue;
            }

            DynamicObject subEntryDy = subEntryColl.get(0);
            BigDecimal tripTime = subEntryDy.getBigDecimal("triptime");
            BigDecimal efftcTime = subEntryDy.getBigDecimal("efftctime");

            BigDecimal dayVal;
            BigDecimal hourVal;
            String unit = subEntryDy.getString("unit");
            // triptime is in the row's own unit and efftctime in the other one. For a day row,
            // triptime 2 and efftctime 16 give dayVal 2 and hourVal 16; an hour row swaps them.
            if (BusiTimeTypeEnum.DAY.getCode().equals(unit)) {
                dayVal = tripTime;
                hourVal = efftcTime;
            } else {
                dayVal = efftcTime;
                hourVal = tripTime;
            }

            // Only rows with a positive trip time add a person. Zeroed rows, such as those from
            // loseEfficacyEntry, still add to the totals and value list but not to the headcount.
            if (tripTime.compareTo(BigDecimal.ZERO) > 0) {
                long attFileId = WTCDynamicObjectUtils.getBaseDataId(entryDy, "attfile");
                attFileIds.add(attFileId);
            }

            totalDay = totalDay.add(dayVal);
            totalHour = totalHour.add(hourVal);

            busiTimeVos.add(new BatchBusiTimeVo(
                    subEntryDy.getLong("busitriptype.id"),
                    subEntryDy.getString("busitriptype.name"),
                    dayVal, hourVal, unit));
        }
        // The three totals are written even when every row is skipped, giving a count of 0 and
        // zero totals.
        model.setValue("countperson", attFileIds.size());
        model.setValue("totaltimeinday", totalDay);
        model.setValue("totaltimeinhour", totalHour);
        model.endInit();

        return busiTimeVos;
    }

    /**
     * 汇总出差时长
     *
     * @param busiTimes 出差时长集合
     * @param byDay     是否按天汇总。true-按天汇总，false-按小时为单位汇总
     * @return 汇总后的出差时长
     */
    private BigDecimal sumBusiTime(List<BatchBusiTimeVo> busiTimes, boolean byDay) {
        // Adds either the day or the hour value of each row, then rounds once at the end with the
        // class scale and mode. An empty list yields zero at that scale.
        BigDecimal sum = BigDecimal.ZERO;
        for (BatchBusiTimeVo busiTimeVo : busiTimes) {
            if (byDay) {
                sum = sum.add(busiTimeVo.getBusiTimeDay());
            } else {
                sum = sum.add(busiTimeVo.getBusiTimeHour());
            }
        }
        return sum.setScale(scale, roundingMode);
    }

    /**
     * 校验最大单据体,默认最大1000行
     * @param model             实体操作
     * @param hasCount          选择行数
     * @return 校验结果
     */
    public BillResponse checkBatchBusiMaxEntry(IDataModel model, int hasCount) {
        // The configured maximum, 1000 by default, is passed to the shared helper together with
        // the business-trip message builder used when the limit is exceeded.
        int batchBusiMaxEntry = getBatchTpMaxEntry();
        return BatchBillCommonHelper.checkBatchBillMaxEntry(model, hasCount, batchBusiMaxEntry, BatchBusiKDStringHelper::outMaxCountEntry);
    }

    /**
     * 批量按需录入时间段排除无效行时,调用此方法处理
     * @param model        实体操作
     * @param entry        需要失效的单据行
     * @param focusRowIndex        当前选择行号
     */
    public void loseEfficacyEntry(IDataModel model, DynamicObject entry, Integer focusRowIndex){
        // Marks a row as not travelling. Every sub-entry's triptime goes to 0, the row's
        // sumtriptime to 0, and isnottrip to true. cacheEntryApplyTime later skips such rows.
        DynamicObjectCollection subEntries = entry.getDynamicObjectCollection("subentryentity");
        for(DynamicObject subEntry:subEntries){
            subEntry.set("triptime",0);
        }
        // 申请时长
        model.setValue("sumtriptime", 0, focusRowIndex.intValue());
        model.setValue("isnottrip",true, focusRowIndex.intValue());
    }

    /**
     * 踢出失效行之前,校验数据
     * @param dataEntity        实体对象
     * @return 校验结果
     */
    public BillResponse checkDataRule(DynamicObject dataEntity) {
        // The shared base check runs first, given the "please input business info" message. If it
        // fails, its response is returned and no per-row period checks run.
        BillResponse baseResult = BatchBillCommonHelper
                .checkDataRuleBase(dataEntity, BatchBusiKDStringHelper.pleaseInputBusiInfo());
        if (!baseResult.isSuccess()) {
            return baseResult;
        }

        //存储校验的结果集合
        DynamicObjectCollection busiInfoColl = dataEntity.getDynamicObjectCollection("entryentity");
        String preFailMsg = BatchBillKDString.errorPrefix();
        List<TpBillValidateErrorInfo> errorInfos = new ArrayList<>(busiInfoColl.size());
        for (int index = 0; index < busiInfoColl.size(); index++) {
            DynamicObject entryDy = busiInfoColl.get(index);
            DynamicObjectCollection subEntryColl = entryDy.getDynamicObjectCollection("subentryentity");
            // Rows without sub-entries are not flagged here; only the first sub-entry's period is
            // validated.
            if (WTCCollections.isEmpty(subEntryColl)){
                continue;
            }
            DynamicObject subEntryDy = subEntryColl.get(0);
            Date startDate = subEntryDy.getDate("startdate");
            Date endDate = subEntryDy.getDate("enddate");
            String startMethod = subEntryDy.getString("startmethod");
            String endMethod = subEntryDy.getString("endmethod");
            // A missing date or a missing start or end method yields a "period must be input"
            // error for that row, and the ordering check is skipped.
            if ((startDate == null || endDate == null) || (WTCStringUtils.isEmpty(startMethod) ||  WTCStringUtils.isEmpty(endMethod))){
                errorInfos.add(new TpBillValidateErrorInfo(index, String
                        .valueOf(BillValidFailEnum.ENTRY_LEGAL), BusiTripBillKDStringHelper.busiTimePeriodMustInput()));
                continue;
            }
            // A period is invalid when the start is after the end, or when both fall on the same
            // date with a HALF_DOWN start and a HALF_UP end. Other same-day method pairs pass.
            if (startDate.after(endDate) || (startDate.compareTo(endDate) == 0
                    && WtcTimeRangeBtnTypeEnum.HALF_DOWN.value.equals(startMethod)
                    && WtcTimeRangeBtnTypeEnum.HALF_UP.value.equals(endMethod))){
                errorInfos.add(new TpBillValidateErrorInfo(index, String
                        .valueOf(BillValidFailEnum.ENTRY_LEGAL), BusiTripBillKDStringHelper.busiTimePeriodValid()));
            }
        }
        List<String> msgs = new ArrayList<>(errorInfos.size());
        // Error rows are turned into messages by filling the prefix pattern with the attendance
        // file number ({0}) and name ({1}) and appending the row's failure text, so each line
        // names the person.
        for (TpBillValidateErrorInfo errorInfo : errorInfos) {
            long entryIndex = errorInfo.getEntryIndex();
            DynamicObject entryDy = busiInfoColl.get((int)entryIndex);
            String attFileName = entryDy.getString("attfilebasef7.textname");
            String attFileNumber = entryDy.getString("attfilebasef7.number");
            msgs.add(MessageFormat.format(preFailMsg, attFileNumber, attFileName) + errorInfo.getFailMsg());
        }
        if (WTCCollections.isNotEmpty(msgs)) {
            // The failed response is built from success() and then flagged false so it can carry
            // the list of messages.
            BillResponse billResponse = BillResponse.success();
            billResponse.setSuccess(false);
            billResponse.setMessage(msgs);
            return billResponse;
        }

        return BillResponse.success();
    }

    //region 刷新申请时长

    /**
     * 校验出差开始、结束时间，刷新出差时长
     *
     * @param view 当前视图
     */
    public void refreshBusiTime(IFormView view) {
        IDataModel model = view.getModel();
        DynamicObject dataEntity = model.getDataEntity();

        // Dates are read from the header data entity, not from entry rows. If either is empty the
        // applied time shows "-" and no recalculation runs.
        Date startDate = dataEntity.getDate("startdate");
        Date endDate = dataEntity.getDate("enddate");

        if (startDate == null || endDate == null) {
            model.setValue("applytimetxt", "-");
            return;
        }

        Object busiTripType = dataEntity.get("busitriptype");
        // Only with a trip type selected is the ensure operation invoked, with
        // triggerFrom=dateChange so the operation can tell the call came from a date edit. The
        // text and panel flexpanelap3 are refreshed after it returns.
        if(busiTripType != null){
            OperateOption option = OperateOption.create();
            option.setVariableValue("triggerFrom", "dateChange");
            view.invokeOperation("ensure", option);
            setBusiTimeText(model);
            view.updateView("flexpanelap3");
        }
    }

    private void voidApplyTime(IFormView view){
        view.getModel().setValue("strapplytime", null);
        view.getModel().setValue("startdatestr", null);
        view.getModel().setValue("unit", null);
    }

    private static List<BillEntryEntityVo> transform2VO(DynamicObjectCollection entryEntity, Long attfile){
        List<BillEntryEntityVo> list = new ArrayList<>(4);
        int index = 1;
        for (DynamicObject entry : entryEntity){
            BillEntryEntityVo billEntryEntityVo = new BillEntryEntityVo();
            billEntryEntityVo.setRowIndex(index);
            billEntryEntityVo.setAttFileBoid(attfile);
            billEntryEntityVo.setStartDate(entry.getDate("startdate"));
            billEntryEntityVo.setEndDate(entry.getDate("enddate"));
            billEntryEntityVo.setStartMethod(entry.getString("startmethod"));
            billEntryEntityVo.setEndMethod(entry.getString("endmethod"));
            billEntryEntityVo.setOwnDate(entry.getDate("owndate"));
            list.add(billEntryEntityVo);
            index++;
        }
        return list;
    }

    /**
     * 设置申请时长
     *
     * @param model 实体操作
     */
    public void setBusiTimeText(IDataModel model) {
        // Only the first entry row's unit and trip time feed the text.
        DynamicObject dataEntity = model.getDataEntity(true);
        DynamicObjectCollection busiInfoColl = dataEntity.getDynamicObjectCollection("entryentity");
        if (WTCCollections.isEmpty(busiInfoColl)) {
            return;
        }

        DynamicObject busiInfoDy = busiInfoColl.get(0);

        String unit = busiInfoDy.getString("unit");
        BigDecimal tripTime = busiInfoDy.getBigDecimal("triptime");
        String busiTime;
        // The day code is matched case-insensitively and the hour code exactly. Any other or empty
        // unit shows "-". For example, triptime 1.5 in days at scale 2 gives "1.50" plus the day
        // description.
        if (BusiTimeTypeEnum.DAY.getCode().equalsIgnoreCase(unit)) {
            busiTime = tripTime.setScale(scale, roundingMode) + BusiTimeTypeEnum.DAY.getDescription();
        } else if (BusiTimeTypeEnum.HOUR.getCode().equals(unit)) {
            busiTime = tripTime.setScale(scale, roundingMode) + BusiTimeTypeEnum.HOUR.getDescription();
        } else {
            busiTime = "-";
        }
        model.setValue("applytimetxt", busiTime);
    }

    /**
     * Snapshots each sub-entry's unit and trip time into the page cache under
     * "triptime_<entryIndex>_<subEntryIndex>" as JSON. Rows flagged isnottrip get no cache entry,
     * so refreshEntryApplyTime always recalculates them.
     */
    public void cacheEntryApplyTime(IFormView view) {
        DynamicObjectCollection entityColl = view.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");
        for (int entryIndex = 0; entryIndex < entityColl.size(); entryIndex++) {
            DynamicObject entryDy = entityColl.get(entryIndex);
            //排除暂缓申请的人员
            boolean isnottrip = entryDy.getBoolean("isnottrip");
            if (isnottrip) {
                continue;
            }
            DynamicObjectCollection subEntrys = entryDy.getDynamicObjectCollection("subentryentity");
            for (int subEntryIndex = 0; subEntryIndex < subEntrys.size(); subEntryIndex++) {
                DynamicObject subEntry = subEntrys.get(subEntryIndex);
                // The same triptime is stored as both the day and the hour value of the result.
                BillApplyTimeResult timeResult =
                        new BillApplyTimeResult(subEntry.getString("unit"),
                                subEntry.getBigDecimal("triptime"), subEntry.getBigDecimal("triptime"));
                view.getPageCache().put("triptime_" + entryIndex + "_" + subEntryIndex,
                        SerializationUtils.toJsonString(timeResult));
            }
        }
    }

    /**
     * 刷新时长和时间、时长单位
     *
     * @param view 当前页面
     * @param newEntryDy 单据体行
     * @param newSubEntry 子单据体行
     * @param newEntryIndex 单据体行索引
     * @param newSubEntryIndex 子单据体行索引
     */
    public void refreshEntryApplyTime(IFormView view, DynamicObject newEntryDy, DynamicObject newSubEntry, int newEntryIndex, int newSubEntryIndex) {
        IDataModel model = view.getModel();
        // The cache key must be built the same way as in cacheEntryApplyTime, or every lookup
        // misses and the row is recalculated.
        String appTimeStr = view.getPageCache().get("triptime_" + newEntryIndex + "_" + newSubEntryIndex);

        boolean loadFormCacheSuccess = false;
        if (WTCStringUtils.isNotEmpty(appTimeStr)) {
            BillApplyTimeResult timeResult = SerializationUtils.fromJsonString(appTimeStr, BillApplyTimeResult.class);
            if (null != timeResult) {
                loadFormCacheSuccess = true;
                // A cache hit restores the sub-entry's triptime and unit from the hour value. The
                // row's sumtriptime takes the day value when the cached unit equals "A" and the
                // hour value otherwise.
                model.setValue("triptime", timeResult.getValHour(), newSubEntryIndex, newEntryIndex);
                model.setValue("unit", timeResult.getUnit(), newSubEntryIndex, newEntryIndex);
                model.setValue("sumtriptime", StringUtils.equals("A", timeResult.getUnit()) ? timeResult.getValDay() : timeResult.getValHour(), newEntryIndex);
                model.setValue("sumunit", timeResult.getUnit(), newEntryIndex);
            }
        }

        // On a miss or an unreadable entry the row is recalculated, and then the cache is rebuilt
        // for all rows so later lookups hit.
        if (!loadFormCacheSuccess) {
            refreshEntryApplyTimeAndDateDisplayStr(view, newEntryDy, newSubEntry, newEntryIndex, newSubEntryIndex);
            cacheEntryApplyTime(view);
        }
    }


    /**
     * Recalculates one sub-entry's applied time by running the business-trip base checks for that
     * row's attendance file.
     */
    public void refreshEntryApplyTimeAndDateDisplayStr(IFormView view, DynamicObject newEntryDy, DynamicObject newSubEntry, int newEntryIndex, int newSubEntryIndex) {
        IDataModel model = view.getModel();
        long attFileBoId = WTCDynamicObjectUtils.getBaseDataId(newEntryDy, "attfile");
        // The check context names the business-trip bill with the form's authorised app id, but
        // reports the wtam_batchbusiupdate entity and the save operation. Only this entry row is
        // passed as the bill data.
        UnifyBillApplyAttr applyAttr = new UnifyBillApplyAttr(BillCommonService.getInstance().getAuthAppIdForFormPlugin(view), "wtam_busitripbill");
        applyAttr.setEntityNumber("wtam_batchbusiupdate");
        applyAttr.setOpKey("save");
        applyAttr.setBillDys(WTCCollections.modifiableList(newEntryDy));
        applyAttr.setBillEntityCheckContext(new UnifyBillEntityCheckContext(newEntryDy, newSubEntry, newSubEntryIndex, "entryentity"));
        BustripEntityCheckService entityCheckService = BustripEntityCheckService.createService(
                attFileBoId, ApplyBillCheckEnum.BUSTRIP, newSubEntry, false, applyAttr);
        entityCheckService.setFlagByBusTrip(true);
        BillResponse billResponse = entityCheckService.checkBaseSet();
        // On success, the response data is taken to be a BillApplyTimeResult. Its time in the
        // result's own unit goes to both the sub-entry triptime and the row's sumtriptime.
        if (billResponse.isSuccess()) {
            BillApplyTimeResult timeResult = (BillApplyTimeResult) billResponse.getData();
            model.setValue("triptime", timeResult.getTimeByUnit(), newSubEntryIndex, newEntryIndex);
            model.setValue("unit", timeResult.getUnit(), newSubEntryIndex, newEntryIndex);
            model.setValue("sumtriptime", timeResult.getTimeByUnit(), newEntryIndex);
            model.setValue("sumunit", timeResult.getUnit(), newEntryIndex);
        } else {
            // On failure only the first message is shown as a tip, and the row's existing values
            // stay unchanged.
            view.showTipNotification(billResponse.getMessage().get(0));
        }
    }
    //endregion

    //region 依赖部分

    /**
     * 批量申请限定人员范围所属的组织范围
     *
     * @param adminOrgId 行政组织ID
     * @return 组织范围
     */
    public Set<Long> getBatchBusiLimitAdminOrg(long adminOrgId) {
        // The result is either the given organisation alone or empty. No sub-organisations are
        // added here.
        Set<Long> subOrgIdSet = Sets.newHashSet(adminOrgId);

        WTCParam wtcParamWithProjectCompat = WTCAppContextHelper.getWTCParamWithProjectCompat();
        // Controlled by kd.wtc.wtam.batchtp.adminorg.control, default true. When it is false the
        // method returns an empty set.
        Boolean isLimitByAdminOrg = wtcParamWithProjectCompat.getBoolean("kd.wtc.wtam.batchtp.adminorg.control", Boolean.TRUE);

        boolean isLimit = Boolean.TRUE.equals(isLimitByAdminOrg);
        if (!isLimit) {
            subOrgIdSet = Sets.newHashSet();
        }
        return subOrgIdSet;
    }

    /**
     * 批量出差申请最大单量
     *
     * @return 最大行数
     */
    public static int getBatchTpMaxEntry() {
        // Read from kd.wtc.wtam.batchtp.maxEntryCount, 1000 when unset. checkBatchBusiMaxEntry
        // uses it as the row limit.
        WTCParam wtcParamWithProjectCompat = WTCAppContextHelper.getWTCParamWithProjectCompat();
        return wtcParamWithProjectCompat.getInteger("kd.wtc.wtam.batchtp.maxEntryCount", 1000);
    }

    /**
     * 批量出差申请最大时间限制范围
     *
     * @return 时间范围int
     */
    public static int getMaxDateRange() {
        // Read from kd.wtc.wtam.batchtp.maxDateRange, 60 when unset.
        WTCParam wtcParamWithProjectCompat = WTCAppContextHelper.getWTCParamWithProjectCompat();
        return wtcParamWithProjectCompat.getInteger("kd.wtc.wtam.batchtp.maxDateRange", 60);
    }

    //endregion

}
