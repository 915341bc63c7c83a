/*
 * Collects the leave bills for the attendance persons behind a batch of submitted bills, grouped
 * under a Long key. BustripBillPeriodService builds the request list. The "getVaBillsByAttPersons"
 * service of the "wtabm" app is called only when the checkVaRepetition property allows it. The
 * result is copied into a fresh map, so callers always receive a non-null map, which is empty when
 * the switch is off or the service returns null.
 */
package kd.wtc.wtam.business.busitrip.validation.service;

import java.util.Collections;
import java.util.List;
import java.util.Map;

import kd.bos.entity.ExtendedDataEntity;
import kd.bos.logging.Log;
import kd.bos.logging.LogFactory;
import kd.wtc.wtbs.business.servicehelper.WTCServiceHelper;
import kd.wtc.wtbs.business.web.applybill.service.BustripBillPeriodService;
import kd.wtc.wtbs.common.helper.WTCAppContextHelper;
import kd.wtc.wtbs.common.model.bill.va.VaBillVo;
import kd.wtc.wtbs.common.model.bill.va.rpc.AttPersonVaBillReq;
import kd.wtc.wtbs.common.param.WTCProperties;
import kd.wtc.wtbs.common.util.third.collect.Maps;

public class TpRepeatWithVaService {

    private static final Log LOG = LogFactory.getLog(TpRepeatWithVaService.class);

    public TpRepeatWithVaService() {
    }

    /**
     * @param dataEntities    申请单
     * @return  假期
     */
    public Map<Long, List<VaBillVo>> getVaBillVoInfoMap(ExtendedDataEntity[] dataEntities) {
        /**
         * 根据人员获取假期
         */
        Map<Long, List<VaBillVo>> vaInfoMap = Maps.newHashMapWithExpectedSize(16);

        BustripBillPeriodService busitripBillPeriodService = new BustripBillPeriodService();
        List<AttPersonVaBillReq> attFileReq = busitripBillPeriodService.getAttPersonVaBillReqList(dataEntities);
        // 根据人员包装假期
        Map<Long, List<VaBillVo>> vaMapInfo = getVaMapInfo(attFileReq);
        // A null result from the remote call is logged in getVaMapInfo and leaves the returned map
        // empty.
        if (vaMapInfo != null && !vaMapInfo.isEmpty()) {
            vaInfoMap.putAll(vaMapInfo);
        }
        return vaInfoMap;
    }

    /**
     * 获取提交人的假期信息
     * @param attFileReq 人员
     * @return 假期
     */
    private Map<Long, List<VaBillVo>> getVaMapInfo(List<AttPersonVaBillReq> attFileReq) {
        if(!needCheckVaBill()){
            return Collections.emptyMap();
        }
        // The raw result is cast without a type check, so its element types rest on the remote
        // service.
        Map<Long, List<VaBillVo>> vaMap = (Map)WTCServiceHelper.invokeBizService("wtc", "wtabm", "IVaApplyBillService", "getVaBillsByAttPersons", new Object[]{attFileReq});
        if (vaMap == null) {
            LOG.info("BustripBillPeriodService.vaMapInfo IVaApplyBillService is null");
        }
        return vaMap;
    }

    /**
     * 判断 是否开启出差与假期的联动校验
     * @return
     */
    private boolean needCheckVaBill() {
        WTCProperties wtcProperties = WTCAppContextHelper.getBean(WTCProperties.class);
        Boolean checkVaRepetition = wtcProperties.getBoolean("kd.wtc.wtbs.bustrip.checkVaRepetition", Boolean.TRUE);
        // The property defaults to true, and a null value also counts as enabled. Only an explicit
        // false turns the check off.
        return checkVaRepetition == null || checkVaRepetition;
    }

}
