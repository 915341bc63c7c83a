// Stand-in for the attendance base application's time-range control service. The type record's
// apply-time-type field lists the allowed method values, comma-separated (empty: all allowed); the
// other methods are disabled in the control, which also gets the record's jump step and the tip.
package kd.wtc.wtbs.business.bill;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.bill.ApplyTimeTypeParam;
import kd.wtc.wtbs.common.enums.wtctimerange.WtcTimeRangeBtnTypeEnum;
import kd.wtc.wtbs.common.model.wtctimerange.WtcTimeRangeArgsModel;

public class WtcTimeRangeControlService {

    private static final WtcTimeRangeControlService INSTANCE = new WtcTimeRangeControlService();

    public static WtcTimeRangeControlService getInstance() {
        return INSTANCE;
    }

    /**
     * Tip shown when a time method is disabled for the bill.
     */
    public String getDisableTip(String billName) {
        return ResManager.loadKDString("当前%1$s类型不允许选择该时间方式。", "WtcTimeRangeControlService_0",
                "wtc-wtbs-business", billName);
    }

    /**
     * Writes the apply-time-type settings of the type record into args.
     */
    public void setApplyTimeTypeData(ApplyTimeTypeParam param, WtcTimeRangeArgsModel args) {
        DynamicObject type = param.getTypeId() == 0L ? null
                : new HRBaseServiceHelper(param.getEntity()).loadSingle(param.getTypeId());
        if (type == null) {
            return;
        }
        String allowed = type.getString(param.getApplyTimeTypeField());
        List<String> disabled = new ArrayList<>();
        if (allowed != null && !allowed.trim().isEmpty()) {
            List<String> allowedValues = Arrays.asList(allowed.replace(" ", "").split(","));
            for (WtcTimeRangeBtnTypeEnum method : WtcTimeRangeBtnTypeEnum.values()) {
                if (!allowedValues.contains(method.value)) {
                    disabled.add(WtcTimeRangeBtnTypeEnum.getCodeByValue(method.value));
                }
            }
        }
        args.setDisabledBtnTypes(disabled);
        args.setJumpStep(type.getInt(param.getJumpStepField()));
        args.setDisableTip(param.getDisableTip());
    }
}
