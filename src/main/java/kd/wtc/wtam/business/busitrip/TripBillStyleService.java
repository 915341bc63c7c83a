/*
 * Singleton helper for the trip bill form. It opens the single-entry flex page, switches that
 * page's status, writes a row from it back into the bill's entries, and caches per-entry durations
 * in the page cache. handleSingleStyle and failureFlushSingleFlex do nothing unless single-entry
 * style is on. Both build the same parameter map: the first entry with a one-based rowindex, the
 * change flag, the parent id, and the attendance file and employee ids. The failure variant can
 * zero the entry's durations first and also passes a page status. writeTripInfoToPage copies the
 * row's fields into one entry row between beginInit and endInit. It then re-caches the durations
 * of every entry through cacheEntryApplyTime.
 */
package kd.wtc.wtam.business.busitrip;

import java.math.BigDecimal;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.IFormView;
import kd.hr.hbp.common.util.guava.ImmutableSetUtil;
import kd.wtc.wtbs.business.bill.BillCommonService;
import kd.wtc.wtbs.business.bill.BillStyleService;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeEventEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeTypeEnum;
import kd.wtc.wtbs.common.model.wtctimerange.WtcTimeRangeArgsModel;
import kd.wtc.wtbs.common.model.wtctimerange.WtcTimeRangeModel;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.third.collect.Sets;

/**
 * 出差单关联单据服务
 */
public class TripBillStyleService {

    /**
     * 单据行为标识对象，这个集合里的操作之后都需要刷新到出差单在关联单据页面
     */
    public static final Set<String> REFRESH_OP = ImmutableSetUtil.of("unsubmit", "submit", "submiteffect", "discard");

    /**
     * Page-cache key that writeTripInfoToPage sets to "0" before it writes a row back.
     */
    private static final String KEY_ISHAND  = "ishand";

    /**
     * Private, so the only instance is the one returned by getInstance.
     */
    private TripBillStyleService() {

    }

    /**
     * 静态内部类持有单例
     */
    private static class SingletonInstance {
        /**
         * Holder idiom: the JVM creates the instance lazily and thread-safely the first time
         * getInstance touches this class.
         */
        private static final TripBillStyleService singleton = new TripBillStyleService();
    }

    /**
     * 获取单例
     *
     * @return singleton
     */
    public static TripBillStyleService getInstance() {
        return SingletonInstance.singleton;
    }

    /**
     * 与处理后的参数一起打开弹性域页面
     *
     * @param billView 出差单视图
     * @param openPage 打开页面
     */
    public void handleSingleStyle(IFormView billView, String openPage) {
        // A null view makes this a no-op. So does a bill whose single-entry style is off.
        if (billView == null) {
            return;
        }
        IDataModel model = billView.getModel();
        HashMap<String, Object> param = new HashMap<>(16);
        boolean openSingleStyle = singleStyle(model.getDataEntity(true));
        if (openSingleStyle) {
            DynamicObjectCollection collection = this.getEntryColl(billView);
            // Only the first entry is passed, with rowindex 1. That value is one-based, matching
            // how writeTripInfoToPage turns a non-zero rowindex back into a zero-based row.
            if (collection != null && collection.size() > 0) {
                DynamicObject dynamicObject = collection.get(0);
                Map<String, Object> map = new HashMap<>(10);
                map.put("editentry", dynamicObject);
                map.put("tripresontex", dynamicObject.get("tripresontex"));
                map.put("strapplytime", dynamicObject.getString("strapplytime"));
                map.put("rowindex", 1);
                param.put("editentry", map);
            }
            // The change flag and parent id tell the opened page whether this bill is a change of
            // an earlier bill.
            Boolean isChange = model.getDataEntity().getBoolean("ischange");
            param.put("isfromchange", isChange);
            Long parentId = model.getDataEntity().getLong("parent");
            param.put("parent", parentId);
            if (model != null && model.getDataEntity() != null) {
                if (model.getDataEntity().getDynamicObject("attfile") != null) {
                    Object attFileBo = model.getDataEntity().getDynamicObject("attfile").getPkValue();
                    param.put("attfile", attFileBo);
                }
                if (model.getDataEntity().getDynamicObject("employee") != null) {
                    Object employee = model.getDataEntity().getDynamicObject("employee").getPkValue();
                    param.put("employee", employee);
                }
            }
            param.put("singleStyle", true);
            // The parameters go to BillStyleService together with the control keys
            // advcontoolbarap, entryentity and sumflex.
            BillStyleService.getInstance().openSingleFlex(billView, param, model.getDataEntity(), openPage,
                    Sets.newHashSet("advcontoolbarap", "entryentity", "sumflex"));
        }
    }


    /**
     * 失败数据回退并打开页面
     * @param billView 出差单视图
     * @param openPage 打开页面
     * @param status 页面状态
     * @param isFail 是否失败，失败时清零申请时长
     */
    public void failureFlushSingleFlex(IFormView billView, String openPage,OperationStatus status,boolean isFail) {
        if (billView == null) {
            return;
        }
        IDataModel model = billView.getModel();
        HashMap<String, Object> param = new HashMap<>(16);
        boolean openSingleStyle = singleStyle(model.getDataEntity(true));
        if (openSingleStyle) {
            DynamicObjectCollection collection = this.getEntryColl(billView);
            if (collection != null && collection.size() > 0) {
                DynamicObject dynamicObject = collection.get(0);
                Map<String, Object> map = new HashMap<>(10);
                // On failure, triptime is zeroed and strapplytime set to "0" on the bill's own
                // first entry object. This changes the bill data itself before the entry is placed
                // in the map, not only the values sent to the page.
                if (isFail) {
                    dynamicObject.set("triptime",BigDecimal.ZERO);
                    dynamicObject.set("strapplytime","0");
                }
                map.put("editentry", dynamicObject);
                map.put("tripresontex", dynamicObject.get("tripresontex"));
                map.put("strapplytime", dynamicObject.getString("strapplytime"));
                map.put("rowindex", 1);
                param.put("editentry", map);
            }
            Boolean isChange = model.getDataEntity().getBoolean("ischange");
            param.put("isfromchange", isChange);
            Long parentId = model.getDataEntity().getLong("parent");
            param.put("parent",parentId);
            if (model != null && model.getDataEntity() != null) {
                if (model.getDataEntity().getDynamicObject("attfile") != null) {
                    Object attFileBo = model.getDataEntity().getDynamicObject("attfile").getPkValue();
                    param.put("attfile", attFileBo);
                }
                if (model.getDataEntity().getDynamicObject("employee") != null) {
                    Object employee = model.getDataEntity().getDynamicObject("employee").getPkValue();
                    param.put("employee", employee);
                }
            }
            param.put("singleStyle", true);
            // Same as handleSingleStyle, except the page is opened with the given status.
            BillStyleService.getInstance().openSingleFlexWithStatus(billView, param, model.getDataEntity(), openPage,
                    Sets.newHashSet("advcontoolbarap", "entryentity", "sumflex"),status);
        }
    }

    /**
     * 手动打开单据视图之后，更改单据视图的状态
     * @param singleView 关联单据页面
     * @param status 单据视图状态（新增/修改/查看）
     */
    public void changeSingleFlexStatus(IFormView singleView, OperationStatus status) {
        // A null view is ignored. Otherwise the view status changes first, and then the
        // wtctimerange control gets an UPDATE_DATA event. That event carries the VIEW type for
        // view status and the EDIT type for every other status, including add-new. If the control
        // is absent, only the status changes.
        if (singleView != null) {
            singleView.setStatus(status);
            WtcTimeRangeModel wtcTimeRangeModel = new WtcTimeRangeModel();
            wtcTimeRangeModel.setEvent(WtcTimeRangeEventEnum.UPDATE_DATA.value);
            WtcTimeRangeArgsModel argsModel = new WtcTimeRangeArgsModel();
            // 判断是否为查看态
            if(OperationStatus.VIEW.equals(status)) {
                argsModel.setType(WtcTimeRangeTypeEnum.VIEW.value);
            } else {
                argsModel.setType(WtcTimeRangeTypeEnum.EDIT.value);
            }
            wtcTimeRangeModel.setArgs(argsModel);
            CustomControl customControl = (CustomControl) singleView.getControl("wtctimerange");
            if (customControl != null) {
                customControl.setData(wtcTimeRangeModel);
            }
        }
    }

    /**
     * 是否开启单分录样式
     * @param dynamicObject 单据数据
     * @return 是否开启单分录样式
     */
    public static boolean singleStyle(DynamicObject dynamicObject) {
        // Delegates entirely to BillStyleService.isOpenSingleStyle.
        return BillStyleService.getInstance().isOpenSingleStyle(dynamicObject);
    }

    /**
     * Returns null for a null view. Otherwise returns the bill's live entry collection.
     */
    private DynamicObjectCollection getEntryColl(IFormView billView) {
        if (billView == null) {
            return null;
        }
        return billView.getModel().getDataEntity().getDynamicObjectCollection("entryentity");
    }

    /**
     * 把[出差单绑定行]的数据回写到出差单填充
     *
     * @param row     出差单绑定行
     * @param view 出差单
     */
    public static void writeTripInfoToPage(DynamicObject row, IFormView view) {
        if (view == null) {
            return;
        }
        // Stays 0 in single-entry style, where the bill's one entry is always row 0. That row is
        // created first if the bill has no entries.
        int rowIndex = 0;
        if (row != null) {
            view.getPageCache().put(KEY_ISHAND, "0");
            IDataModel model = view.getModel();
            Date startDate = row.getDate("startdate");
            Date endDate = row.getDate("enddate");
            // The row must reference a trip type: its primary key is read and unboxed without a
            // null check.
            long typeId = (Long) row.getDynamicObject("busitriptype").getPkValue();
            Long tripToolId = getEntityId(row, "traveltool");
            BigDecimal tripTime = row.getBigDecimal("triptime");
            BigDecimal efftctime = row.getBigDecimal("efftctime");
            Long to = getEntityId(row, "to");
            Long from = getEntityId(row, "from");
            Object tripresontex = row.get("tripresontex");
            String strApplyTime = row.getString("strapplytime");
            String enclosuremode = row.getString("enclosuremode");
            String unit = row.getString("unit");
            String startDateStr = row.getString("startdatestr");
            String endDateStr = row.getString("enddatestr");
            String startMethod = row.getString("startmethod");
            String endMethod = row.getString("endmethod");
            Date ownDate = row.getDate("owndate");
            Long entryParentId = row.getLong("changecheck");
            //员工
            long employeeId = 0L;
            DynamicObject employee = model.getDataEntity().getDynamicObject("employee");
            if (employee != null) {
                employeeId = employee.getLong("id");
            }

            // All setValue calls below run between beginInit and endInit. Then a single updateView
            // refreshes the entry grid.
            model.beginInit();
            if (singleStyle(model.getDataEntity(true))) {
                if (WTCCollections.isEmpty(model.getDataEntity().getDynamicObjectCollection("entryentity"))) {
                    model.createNewEntryRow("entryentity");
                }
            } else {
                // A rowindex of 0 means a new entry. The target index is the entry count before
                // the row is appended, so with 3 entries the new row lands at index 3. A non-zero
                // rowindex is one-based, so 2 targets index 1, the second row.
                rowIndex = row.getInt("rowindex");
                if (rowIndex == 0) {
                    DynamicObjectCollection entryEntity = model.getEntryEntity("entryentity");
                    rowIndex = entryEntity.size();
                    model.createNewEntryRow("entryentity");
                } else {
                    rowIndex--;
                }
            }
            model.setValue("busitriptype", typeId, rowIndex);
            model.setValue("startdate", startDate, rowIndex);
            model.setValue("enddate", endDate, rowIndex);
            model.setValue("traveltool", tripToolId, rowIndex);
            model.setValue("triptime", tripTime, rowIndex);
            model.setValue("efftctime", efftctime, rowIndex);
            model.setValue("unit", unit, rowIndex);
            model.setValue("to", to, rowIndex);
            model.setValue("from", from, rowIndex);
            model.setValue("employee", employeeId, rowIndex);
            model.setValue("tripresontex", tripresontex, rowIndex);
            model.setValue("strapplytime", strApplyTime, rowIndex);
            model.setValue("enclosuremode", enclosuremode, rowIndex);
            model.setValue("startdatestr", startDateStr, rowIndex);
            model.setValue("enddatestr", endDateStr, rowIndex);
            model.setValue("startmethod", startMethod, rowIndex);
            model.setValue("endmethod", endMethod, rowIndex);
            model.setValue("owndate", ownDate, rowIndex);
            // The row's changecheck value is stored in the entry's entryparentid field.
            model.setValue("entryparentid", entryParentId, rowIndex);

            //回写公共字段
            BillCommonService.writeInfo2Model(row,view.getModel().getEntryRowEntity("entryentity",rowIndex));

            model.endInit();
            view.updateView("entryentity");
        }
        //缓存所有分录的申请时长和有效时长
        cacheEntryApplyTime(view);
    }


    /**
     * 缓存所有分录的申请时长和有效时长
     *
     * @param view 出差单
     */
    public static void cacheEntryApplyTime(IFormView view) {
        // Walks every entry with its index, so each cache key matches the entry's position.
        DynamicObjectCollection entityColl = view.getModel().getDataEntity(true).getDynamicObjectCollection("entryentity");
        for (int index = 0; index < entityColl.size(); index++) {
            DynamicObject entryDy = entityColl.get(index);
            cacheEntryApplyTime(view, entryDy, index);
        }
    }

    /**
     * 缓存单个分录的申请时长和有效时长
     *
     * @param view       出差单
     * @param entryDy    分录
     * @param entryIndex 分录下标
     */
    public static void cacheEntryApplyTime(IFormView view, DynamicObject entryDy, int entryIndex) {
        // Cancelled entries are skipped. Any value cached earlier under the same index is left as
        // it was.
        if (entryDy.getBoolean("cancelstatus")) {
            return;
        }
        BigDecimal tripTime = entryDy.getBigDecimal("triptime");
        if (null != tripTime) {
            // Keys are the field name plus the index, such as triptime0. toPlainString keeps plain
            // digits, so 1E+1 is cached as "10".
            view.getPageCache().put("triptime" + entryIndex, tripTime.toPlainString());
        }
        BigDecimal effectTime = entryDy.getBigDecimal("efftctime");
        if (null != effectTime) {
            view.getPageCache().put("efftctime" + entryIndex, effectTime.toPlainString());
        }
    }


    /**
     * Returns the id of the referenced object, or null when the reference is empty. The caller
     * then writes that null into the entry.
     */
    private static Long getEntityId(DynamicObject row, String field) {
        DynamicObject refDy = row.getDynamicObject(field);
        if (refDy != null) {
            return refDy.getLong("id");
        }
        return null;
    }
}
