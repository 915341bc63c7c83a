/*
 * Queries business-trip (TP) bills through the shared unified bill query and narrows them to the
 * dates that really count as duty time. The constructor fixes the wtam_busitripbill helper, adds
 * an optional travel-tool condition, and then runs the default query with the extra fields this
 * class reads later. getBillOfDefault filters the inherited result array by bill status.
 * filterRealTimeByDutyDate turns each bill's entries into a BillDutyDateRealTimeParam: whole-day
 * entries give confirmed duty dates, and custom-time entries give exact spans that still need real
 * punch records. The superclass then decides which bills fall in the requested range.
 */
package kd.wtc.wtam.business.busitrip;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.hr.hbp.common.util.HRStringUtils;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.business.web.applybill.service.BillUnifyQueryService;
import kd.wtc.wtbs.common.bill.BillQueryEnum;
import kd.wtc.wtbs.common.bill.BillQueryParam;
import kd.wtc.wtbs.common.bill.BusitripBillQueryParam;
import kd.wtc.wtbs.common.enums.bill.unify.UnifyBillEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.model.billservice.BillDutyDateRealTimeParam;
import kd.wtc.wtbs.common.util.Tuples;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.WTCDateUtils;

/**
 * 公出申请单统一查询服务
 */
public class BusitripBillUnifyQueryService extends BillUnifyQueryService {
    /**
     * 单据ServiceHelper
     */
    private HRBaseServiceHelper service;

    /**
     * The order matters: initBuildQFilter runs before defaultQuery, so this.qFilter already
     * carries the travel-tool condition when the default query is issued.
     */
    public BusitripBillUnifyQueryService(BusitripBillQueryParam param) {
        super(BillQueryEnum.TP, param);
        this.service = new HRBaseServiceHelper("wtam_busitripbill");
        //公出特殊查询条件
        initBuildQFilter(param);
        // 默认查询
        defaultQuery(param);
    }

    /**
     * 特殊查询条件定制化处理
     *
     * @param param 查询参数
     */
    protected final void initBuildQFilter(BusitripBillQueryParam param) {
        // A travel tool id of 0 means no travel-tool condition is added. Otherwise the entry-level
        // filter is ANDed onto any existing qFilter, or becomes the qFilter if there is none yet.
        long travelTool = param.getTravelTool();
        if (travelTool != 0) {
            QFilter qFilter = new QFilter("entryentity.traveltool", "=", travelTool);
            if (this.qFilter != null) {
                this.qFilter.and(qFilter);
            } else {
                this.qFilter = qFilter;
            }
        }
    }

    /**
     * 默认查询处理
     *
     * @param param 查询参数
     */
    protected final void defaultQuery(BusitripBillQueryParam param) {

        // Adds the fields needed downstream. attfile, startdate, enddate and startmethod feed
        // convertToDutyInfo, and billstatus serves the status filtering in getBillOfDefault.
        param.appendQueryProp("attfile", "entryentity",
                "entryentity.startdate",
                "entryentity.cancelstatus",
                "entryentity.enddate",
                "entryentity.startmethod",
                BillQueryEnum.TP.getIsNotTrip(), "billstatus");
        super.defaultQuery(param, service);
    }

    /**
     * 查询默认范围数据
     *
     * @return 单据集合
     */
    @Override
    public List<DynamicObject> getBillOfDefault() {
        // The inherited result array is copied into a list before the superclass filters it by the
        // status rules in billQueryParam.
        List<DynamicObject> collect = Arrays.stream(result).collect(Collectors.toList());
        return super.filterByBillStatus(collect, billQueryParam);
    }

    /**
     * 公出之间交叉产生真实打卡记录的处理
     *
     * @param tpBillDyList 公出单据集合
     * @param param        查询参数
     * @return 真实日期范围内的单据
     */
    public List<DynamicObject> filterRealTimeByDutyDate(List<DynamicObject> tpBillDyList, BillQueryParam param) {
        Date startDate = param.getStartDate();
        Date endDate = param.getEndDate();
        // Both range ends are required. This check comes before the empty-list shortcut, so a
        // missing date throws even when there are no bills.
        if (startDate == null || endDate == null) {
            throw new KDBizException(ResManager.loadKDString("“开始时间”与“结束时间”不能为空。", "BusitripBillUnifyQueryService_0", "wtc-wtam-business", new Object[0]));
        }

        // A null or empty input returns an immutable empty list without calling the superclass.
        if (WTCCollections.isEmpty(tpBillDyList)) {
            return Collections.emptyList();
        }
        // 构造日期范围对象，日期范围按分录日期变换
        List<BillDutyDateRealTimeParam> realTimeParams = convertToDutyInfo(tpBillDyList);
        return super.filterByBelongDate(realTimeParams, param, tpBillDyList);
    }


    /**
     * 公出单据日期范围变换
     *
     * @param tpBillDyList 公出单据集合
     * @return 日期范围信息
     */
    private List<BillDutyDateRealTimeParam> convertToDutyInfo(List<DynamicObject> tpBillDyList) {
        // Each bill yields at most one parameter object, keyed by bill id and attendance file id.
        // A bill with no entries yields none.
        List<BillDutyDateRealTimeParam> result = new ArrayList<BillDutyDateRealTimeParam>(10);
        for (DynamicObject tpBillDy : tpBillDyList) {
            BillDutyDateRealTimeParam dateInfoForDy = new BillDutyDateRealTimeParam(tpBillDy.getLong("id"), WTCDynamicObjectUtils.getBaseDataId(tpBillDy, "attfile"));
            dateInfoForDy.setBillType(UnifyBillEnum.TP);
            // 单据排班时间
            Set<Date> confirmDate = new HashSet<>(16);
            // 需要查询真实打卡的时间段
            List<Tuples.Tuple2<Date, Date>> realTime = new ArrayList<>(10);
            DynamicObjectCollection entryColl = tpBillDy.getDynamicObjectCollection("entryentity");
            // A bill without entries is left out of the result entirely, so filterByBelongDate
            // never sees it.
            if (WTCCollections.isEmpty(entryColl)) {
                continue;
            }
            for (DynamicObject entryDy : entryColl) {
                List<Date> dateInEntry = new ArrayList<>(10);
                Date entryStartDate = entryDy.getDate("startdate");
                Date entryEndDate = entryDy.getDate("enddate");
                // Entries missing either date contribute nothing, but the bill is still added,
                // possibly with empty dates and spans.
                if (entryStartDate == null || entryEndDate == null) {
                    continue;
                }
                // Expands the entry's period into the dates returned by WTCDateUtils.getDateRange.
                // Only whole-day entries use this list.
                dateInEntry.addAll(WTCDateUtils.getDateRange(entryStartDate, entryEndDate));
                String method = entryDy.getString("startmethod");
                // Only the start method is checked. A custom entry keeps its exact start and end
                // as one span for the real-punch query. Any other entry adds its whole days to
                // confirmDate, which is a set. For example, entries covering days 1–2 and 2–3 give
                // three distinct dates.
                if (HRStringUtils.equals(method, WtcTimeRangeBtnTypeEnum.CUSTOM.value)) {
                    //自定义时间
                    realTime.add(new Tuples.Tuple2<>(entryDy.getDate("startdate"), entryDy.getDate("enddate")));
                } else {
                    confirmDate.addAll(dateInEntry);
                }
            }
            // Sets the same id the constructor already received.
            dateInfoForDy.setBillId(tpBillDy.getLong("id"));
            dateInfoForDy.setConfirmDutyDate(confirmDate);
            dateInfoForDy.setNeedQueryRealTime(realTime);
            result.add(dateInfoForDy);
        }
        return result;
    }
}
