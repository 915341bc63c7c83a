/*
 * Checks whether the periods of a business-trip bill overlap the traveller's leave bills. The
 * caller passes the bill, its roster shift tuples and leave bills grouped by employee id through
 * newInstance. doValidate exits with success when the rule switch is off, no leave data exists, or
 * the bill has isnottrip set. Otherwise it keys shifts by roster day and turns each entry row into
 * a period object. BustripBillPeriodService then splits those periods over the shifts and compares
 * them with the leave bills, and its result becomes the response.
 */
package kd.wtc.wtam.business.busitrip.validation;

import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.stream.Collectors;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.wtc.wtbs.business.util.WTCDynamicObjectUtils;
import kd.wtc.wtbs.business.web.applybill.service.BustripBillPeriodService;
import kd.wtc.wtbs.business.web.applybill.validation.AbstractBillValidation;
import kd.wtc.wtbs.common.bill.validation.BillValidationResult;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.bill.BillEntryEntityVo;
import kd.wtc.wtbs.common.model.bill.va.VaBillVo;
import kd.wtc.wtbs.common.model.evaluation.DutyShift;
import kd.wtc.wtbs.common.model.evaluation.Shift;
import kd.wtc.wtbs.common.util.WTCCollections;
import kd.wtc.wtbs.common.util.third.collect.Lists;

/**
 * Description: 校验申请的出差人，申请的出差时间是否有请假等假期冲突
 */
public class TpRepeatWithVaValidation extends AbstractBillValidation {


    /**
     * The pattern keeps only the day, so every shift on one roster day maps to the same key. The
     * instance field gives each validator its own formatter, since SimpleDateFormat holds mutable
     * state.
     */
    private SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");

    /**
     * 当前正在提交的出差单
     */
    private DynamicObject billDy;
    /**
     * 出差申请人排班班次信息
     */
    private List<Tuple<DutyShift, Shift>> shiftInfo;
    /**
     * 需要校验的人员的假期信息，按人员分组
     */
    private Map<Long, List<VaBillVo>> vaBillVoMap;


    /**
     * Private, so instances are only created through newInstance.
     */
    private TpRepeatWithVaValidation(DynamicObject billDy, List<Tuple<DutyShift, Shift>> shiftInfo, Map<Long, List<VaBillVo>> vaBillVoMap) {
        this.billDy = billDy;
        this.shiftInfo = shiftInfo;
        this.vaBillVoMap = vaBillVoMap;
    }

    public static TpRepeatWithVaValidation newInstance(DynamicObject billDy, List<Tuple<DutyShift, Shift>> shiftInfo, Map<Long, List<VaBillVo>> vaBillVoMap) {
        return new TpRepeatWithVaValidation(billDy, shiftInfo, vaBillVoMap);
    }


    @Override
    protected BillResponse doValidate() {
        // The shared success response returned by every early exit below.
        BillResponse billResponse = BillResponse.success();

        // 业务规则控制开关 是否执行当前校验规则
        if (!check.getBizRuleConfig().canDoRun("kd.wtc.wtam.opplugin.web.busitripbill.validation.TpRepeatWithVaValidator")) {
            return billResponse;
        }

        // 若没有申请人的假期信息 则不进行校验
        if (WTCCollections.isEmpty(vaBillVoMap)) {
            return billResponse;
        }

        // 获取出差人假期信息
        List<VaBillVo> vaBillList = vaBillVoMap.get(WTCDynamicObjectUtils.getBaseDataId(billDy, "employee"));
        // A bill flagged isnottrip is not checked against leave at all.
        if(vaBillList == null || vaBillList.isEmpty() || billDy.getBoolean("isnottrip")){
            return billResponse;
        }

        BustripBillPeriodService busitripBillPeriodService = new BustripBillPeriodService();

        // 根据日期 映射排班班次信息
        Map<String, Tuple<DutyShift, Shift>> tupleMap = this.shiftInfo.stream().filter(Objects::nonNull).collect(Collectors.toMap(tuple -> this.dateFormat.format(tuple.item1.getRosterDate()), tuple -> tuple, (tuple1, tuple2) -> tuple1));
        // 拆解时段，带上前面的班次计算班段
        DynamicObjectCollection entityColl = this.billDy.getDynamicObjectCollection("entryentity");
        List<BillEntryEntityVo> tpShiftList = Lists.newArrayListWithExpectedSize(entityColl.size());
        // 计算处理差冲突的出差时段对象
        List<BillEntryEntityVo> tpOffList = Lists.newArrayListWithExpectedSize(entityColl.size());
        // Row numbers start at 1 and each row also receives the total count, so the service can
        // tell the first and last period apart.
        int rowIndex = 1;
        for (DynamicObject entry : entityColl) {
            BillEntryEntityVo billEntryEntityVo = new BillEntryEntityVo();
            // 设置billEntryEntityVo的id
            billEntryEntityVo.setBillPkId(billDy.getLong("id"));
            billEntryEntityVo.setId(entry.getLong("id"));
            // 设置billEntryEntityVo其他属性
            billEntryEntityVo.setCancelStatus(entry.getBoolean("cancelstatus"));
            billEntryEntityVo.setEndDate(entry.getDate("enddate"));
            billEntryEntityVo.setStartDate(entry.getDate("startdate"));
            billEntryEntityVo.setStartMethod(entry.getString("startmethod"));
            billEntryEntityVo.setEndMethod(entry.getString("endmethod"));
            billEntryEntityVo.setOwnDate(entry.getDate("owndate"));
            billEntryEntityVo.setRowCount(entityColl.size());
            billEntryEntityVo.setRowIndex(rowIndex);
            // 处理时段与前面的时段之间的班次，计算有效的班段
            busitripBillPeriodService.buildPeriodTimeEach(billEntryEntityVo, tpShiftList, tpOffList, tupleMap);
            rowIndex++;
        }

        // 校验出差时段与假期是否冲突
        BillValidationResult billValidationResult = busitripBillPeriodService.dealWithVa(vaBillList, tupleMap, tpShiftList, tpOffList);
        return BillResponse.of(billValidationResult);
    }

}
