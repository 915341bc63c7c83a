// Stand-in for the attendance base application's business-trip period service: overlap checks with other trip bills and leave bills (issue 4).
package kd.wtc.wtbs.business.web.applybill.service;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.Tuple;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.ExtendedDataEntity;
import kd.wtc.wtbs.common.bill.validation.BillValidationResult;
import kd.wtc.wtbs.common.model.BillResponse;
import kd.wtc.wtbs.common.model.bill.BillEntryEntityVo;
import kd.wtc.wtbs.common.model.bill.va.VaBillVo;
import kd.wtc.wtbs.common.model.bill.va.rpc.AttPersonVaBillReq;
import kd.wtc.wtbs.common.model.evaluation.DutyShift;
import kd.wtc.wtbs.common.model.evaluation.Shift;

public class BustripBillPeriodService {

    private final boolean flag;

    public BustripBillPeriodService() {
        this(true);
    }

    public BustripBillPeriodService(boolean flag) {
        this.flag = flag;
    }

    /**
     * Fills shiftList and offList with the periods of one entry split over the shifts.
     */
    public void buildPeriodTimeEach(BillEntryEntityVo entryVo, List<BillEntryEntityVo> shiftList,
            List<BillEntryEntityVo> offList, Map<String, Tuple<DutyShift, Shift>> tupleMap) {
        throw new UnsupportedOperationException("issue 4: BustripBillPeriodService.buildPeriodTimeEach");
    }

    /**
     * Repeat check of one bill against the trip bills of its attendance file; null or success
     * means no overlap.
     */
    public BillResponse checkAllOfRepeat(DynamicObject bill, List<Tuple<DutyShift, Shift>> shifts, long attFileBoId,
            Map<Long, List<DynamicObject>> tpMap, Map<Long, List<DynamicObject>> attFileToBustripMap) {
        throw new UnsupportedOperationException("issue 4: BustripBillPeriodService.checkAllOfRepeat");
    }

    /**
     * Repeat check of one bill against leave bills and the trip bills of its attendance file; the
     * error text, null or empty when there is no overlap.
     */
    public String checkAllOfRepeat(DynamicObject bill, List<Tuple<DutyShift, Shift>> shifts, long attFileBoId,
            Map<Long, List<VaBillVo>> vaMap, Map<Long, List<DynamicObject>> tpMap,
            Map<Long, List<DynamicObject>> attFileToBustripMap) {
        throw new UnsupportedOperationException("issue 4: BustripBillPeriodService.checkAllOfRepeat");
    }

    /**
     * Fills vaMap and tpMap and returns the shifts keyed by attendance file boid (may be null).
     */
    public Map<Long, List<Tuple<DutyShift, Shift>>> checkTpBillRepeat(ExtendedDataEntity[] dataEntities,
            Map<Long, List<VaBillVo>> vaMap, Map<Long, List<DynamicObject>> tpMap) {
        throw new UnsupportedOperationException("issue 4: BustripBillPeriodService.checkTpBillRepeat");
    }

    /**
     * Overlap of the trip periods with the leave bills.
     */
    public BillValidationResult dealWithVa(List<VaBillVo> vaBills, Map<String, Tuple<DutyShift, Shift>> tupleMap,
            List<BillEntryEntityVo> shiftList, List<BillEntryEntityVo> offList) {
        throw new UnsupportedOperationException("issue 4: BustripBillPeriodService.dealWithVa");
    }

    /**
     * Leave-bill requests for the persons of the bills.
     */
    public List<AttPersonVaBillReq> getAttPersonVaBillReqList(ExtendedDataEntity[] dataEntities) {
        throw new UnsupportedOperationException("issue 4: BustripBillPeriodService.getAttPersonVaBillReqList");
    }
}
