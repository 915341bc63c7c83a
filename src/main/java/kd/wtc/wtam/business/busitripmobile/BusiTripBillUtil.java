/*
 * Shared helpers for the mobile trip bill pages. getTripTotalTime sums entry durations per trip
 * type into display lines, and tripTotalTimeLineFeed draws those lines as label panels inside a
 * flex panel. On the apply page the keys of the added labels are cached, so the next call can
 * delete them before redrawing. Other helpers map must-input switches to field keys, format entry
 * dates by their time method, and tell whether a bill is a change that cancels the whole trip.
 */
package kd.wtc.wtam.business.busitripmobile;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.entity.LocaleString;
import kd.bos.dataentity.entity.OrmLocaleValue;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.dataentity.serialization.SerializationUtils;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.bos.form.container.Container;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.bos.metadata.form.Style;
import kd.bos.metadata.form.container.FlexPanelAp;
import kd.bos.metadata.form.control.LabelAp;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.sdk.annotation.SdkDeprecated;
import kd.wtc.wtam.business.busitrip.BusiTripBillService;
import kd.wtc.wtam.common.model.BusiTimeTypeEnum;
import kd.wtc.wtbs.business.mobile.BillContainerService;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.util.Tuple;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;

/***
 * <p>
 * 把单据各个类型共用的方法提出来,</p>
 *
 */
public class BusiTripBillUtil {

    private static final Log LOG = LogFactory.getLog(BusiTripBillUtil.class);

    //region 常量
    //一天的小时数
    private static final BigDecimal ONE_DAY_HOUR = new BigDecimal("24");
    //endregion


    /**
     * 获取出差总时长
     * @param busiTripBill 出差/因私单据
     * @return
     */
    public static List<String> getTripTotalTime(DynamicObject busiTripBill) {
        // <出差类型，[时长,单位] >
        DynamicObjectCollection entryEntity = busiTripBill.getDynamicObjectCollection("entryentity");
        // Keyed by trip type name. Each value holds the running total and the unit code it is
        // expressed in.
        Map<String, Tuple<BigDecimal, String>> tripTotalTimeMap = new HashMap<>(16);
        // busiTripType 出差类型
        for (DynamicObject entry : entryEntity) {
            // Rows without a trip type or unit are left out of every total.
            if (entry.getDynamicObject("busitriptype") == null || entry.getString("unit") == null) {
                continue;
            }
            String busiTripType = null;
            if (entry.getDynamicObject("busitriptype") != null) {
                busiTripType = entry.getDynamicObject("busitriptype").getString("name");
            }
            BigDecimal tripTime = entry.getBigDecimal("triptime");
            String unit = entry.getString("unit");
            //获取出差类型的时长
            Tuple<BigDecimal, String> timeUnitPair = tripTotalTimeMap.get(busiTripType);
            // 先暂时放入时长和单位
            if (timeUnitPair == null) {
                // The first row of a type stores its time and unit unchanged.
                Tuple<BigDecimal, String> totalTimePair = new Tuple<>(tripTime, unit);
                tripTotalTimeMap.put(busiTripType, totalTimePair);
            } else {
                // 已经存在该出差类型
                //出差的单位
                String existUnit = timeUnitPair.getValue();
                //出差的时长
                BigDecimal existTripTime = timeUnitPair.getKey();
                //单位相同
                if (unit.equals(existUnit)) {
                    //存的单位和新的单位相同直接把时间相加就行了
                    Tuple<BigDecimal, String> totalTimePair = new Tuple<>(existTripTime.add(tripTime), unit);
                    //重新设置
                    tripTotalTimeMap.put(busiTripType, totalTimePair);
                } else {

                    //单位不同时，把小时换算为天后相加
                    //例如：存的是小时
                    if (BusiTimeTypeEnum.HOUR.getCode().equals(existUnit)) {
                        //转换为天，除24 保留两位小数 ，ROUND_HALF_UP是模式
                        BigDecimal hourToDayTime = existTripTime.divide(ONE_DAY_HOUR, 2, BigDecimal.ROUND_HALF_UP);
                        // The stored total is in hours, so it is converted to days at two decimals
                        // and added, and the new row's unit is kept. For example, 12 stored hours
                        // plus a 1.5-day row gives 12/24 = 0.50, then 2.00.
                        Tuple<BigDecimal, String> totalTimePair = new Tuple<>(tripTime.add(hourToDayTime), unit);
                        tripTotalTimeMap.put(busiTripType, totalTimePair);

                    }

                    // The row's time is in hours, so it is converted and added to the stored
                    // total. For example, 2 stored days plus a 6-hour row gives 0.25, then 2.25.
                    // When neither unit is the hour code, neither branch runs and the row is not
                    // counted.
                    if (BusiTimeTypeEnum.HOUR.getCode().equals(unit)) {
                        //转换为天，除24 保留两位小数 ，ROUND_HALF_UP是模式
                        BigDecimal hourToDayTime = tripTime.divide(ONE_DAY_HOUR, 2, BigDecimal.ROUND_HALF_UP);
                        Tuple<BigDecimal, String> totalTimePair = new Tuple<>(existTripTime.add(hourToDayTime), existUnit);
                        tripTotalTimeMap.put(busiTripType, totalTimePair);
                    }
                }
            }
        }
        List<String> tripTotalTime = new ArrayList<>(tripTotalTimeMap.size());
        // Returns null instead of an empty list, so callers must check for null.
        if (tripTotalTimeMap.size() == 0) {
            return null;
        }
        //获取单位为天或者小时的
        Set<Map.Entry<String, Tuple<BigDecimal, String>>> entrySet = tripTotalTimeMap.entrySet();
        // HashMap iteration order decides the order of the lines, not the order of the entry rows.
        Iterator<Map.Entry<String, Tuple<BigDecimal, String>>> iterator = entrySet.iterator();

        //出差类型与时长之间的空格
        char space = ' ';
        //出差类型
        while (iterator.hasNext()) {
            Map.Entry<String, Tuple<BigDecimal, String>> next = iterator.next();
            Tuple<BigDecimal, String> tripTotalTimePair = next.getValue();
            StringBuilder tripTotalTimeStr = new StringBuilder();
            //出差类型 + 时长
            tripTotalTimeStr.append(next.getKey()).append(space);
            BigDecimal num = tripTotalTimePair.getKey();
            // 数字不为空的情况，才设定值
            if (num != null) {
                // 小数点保留两位
                BigDecimal newNum = num.setScale(2, RoundingMode.HALF_UP);
                // The value is already scaled to two decimals, and toPlainString keeps it out of
                // exponent notation.
                tripTotalTimeStr.append(newNum.toPlainString());
            }
            String unit = tripTotalTimePair.getValue();
            String unitStr = "";
            // Unit code "A" gets the day label and "B" the hour label. Any other code leaves the
            // number with no unit text.
            if (HRStringUtils.equalsIgnoreCase("A", unit)) {
                unitStr = ResManager.loadKDString("天", "BusiTripBillUtil_0", "wtc-wtam-business", new Object[0]);
            } else if (HRStringUtils.equalsIgnoreCase("B", unit)) {
                unitStr = ResManager.loadKDString("小时", "BusiTripBillUtil_1", "wtc-wtam-business", new Object[0]);
            }
            //单位，对应下面一条数据
            tripTotalTimeStr.append(unitStr);
            tripTotalTime.add(String.valueOf(tripTotalTimeStr));
        }
        return tripTotalTime;
    }


    /**
     * Only "attachmentpanel" has an effect: it sets the page-cache flag "ismustattach" to "1".
     * Other field keys are ignored.
     */
    public static void setFieldMustInput(List<String> mustInputFieldList, IFormView view) {
        for (String field : mustInputFieldList) {
            //控制附件的必输
            if ("attachmentpanel".equals(field)) {
                view.getPageCache().put("ismustattach", "1");
            }

        }
    }

    /**
     * Turns configuration switch names into form field keys. "isplace" expands to two keys, and
     * the result can be passed to setFieldMustInput.
     */
    public static List<String> setMustInpConvert(List<String> mustInputFieldList) {
        List<String> mustInpList = new ArrayList<>(16);
        if (mustInputFieldList.contains("isplace")) {
            //出发地目的地
            mustInpList.add("from");
            mustInpList.add("to");
        }
        if (mustInputFieldList.contains("isvehicle")) {
            mustInpList.add("traveltool");
        }
        if (mustInputFieldList.contains("isreasonrequired")) {
            mustInpList.add("tripresontex");
        }

        if (mustInputFieldList.contains("isneedenclosure")) {
            mustInpList.add("attachmentpanel");
        }

        return mustInpList;
    }


    /**
     * 名称控件编辑动态显示总计时长添加一条新的总计时长
     * @param view    view
     * @param flexId  flexpanelap的id
     * @param tagId   需要添加的flexpanelap的子控件ID
     * @param name    显示的名字
     */
    private static void addTag(IFormView view, String flexId, String tagId, String name) {

        // The outer panel and its inner label both use tagId as their key, and this is the key
        // deleteTag later removes.
        Container flexpanelap = view.getControl(flexId);
        FlexPanelAp completeLabelPanelAp = new FlexPanelAp();
        // 设置标签
        completeLabelPanelAp.setKey(tagId);
        // 设置即时加载不延迟
        completeLabelPanelAp.setLazyLoad(false);
        // 标签可点击
        completeLabelPanelAp.setClickable(true);
        // 占位符不填充
        completeLabelPanelAp.setGrow(0);
        // 设置颜色
        completeLabelPanelAp.setForeColor("#666666");
        // 设置样式
        Style style = new Style();
        completeLabelPanelAp.setStyle(style);
        // 创建集合，存放控件标签
        List<Map<String, Object>> listitem = new ArrayList<>();
        //标题控件
        LabelAp title = new LabelAp();
        title.setKey(tagId);
        title.setName(new LocaleString(name));
        // 标题可以被点击
        title.setClickable(true);

        //根据key的前缀区分详情页
        String pageType = tagId.substring(0, 3);
        if ("det".equals(pageType)) {
            title.setFontSize(14);
            title.setForeColor("#212121");
        } else {
            title.setFontSize(14);
            title.setForeColor("#666666");
        }
        completeLabelPanelAp.getItems().add(title);
        // 将组装好的标签添加到集合中
        listitem.add(completeLabelPanelAp.createControl());
        flexpanelap.addControls(listitem);
    }

    /**
     * 动态添加总计时长flexpanelap换行
     * @param busiTripBill  busiTripBill
     * @param view          view
     * @param flexId        当前flexpanel的id值
     * @param pageFlag      页面标识
     */
    @SdkDeprecated
    public static void tripTotalTimeLineFeed(DynamicObject busiTripBill, IFormView view, String flexId, String pageFlag) {
        //pageflag如果是apply的话就把之前添加的总计时长删除
        String tripTotalCache = view.getPageCache().get("tripTotalTime");
        // Only the apply page removes the previously added labels, using the keys cached below.
        // Other pages add labels without clearing old ones.
        if (tripTotalCache != null && "apply".equals(pageFlag)) {
            List<String> cacheNames = (List<String>) SerializationUtils.deSerializeFromBase64(tripTotalCache);
            for (String cacheName : cacheNames) {
                deleteTag(view, flexId, cacheName);
            }
        }

        List<String> tripTotalLabNames = new ArrayList<>(16);
        // 有一行数据表示一个类型
        List<String> tripTotalTime = getTripTotalTime(busiTripBill);
        // When no totals exist, the method returns without adding labels or writing a new cache
        // entry.
        if (WTCCollections.isEmpty(tripTotalTime)) {
            return;
        }
        // 给flex页面添加属性值数量和总计时长的数量一样多
        for (int i = 0; i < tripTotalTime.size(); i++) {
            // 例如：applytriptotaltime0
            addTag(view, flexId, pageFlag + "triptotaltime" + i, tripTotalTime.get(i));
            tripTotalLabNames.add(pageFlag + "triptotaltime" + i);
        }
        // The key list is cached only for the apply page, and that is what the deletion step above
        // reads back on the next call.
        String cacheString = SerializationUtils.serializeToBase64(tripTotalLabNames);
        if ("apply".equals(pageFlag)) {
            view.getPageCache().put("tripTotalTime", cacheString);
        }
    }

    /**
     * 删除旧的总计时长控件
     * @param view   view
     * @param flexId flexId
     */
    private static void deleteTag(IFormView view, String flexId, String tagKey) {
        // Removes a single child control by its key from the given flex panel.
        Container flexPanelAp = view.getControl(flexId);
        flexPanelAp.deleteControls(new String[]{tagKey});
    }

    public static Map<String, Object> getReturnMap(DynamicObject dynamicObject) {
        // Delegates entirely to BusiTripBillService.genOriginDataMap.
        BusiTripBillService billService = new BusiTripBillService();
        return billService.genOriginDataMap(dynamicObject);
    }


    public static void showBusTripDetail(String formId,IDataModel model,IFormView view){
        // Opens the detail page after a save. It passes the isapplySave flag and the current
        // entity id, and uses the bill id from the model's data entity.
        Map<String, Object> customParams = new HashMap<>(2);
        customParams.put("isapplySave", Boolean.TRUE);
        customParams.put("entityId", view.getEntityId());
        BillContainerService.getInstance()
                .openDetailPageOfSave(view, formId, model.getDataEntity().getLong("id"), customParams);

    }

    public static void setLangValue(JSONObject jsonObject, OrmLocaleValue ormLocaleValue) {
        // A null JSON object leaves the locale value untouched. Language keys missing from the
        // JSON are written as null.
        if (jsonObject != null) {
            ormLocaleValue.setLocaleValue_en(jsonObject.getString("en_US"));
            ormLocaleValue.setItem("GLang", jsonObject.getString("GLang"));
            ormLocaleValue.setLocaleValue_zh_CN(jsonObject.getString("zh_CN"));
            ormLocaleValue.setLocaleValue_zh_TW(jsonObject.getString("zh_TW"));
        }
    }


    /**
     * Renders the date field named by key according to the method stored under methodKey. The two
     * half-day methods append upStr or downStr to the day, a full day gives the date only, and a
     * custom method adds hours and minutes. Any other method returns an empty string.
     */
    public static String getDateMethodStr(DynamicObject entry, String methodKey, String key, String upStr,String downStr) {
        String method = entry.getString(methodKey);
        String str = "";
        if (HRStringUtils.equals(method, WtcTimeRangeBtnTypeEnum.HALF_UP.value)) {
            str = WTCDateUtils.date2Str(entry.getDate(key), "yyyy-MM-dd") + upStr;
        } else if (HRStringUtils.equals(method, WtcTimeRangeBtnTypeEnum.HALF_DOWN.value)) {
            str = WTCDateUtils.date2Str(entry.getDate(key), "yyyy-MM-dd") + downStr;
        } else if (HRStringUtils.equals(method, WtcTimeRangeBtnTypeEnum.DAY.value)) {
            str = WTCDateUtils.date2Str(entry.getDate(key), "yyyy-MM-dd");
        } else if (HRStringUtils.equals(method, WtcTimeRangeBtnTypeEnum.CUSTOM.value)) {
            str = WTCDateUtils.date2Str(entry.getDate(key), "yyyy-MM-dd HH:mm");
        }
        return str;
    }

    /**
     * 判断单据是否所有时段都是废弃
     *
     * @param billDy billDy
     * @return true 都是废弃 false 不都是废弃
     */
    public static boolean checkBillAllDisuse(DynamicObject billDy) {
        if(billDy ==null){
            return false;
        }
        // Each flag counts as true only if the property exists and holds a Boolean, so bill types
        // without these fields return false instead of throwing. The method returns true only when
        // both flags are set.
        boolean isChange = billDy.containsProperty("ischange") && (billDy.get("ischange") instanceof Boolean) && billDy.getBoolean("ischange");
        boolean isNotTrip = billDy.containsProperty("isnottrip") && (billDy.get("isnottrip") instanceof Boolean) && billDy.getBoolean("isnottrip");
        return isChange && isNotTrip;
    }

}
