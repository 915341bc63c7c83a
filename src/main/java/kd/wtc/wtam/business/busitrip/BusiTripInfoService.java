/*
 * Builds the initial state for a trip entry's time-range control so a related bill can show the
 * entry's period. initWtcTimeRangeModel wraps an INIT event around an args object that carries the
 * entry's start and end methods and its two dates. Each date is formatted as day-only or
 * day-plus-minute text according to the start method. On both return paths, handleApplyTimeType
 * then passes the entry's trip type, attendance file, original times and methods to
 * WtcTimeRangeControlService. That service writes the apply-time-type settings into the same args
 * object, so the caller gets one fully prepared model.
 */
package kd.wtc.wtam.business.busitrip;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.resource.ResManager;
import kd.bos.exception.KDBizException;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtam.common.model.BusiInfoModel;
import kd.wtc.wtbs.business.bill.WtcTimeRangeControlService;
import kd.wtc.wtbs.common.bill.ApplyTimeTypeParam;
import kd.wtc.wtbs.common.enums.bill.BillTypeEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeEventEnum;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeTypeEnum;
import kd.wtc.wtbs.common.model.wtctimerange.WtcTimeRangeArgsModel;
import kd.wtc.wtbs.common.model.wtctimerange.WtcTimeRangeModel;
import kd.wtc.wtbs.common.util.WTCDateUtils;
import kd.wtc.wtbs.common.util.third.util.StringUtils;

/**
 * 出差单辅助业务处理服务
 */
public class BusiTripInfoService {
    private static final Log LOG = LogFactory.getLog(BusiTripInfoService.class);

    /**
     * 初始化计时器数据，用于关联单据显示
     *
     * @param busiInfoModel 分录信息
     * @param rangeTypeEnum 计时器初始枚举
     * @return 计时器
     */
    public static WtcTimeRangeModel initWtcTimeRangeModel(BusiInfoModel busiInfoModel, WtcTimeRangeTypeEnum rangeTypeEnum) {
        // A null entry is rejected with a localized business exception. rangeTypeEnum has no such
        // check, so callers must pass a non-null value.
        if (busiInfoModel == null) {
            throw new KDBizException(ResManager.loadKDString("分录信息不可为空。", "BusiTripInfoService_0", "wtc-wtam-business", new Object[0]));
        }
        WtcTimeRangeModel wtcTimeRangeModel = new WtcTimeRangeModel();
        WtcTimeRangeArgsModel args = new WtcTimeRangeArgsModel();
        args.setType(rangeTypeEnum.value);
        // Always ends up with exactly two elements, start first and end second, with null in place
        // of a missing date.
        List<String> dates = new ArrayList<>();
        // The button type and the start method both come from the entry's start method. The end
        // method only feeds endMethod.
        args.setBtnType(WtcTimeRangeBtnTypeEnum.getCodeByValue(busiInfoModel.getStartMethod()));
        args.setStartMethod(WtcTimeRangeBtnTypeEnum.getCodeByValue(busiInfoModel.getStartMethod()));
        args.setEndMethod(WtcTimeRangeBtnTypeEnum.getCodeByValue(busiInfoModel.getEndMethod()));
        wtcTimeRangeModel.setEvent(WtcTimeRangeEventEnum.INIT.value);
        wtcTimeRangeModel.setArgs(args);
        // Milliseconds since the epoch at the moment the model is built.
        wtcTimeRangeModel.setTimestamp(new Date().getTime());
        args.setDate(dates);
        // When neither date is set, two null placeholders keep the two-slot shape. If only one
        // date is missing, the formatting branch below runs and leaves that slot null.
        if (busiInfoModel.getStartDate() == null && busiInfoModel.getEndDate() == null) {
            dates.add(null);
            dates.add(null);
            handleApplyTimeType(busiInfoModel, args);
            return wtcTimeRangeModel;
        }
        String startDateStr = null;
        String endDateStr = null;
        // Only the start method decides the pattern, and the end date follows the same pattern. A
        // day or half-day start drops the clock time, so a 09:30 start is shown as just its day.
        // Any other method, such as custom, keeps hours and minutes.
        if (StringUtils.equalsAny(busiInfoModel.getStartMethod(), WtcTimeRangeBtnTypeEnum.DAY.value, WtcTimeRangeBtnTypeEnum.HALF_UP.value, WtcTimeRangeBtnTypeEnum.HALF_DOWN.value)) {
            if (busiInfoModel.getStartDate() != null) {
                startDateStr = WTCDateUtils.date2Str(busiInfoModel.getStartDate(), "yyyy-MM-dd");
            }
            if (busiInfoModel.getEndDate() != null) {
                endDateStr = WTCDateUtils.date2Str(busiInfoModel.getEndDate(), "yyyy-MM-dd");
            }
        } else {
            if (busiInfoModel.getStartDate() != null) {
                startDateStr = WTCDateUtils.date2Str(busiInfoModel.getStartDate(), "yyyy-MM-dd HH:mm");
            }
            if (busiInfoModel.getEndDate() != null) {
                endDateStr = WTCDateUtils.date2Str(busiInfoModel.getEndDate(), "yyyy-MM-dd HH:mm");
            }
        }
        dates.add(startDateStr);
        dates.add(endDateStr);
        handleApplyTimeType(busiInfoModel, args);
        return wtcTimeRangeModel;
    }

    /**
     * 处理申请时长类型置灰
     *
     * @param busiInfoModel 分录信息
     * @param args          入参计时器对象
     */
    private static void handleApplyTimeType(BusiInfoModel busiInfoModel, WtcTimeRangeArgsModel args) {
        // Points the control service at the travel type entity wtbd_traveltype, using its
        // applytimetype and jumpstep fields, looked up by the entry's trip type id. The original
        // times and button types let the service compare against the entry's current values. The
        // disable tip is taken from the service for the evection bill name. setApplyTimeTypeData
        // writes its outcome into args, which the caller returns inside the model.
        WtcTimeRangeControlService controlService = WtcTimeRangeControlService.getInstance();
        ApplyTimeTypeParam applyTimeTypeParam = new ApplyTimeTypeParam();
        applyTimeTypeParam.setEntity("wtbd_traveltype");
        applyTimeTypeParam.setApplyTimeTypeField("applytimetype");
        applyTimeTypeParam.setJumpStepField("jumpstep");
        applyTimeTypeParam.setTypeId(busiInfoModel.getBusitripType());
        applyTimeTypeParam.setAttFileBoId(busiInfoModel.getAttFileBoid());
        applyTimeTypeParam.setOriStartTime(busiInfoModel.getStartDate());
        applyTimeTypeParam.setOriEndTime(busiInfoModel.getEndDate());
        applyTimeTypeParam.setOriStartBtnTypeEnum(WtcTimeRangeBtnTypeEnum.getEnumByValue(busiInfoModel.getStartMethod()));
        applyTimeTypeParam.setOriEndBtnTypeEnum(WtcTimeRangeBtnTypeEnum.getEnumByValue(busiInfoModel.getEndMethod()));
        applyTimeTypeParam.setDisableTip(controlService.getDisableTip(BillTypeEnum.EVECTIONBILL.getBillName()));
        controlService.setApplyTimeTypeData(applyTimeTypeParam, args);
    }
}
