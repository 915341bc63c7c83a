/*
 * Backs a mobile business-trip bill form. It shows or hides card-entry headers and per-row
 * buttons, and builds pick lists of trip types and travel tools. It writes the picked values,
 * dates and attendance-file fields back into the model, checks required entry fields before an
 * operation, and releases a modify lock. The focused card row is the shared key:
 * getEntryClickRowData stores it in the page cache under "focusRow", and setChangEver and
 * setSelectDates read it back, so a row read must run before them. Type and tool lists come from
 * base data filtered by the form's org, and row fields are written by row index through
 * IDataModel.setValue.
 */
package kd.wtc.wtam.business.busitripmobile;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import kd.bos.context.RequestContext;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.exception.KDBizException;
import kd.bos.form.IFormView;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.control.EntryData;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.events.BeforeDoOperationEventArgs;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.orm.query.QFilter;
import kd.bos.orm.util.CollectionUtils;
import kd.bos.servicehelper.basedata.BaseDataServiceHelper;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.annotation.SdkDeprecated;
import kd.wtc.wtam.business.busitrip.BusiTripBillKDStringHelper;
import kd.wtc.wtam.business.busitrip.TripBillStyleService;
import kd.wtc.wtam.common.constants.busitripbill.BusiTripConstants;
import kd.wtc.wtam.common.constants.busitripbill.BusiTripMConstants;
import kd.wtc.wtbs.business.bill.BillChangeDetailService;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.business.history.service.WTCHisServiceHelper;
import kd.wtc.wtbs.business.web.WTCAttFileService;
import kd.wtc.wtbs.business.web.applybill.service.TpApplyService;
import kd.wtc.wtbs.common.concurrent.WTCMutexHelper;
import kd.wtc.wtbs.common.enums.ApplyBillCheckEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.model.attfileauth.AttFileAuthBase;
import kd.wtc.wtbs.common.model.attfileauth.AttFileInfo;
import kd.wtc.wtbs.common.model.bill.BillEntryChgDetailVo;
import kd.wtc.wtbs.common.model.bill.unifybill.UnifyBillApplyAttr;
import kd.wtc.wtbs.common.util.WTCInteDateUtil;
import kd.wtc.wtbs.common.util.third.collect.Lists;
import kd.wtc.wtbs.common.util.third.collect.Maps;
import kd.wtc.wtbs.common.util.third.util.ArrayUtils;
import kd.wtc.wtbs.common.util.third.util.MapUtils;

/**
 * Keeps no fields besides the logger, so one shared instance serves every form that calls it.
 */
public class MobBusiTripBusiness implements BusiTripConstants, BusiTripMConstants {
    private static final Log LOG = LogFactory.getLog(MobBusiTripBusiness.class);

    /**
     * Private so that only the holder below creates an instance.
     */
    private MobBusiTripBusiness() {}

    @SdkDeprecated
    public static MobBusiTripBusiness getInstance() {
        // The holder class is loaded on the first call here, which creates the instance lazily;
        // JVM class initialization makes that creation happen once.
        return Instance.INSTANCE;
    }

    private static class Instance {
        private static MobBusiTripBusiness INSTANCE = new MobBusiTripBusiness();
    }

    /**
     * 设置卡片分录表头的可见性
     *
     * @param view
     */
    public void showEntryCardHeader(IFormView view) {
        // The card entry control's current rows decide the layout: zero rows or several rows count
        // as "more than one", and exactly one row does not.
        CardEntry entryGrid = (CardEntry) view.getControl("entryentity");
        DynamicObject[] items = entryGrid.getEntryData().getDataEntitys();
        Boolean moreThanOne = Boolean.TRUE;
        if (ArrayUtils.isNotEmpty(items) && items.length == 1) {
            moreThanOne = Boolean.FALSE;
        }
        // 非变更单据时，仅在分录超过1行时显示卡片分录表头区域
        if (!view.getModel().getDataEntity().getBoolean("ischange")) {
            // The header flex is toggled on row 0 only.
            entryGrid.setChildVisible(moreThanOne, 0, "cardentryheadflex");
        }
        // 只有一条数据时，清楚终端卡片头部数据
        if (moreThanOne || view.getModel().getDataEntity().getBoolean("ischange")) {
            IDataModel model = view.getModel();
            // Each row gets a numbered name; with three rows the names carry 1, 2 and 3, because
            // the index is zero-based and 1 is added.
            for (int index = 0; index < items.length; index++) {
                String billEntryName = String.format(Locale.ROOT, ResManager.loadKDString("出差明细%d",
                    "MobBusiTripBusiness_8", "wtc-wtam-business",
                    new Object[] {}), index + 1);
                model.setValue("billentryname", billEntryName, index);
            }
        } else if (items.length == 1) {
            IDataModel model = view.getModel();
            // A single row on a non-change bill gets an empty name.
            model.setValue("billentryname", "", 0);
        }

    }

    /**
     * 设置AP按钮、作废按钮的显示状态
     *
     * @param view
     */
    public void setMobOpLineVisable(IDataModel model, IFormView view) {
        HRBaseServiceHelper serviceHelper = new HRBaseServiceHelper("wtam_busibillchange");
        // 不是变更数据的时候不进行后续处理
        if (model.getDataEntity().getLong("parent") == 0) {
            return;
        }
        // Loads the parent record from wtam_busibillchange and compares its entries with the
        // current ones, extension fields included, to get change details keyed by entry id.
        DynamicObjectCollection preEntryEntity = serviceHelper.loadSingle(model.getDataEntity().getLong("parent"))
            .getDynamicObjectCollection("entryentity");
        DynamicObjectCollection entryEntity = model.getEntryEntity("entryentity");
        List<String> extFields = BillCommonService.getInstance().getExtFields(view);
        Map<Long, List<BillEntryChgDetailVo>> changeDetails = BillChangeDetailService
            .getBusiBillEntryChgDetailVos(preEntryEntity, entryEntity, extFields);

        // Buttons are set on the entryentity1 card control, row by row in the same order as the
        // model's entryentity rows, so the two must line up.
        CardEntry entryGrid = (CardEntry) view.getControl("entryentity1");
        for (int index = 0; index < entryEntity.size(); index++) {
            DynamicObject entry = entryEntity.get(index);
            if (!entry.getBoolean("cancelstatus")) {
                // The buttonap action shows only when both the start and end display strings are
                // filled, which setSelectDates does when dates are picked.
                if (HRStringUtils.isEmpty(entry.getString("startdatestr")) || HRStringUtils.isEmpty(entry.getString("enddatestr"))) {
                    entryGrid.setChildVisible(Boolean.FALSE, index, "buttonap");
                } else {
                    entryGrid.setChildVisible(Boolean.TRUE, index, "buttonap");
                }
                entryGrid.setChildVisible(Boolean.FALSE, index, "revokecancelentry");
                // changeddetail shows only for rows whose entry id has at least one recorded
                // change against the parent.
                if (changeDetails.get(entry.getLong("id")) == null
                    || changeDetails.get(entry.getLong("id")).isEmpty()
                    || entry.getBoolean("cancelstatus")) {
                    entryGrid.setChildVisible(Boolean.FALSE, index, "changeddetail");
                } else {
                    entryGrid.setChildVisible(Boolean.TRUE, index, "changeddetail");
                }
                // 打开已启用卡片内容可编辑
                entryGrid.setChildEnable(Boolean.TRUE, index, new String[] {"flexbusitriptype","cardentryflexpanelap41","flextraveltool","cardentryflexpanelap17"});
            } else {
                // 已作废按钮
                entryGrid.setChildVisible(Boolean.TRUE, index, "revokecancelentry");
                // 未作废按钮:隐藏
                entryGrid.setChildVisible(Boolean.FALSE, index,  new String[] {"buttonap","changeddetail"});
                // 打开已作废卡片内容不可编辑
                entryGrid.setChildEnable(Boolean.FALSE, index, new String[] {"flexbusitriptype","cardentryflexpanelap41","flextraveltool","cardentryflexpanelap17"});
            }
        }
    }


    /**
     * 删除事件点击调用
     *
     * @param view
     */
    public void deleteEntry(IFormView view) {
        // Selecting the focused row before invoking deleteentry makes that operation act on the
        // row the user tapped.
        CardEntry entryGrid = (CardEntry) view.getControl("entryentity");
        int focusRow = entryGrid.getEntryState().getFocusRow();
        entryGrid.getEntryState().selectRow(focusRow);
        view.invokeOperation("deleteentry");

    }

    /**
     * 获取视图模型中的分录数据
     *
     * @param view
     * @return
     */
    public List<DynamicObject> getEntryEntityDynamicObjects(IFormView view, String entityName) {
        // The control is cast to EntryGrid, so entityName must name a grid-type control; the
        // returned list is a fixed-size view backed by the control's array.
        EntryGrid entryGrid = (EntryGrid) view.getControl(entityName);
        EntryData entryData = entryGrid.getEntryData();
        DynamicObject[] dataEntity = entryData.getDataEntitys();
        return Arrays.asList(dataEntity);
    }

    /**
     * 清除考勤档案相关字段
     */
    public void cleanAttFileInfo(IDataModel dataModel, boolean needCleanOrg) {
        // Clears the file, the employee and the base selector together so they never point at
        // different files; org is kept unless asked.
        dataModel.setValue("attfile", null);
        dataModel.setValue("employee", null);
        dataModel.setValue("attfilebasef7", null);

        if (needCleanOrg) {
            dataModel.setValue("org", null);
        }
    }

    /**
     * 设置考勤档案相关字段
     *
     * @param view
     */
    public void setAttFileInfo(IFormView view, Map<String, String> returnData, boolean needSetOrg) {
        // Returns without change when the picked data is empty or lacks employee or attfile; the
        // id entry is parsed as well, so it must be present whenever those two are.
        if (CollectionUtils.isEmpty(returnData)) {
            return;
        }
        String employee = returnData.get("employee");
        String attFile = returnData.get("attfile");
        String attfilebasef7 = returnData.get("id");
        if (employee == null || attFile == null) {
            return;
        }

        view.getModel().setValue("attfile", Long.parseLong(attFile));
        view.getModel().setValue("employee", Long.parseLong(employee));
        view.getModel().setValue("attfilebasef7", Long.parseLong(attfilebasef7));

        // Reads attfile back as a loaded object to get its primary key for the org lookup.
        DynamicObject attfile = view.getModel().getDataEntity(true).getDynamicObject("attfile");

        if (attfile != null) {
            if (!needSetOrg) {
                return;
            }
            // Only the first returned file info is used; its org boid is written to org, so a pick
            // can move the form to the file's management org.
            List<AttFileInfo> attFileInfos = WTCAttFileService
                .queryAttFileInfoByIds(Collections.singletonList((Long) attfile.getPkValue()));

            AttFileInfo attFileInfo = CollectionUtils.isEmpty(attFileInfos) ? null : attFileInfos.get(0);
            if (attFileInfo != null) {
                AttFileAuthBase org = attFileInfo.getAttFile().getOrg();
                view.getModel().setValue("org", org.getBoid());
            }
        }
    }

    /**
     * 下拉类型被AP移动端调用
     *
     * @param view
     */
    public List<Map<String, String>> queryBusTripType(IFormView view, String entityId) {
        // typeFilter starts null and is set in one of the two branches below before it is used.
        QFilter typeFilter = null;
        DynamicObject entryClickRowData = getEntryClickRowData(view);
        DynamicObject busTripType = entryClickRowData.getDynamicObject("busitriptype");
        Long busTripTypeId = busTripType != null ? busTripType.getLong("id") : null;
        HRBaseServiceHelper typeHelper = new HRBaseServiceHelper("wtbd_traveltype");
        Map<Long, Long> typeRegulation = new HashMap<>(0);
        // In strict bill checking the list is limited to the type ids allowed for the picked
        // attendance file under a save operation; otherwise every id except zero passes.
        if (BillCommonService.billCheckIsStrict()) {
            DynamicObject mainDataEntity = view.getModel().getDataEntity(true);
            long attFileBo = 0L;
            if (mainDataEntity != null && mainDataEntity.getDynamicObject("attfile") != null) {
                attFileBo = mainDataEntity.getDynamicObject("attfile").getLong("id");
            }
            String appId  = BillCommonService.getInstance().getAuthAppIdForFormPlugin(view);
            UnifyBillApplyAttr applyAttr = new UnifyBillApplyAttr(appId, entityId);
            applyAttr.setEntityNumber(entityId);
            applyAttr.setOpKey("save");
            Set<Long> enumTypeIdSet;
            // For change bills the allowed ids are worked out against the original entry named by
            // the tapped row's entryparentid, which must hold a numeric id.
            if ("wtam_busibillchange".equals(entityId) || "wtam_busiselfbillchange".equals(entityId)) {
                Object entryParentId = entryClickRowData.get("entryparentid");
                enumTypeIdSet = TpApplyService.getChangeEnumTypeIds(attFileBo, Long.parseLong(entryParentId.toString()),
                        ApplyBillCheckEnum.BUSTRIP, applyAttr);
            } else {
                enumTypeIdSet = TpApplyService.getEnumTypeIdSet(attFileBo, applyAttr);
            }
            // typeRegulation maps a type id to the value returned as formid; it stays empty in
            // non-strict mode, so formid is then null.
            typeRegulation = TpApplyService.getTypeRegulation(attFileBo, applyAttr);
            List<Long> idList = new ArrayList<>(enumTypeIdSet);
            typeFilter = new QFilter("id", "in", idList);
        } else {
            typeFilter = new QFilter("id", "!=", 0L);
        }
        // Only records that are valid under the history status filter are listed.
        typeFilter.and(WTCHisServiceHelper.statusValidQFilter());
        DynamicObject orgDy = (DynamicObject) view.getModel().getValue("org");
        // An org is required: without it the method throws a business error instead of listing.
        if (orgDy != null) {
            QFilter baseDataFilter = BaseDataServiceHelper.getBaseDataFilter("wtbd_traveltype", orgDy.getLong("id"));
            if (baseDataFilter != null) {
                typeFilter.and(baseDataFilter);
            }
            // Sorted by index ascending, then by most recent modification first.
            DynamicObject[] query = typeHelper.query(new QFilter[] {typeFilter}, "index asc,modifytime desc");
            List<Map<String, String>> result = Lists.newArrayListWithExpectedSize(query.length);
            if (query.length == 0) {
                return result;
            }
            for (DynamicObject dynObj : query) {
                Map<String, String> param = Maps.newHashMapWithExpectedSize(4);
                long id = dynObj.getLong("id");
                // Marks the row's current type with select=1 so the mobile list can preselect it;
                // for example, current type 42 sets select only on the entry whose id is 42.
                if (busTripTypeId != null && id == busTripTypeId) {
                    param.put("select", "1");
                }
                param.put("text", dynObj.getString("name"));
                param.put("id", String.valueOf(id));
                param.put("formid", typeRegulation.get(id) != null ? typeRegulation.get(id).toString() : null);
                result.add(param);
            }
            return result;
        } else {
            throw new KDBizException(ResManager.loadKDString("请先选择考勤管理组织。",
                "MobBusiTripBusiness_11", "wtc-wtam-business",
                new Object[] {}));
        }

    }

    /**
     * 下拉交通工具被AP移动端调用
     *
     * @param view
     */
    @SdkDeprecated
    public List<Map<String, String>> queryTravelTool(IFormView view) {
        // Same shape as the type list, but here the org filter is optional, only enabled tools are
        // listed, order is by number, and formid is always null.
        DynamicObject entryClickRowData = getEntryClickRowData(view);
        DynamicObject travelTool = entryClickRowData.getDynamicObject("traveltool");
        Long travelToolId = travelTool != null ? travelTool.getLong("id") : null;
        HRBaseServiceHelper toolHelper = new HRBaseServiceHelper("wtbd_traveltool");
        QFilter traFilter = new QFilter("enable", "=", "1");
        traFilter.and(WTCHisServiceHelper.statusValidQFilter());
        DynamicObject orgDy = (DynamicObject) view.getModel().getValue("org");
        if (orgDy != null) {
            QFilter baseDataFilter = BaseDataServiceHelper.getBaseDataFilter("wtbd_traveltool", orgDy.getLong("id"));
            if (baseDataFilter != null) {
                traFilter.and(baseDataFilter);
            }
        }
        DynamicObject[] query = toolHelper.query(new QFilter[] {traFilter}, "number asc");
        List<Map<String, String>> result = Lists.newArrayListWithExpectedSize(query.length);
        if (query.length == 0) {
            return result;
        }
        for (DynamicObject dynObj : query) {
            Map<String, String> param = Maps.newHashMapWithExpectedSize(4);
            long id = dynObj.getLong("id");
            if (travelToolId != null && id == travelToolId) {
                param.put("select", "1");
            }
            param.put("text", dynObj.getString("name"));
            param.put("id", String.valueOf(id));
            param.put("formid", null);
            result.add(param);
        }

        return result;
    }

    /**
     * 获取分录点击行的数据
     *
     * @param view
     * @return
     */
    @SdkDeprecated
    public DynamicObject getEntryClickRowData(IFormView view) {
        CardEntry entryGrid = (CardEntry) view.getControl("entryentity");
        int focusRow = entryGrid.getEntryState().getFocusRow();
        // Stores the focused row in the page cache; setChangEver and setSelectDates read it back
        // later, so this must run first for the same row.
        view.getPageCache().put("focusRow", String.valueOf(focusRow));
        List<DynamicObject> entryEntityDynamicObjects = MobBusiTripBusiness.getInstance()
            .getEntryEntityDynamicObjects(view, "entryentity");
        // A negative focus row or one past the end makes get throw.
        return entryEntityDynamicObjects.get(focusRow);

    }

    /**
     * 设置下拉类型的值
     *
     * @param view
     */
    public void setType(IFormView view, Map<String, String> returnData) {
        CardEntry entryGrid = (CardEntry) view.getControl("entryentity");
        int focusRow = entryGrid.getEntryState().getFocusRow();
        // The row must lie within the model's entry collection; otherwise the call is only logged.
        if (focusRow >= 0
                && focusRow < view.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity").size()) {

            if (MapUtils.isEmpty(returnData)) {
                return;
            }
            // An id of "0" clears the type instead of pointing it at a record.
            if ("0".equals(returnData.get("id"))) {
                view.getModel().setValue("busitriptype", null, focusRow);
                return;
            }
            long id = Long.parseLong(returnData.get("id"));
            view.getModel().setValue("busitriptype", id, focusRow);
        } else {
            LOG.info("MobBusiTripBusiness.setType.getFocusRow:{}", focusRow);
        }
    }

    /**
     * 设置交通工具的值
     *
     * @param view
     */
    public void setTravelTool(IFormView view, Map<String, String> returnData) {
        CardEntry entryGrid = (CardEntry) view.getControl("entryentity");
        int focusRow = entryGrid.getEntryState().getFocusRow();
        if (focusRow >= 0
                && focusRow < view.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity").size()) {

            if (MapUtils.isEmpty(returnData)) {
                return;
            }
            // Unlike setType, an id of "0" gets no special handling and is stored as given.
            long id = Long.parseLong(returnData.get("id"));
            view.getModel().setValue("traveltool", id, focusRow);
        } else {
            LOG.info("MobBusiTripBusiness.setTravelTool.getFocusRow:{}", focusRow);
        }
    }

    /**
     * 设置变更过的值
     *
     * @param view
     */
    public void setChangEver(IFormView view, Map<String, String> returnData) {
        // focusRow comes from the cache written by getEntryClickRowData; if that cache entry was
        // never written, the parse below fails.
        String focusRow = view.getPageCache().get("focusRow");
        if (MapUtils.isEmpty(returnData)) {
            return;
        }
        // The id goes to entryparentid and the text label to changever, both on the same row.
        long id = Long.parseLong(returnData.get("id"));
        String name = returnData.get("text");
        view.getModel().setValue("entryparentid", id, Integer.parseInt(focusRow));
        view.getModel().setValue("changever", name, Integer.parseInt(focusRow));
    }

    /**
     * 设置选择的日期
     *
     * @param view
     */
    public void setSelectDates(IFormView view, Map<String, String> returnData) {
        String focusRow = view.getPageCache().get("focusRow");
        // An empty result clears both dates, both methods, their display strings and the
        // apply-time text of the cached row.
        if (MapUtils.isEmpty(returnData)) {
            view.getModel().setValue("startdate", null, Integer.parseInt(focusRow));
            view.getModel().setValue("enddate", null, Integer.parseInt(focusRow));
            view.getModel().setValue("startmethod", null, Integer.parseInt(focusRow));
            view.getModel().setValue("endmethod", null, Integer.parseInt(focusRow));
            view.getModel().setValue("startdatestr", null, Integer.parseInt(focusRow));
            view.getModel().setValue("enddatestr", null, Integer.parseInt(focusRow));
            view.getModel().setValue("strapplytime", null, Integer.parseInt(focusRow));
        } else {
            // The chosen methods and dates are also cached as epoch-millisecond strings, next to
            // the model values.
            view.getPageCache().put("startmethod", returnData.get("startmethod"));
            view.getPageCache().put("endmethod", returnData.get("endmethod"));
            // Method "3" (hours and minutes) means full date-time strings; the other methods carry
            // a bare date. Only startmethod decides how both dates are parsed, so an endmethod of
            // "3" with a startmethod of "2" still reads enddate as a bare date.
            if (WtcTimeRangeBtnTypeEnum.CUSTOM.value.equals(returnData.get("startmethod"))) {
                view.getPageCache().put("startdate",
                        String.valueOf(transferString2DateTime(returnData.get("startdate")).getTime()));
                view.getPageCache().put("enddate",
                        String.valueOf(transferString2DateTime(returnData.get("enddate")).getTime()));
            } else {
                view.getPageCache().put("startdate",
                        String.valueOf(transferString2Date(returnData.get("startdate")).getTime()));
                view.getPageCache().put("enddate",
                        String.valueOf(transferString2Date(returnData.get("enddate")).getTime()));
            }
            view.getModel().setValue("startmethod", returnData.get("startmethod"), Integer.parseInt(focusRow));
            view.getModel().setValue("endmethod", returnData.get("endmethod"), Integer.parseInt(focusRow));
            if (WtcTimeRangeBtnTypeEnum.CUSTOM.value.equals(returnData.get("startmethod"))) {
                view.getModel().setValue("startdate", transferString2DateTime(returnData.get("startdate")), Integer.parseInt(focusRow));
                view.getModel().setValue("enddate", transferString2DateTime(returnData.get("enddate")), Integer.parseInt(focusRow));
            } else {
                view.getModel().setValue("startdate", transferString2Date(returnData.get("startdate")), Integer.parseInt(focusRow));
                view.getModel().setValue("enddate", transferString2Date(returnData.get("enddate")), Integer.parseInt(focusRow));
            }
            // Non-time methods show their half-day or full-day label from getDateTypeStr; method
            // "3" shows the display string sent back with the pick.
            if (!WtcTimeRangeBtnTypeEnum.CUSTOM.value.equals(returnData.get("startmethod"))) {
                view.getModel().setValue("startdatestr", getDateTypeStr(returnData.get("startmethod")), Integer.parseInt(focusRow));
            } else {
                view.getModel().setValue("startdatestr", returnData.get("startdatestr"), Integer.parseInt(focusRow));
            }
            if (!WtcTimeRangeBtnTypeEnum.CUSTOM.value.equals(returnData.get("endmethod"))) {
                view.getModel().setValue("enddatestr", getDateTypeStr(returnData.get("endmethod")), Integer.parseInt(focusRow));
            } else {
                view.getModel().setValue("enddatestr", returnData.get("enddatestr"), Integer.parseInt(focusRow));
            }
            // Called only on a non-empty pick, after all row values are written.
            TripBillStyleService.cacheEntryApplyTime(view);
        }

    }

    public String getDateTypeStr(String method) {
        // Maps method codes to localized labels: "0" is the first half day, "1" the second half
        // day, "2" the full day and "3" hours and minutes; any other code, null included, gives an
        // empty string.
        if (HRStringUtils.equals(WtcTimeRangeBtnTypeEnum.HALF_UP.value, method)) {
            return ResManager.loadKDString("上半天", "MobBusiTripBusiness_0", "wtc-wtam-business", new Object[0]);
        } else if (HRStringUtils.equals(WtcTimeRangeBtnTypeEnum.HALF_DOWN.value, method)) {
            return ResManager.loadKDString("下半天", "MobBusiTripBusiness_1", "wtc-wtam-business", new Object[0]);
        } else if (HRStringUtils.equals(WtcTimeRangeBtnTypeEnum.DAY.value, method)) {
            return ResManager.loadKDString("全天", "MobBusiTripBusiness_2", "wtc-wtam-business", new Object[0]);
        } else if (HRStringUtils.equals(WtcTimeRangeBtnTypeEnum.CUSTOM.value, method)) {
            return ResManager.loadKDString("时分", "MobBusiTripBusiness_3", "wtc-wtam-business", new Object[0]);
        }
        return "";
    }

    /**
     * 客户化字段必填校验
     *
     * @param args
     * @param model
     * @param view
     */
    public void customMustInputVal(BeforeDoOperationEventArgs args, IDataModel model, IFormView view) {
        // 出差类型、开始时间、结束时间
        DynamicObjectCollection dynObjColl = model.getDataEntity(true).getDynamicObjectCollection("entryentity");
        // Entries are checked in order, and within each entry type, then start, then end; the
        // first gap shows a tip and cancels the operation, so only one message appears. A missing
        // start date on the second entry reports row 2, because the index is zero-based.
        for (int entryIndex = 0; entryIndex < dynObjColl.size(); entryIndex++) {
            DynamicObject dynObj = dynObjColl.get(entryIndex);
            if (dynObj.get("busitriptype") == null) {
                view.showTipNotification(BusiTripBillKDStringHelper.busType(entryIndex + 1));
                args.setCancel(true);
                return;
            }
            if (dynObj.get("startdate") == null) {
                view.showTipNotification(BusiTripBillKDStringHelper.startDate(entryIndex + 1));
                args.setCancel(true);
                return;
            }
            if (dynObj.get("enddate") == null) {
                view.showTipNotification(BusiTripBillKDStringHelper.endDate(entryIndex + 1));
                args.setCancel(true);
                return;
            }
        }
    }

    public void releaseMutexIfIsCurrentUser(Long objectId, String entityType) {
        // Releases the modify lock only when a lock record exists for this object, entity and the
        // current user, so another user's lock is left alone.
        if (currentUserHasMutex(objectId, entityType)) {
            releaseMutex(objectId, entityType);
        }
    }

    /**
     * 校验当前用户是否持有该单据的修改锁
     *
     * @param objectId 当前页面单据id
     * @param entityType 单据实体标识
     * @return
     */
    private boolean currentUserHasMutex(Long objectId, String entityType) {
        // The bos_datalock query matches on the modify operation, the entity key, the object id
        // stored as text and the current user id; any match counts.
        QFilter operateKeyFilter = new QFilter("operationkey", "=", "modify");
        QFilter entityKeyFilter = new QFilter("entitykey", "=", entityType);
        QFilter objectIdFilter = new QFilter("objectid", "=", String.valueOf(objectId));
        QFilter userFilter = new QFilter("user", "=", RequestContext.get().getCurrUserId());
        HRBaseServiceHelper dataLockHelper = new HRBaseServiceHelper("bos_datalock");
        DynamicObject[] dynamicObjects = dataLockHelper.query("id",
            new QFilter[] {objectIdFilter, operateKeyFilter, entityKeyFilter, userFilter});
        return dynamicObjects != null && dynamicObjects.length > 0;
    }

    private void releaseMutex(Long objectId, String entityType) {
        // The release result is logged, not returned.
        boolean release = WTCMutexHelper.release(entityType,
            "modify", String.valueOf(objectId));
        LOG.info("mobsupsign releaseMutex entityId:{},pkId:{},operateKey:{},result:{}", entityType,
            objectId, "modify", release);
    }


    private Date transferString2Date(String str) {
        // On a parse failure the warning is logged and the current time is returned instead of a
        // parsed value.
        Date date = new Date();
        try {
            date = WTCInteDateUtil.getUserSimpleDateFormat().parse(str);
        } catch (ParseException e) {
            LOG.warn(e.getMessage());
        }
        return date;
    }

    private Date transferString2DateTime(String str) {
        Date date = new Date();
        try {
            // The user's date-time pattern is read in the system time zone, which is set on the
            // format before parsing.
            SimpleDateFormat userDateTimeFormat = WTCInteDateUtil.getUserDateTimeFormat();
            userDateTimeFormat.setTimeZone(WTCInteDateUtil.getSysTimeZone().getTimeZone());
            date = userDateTimeFormat.parse(str);
        } catch (ParseException e) {
            LOG.warn(e.getMessage());
        }
        return date;
    }
}
