// Stand-in for the leave application's IVaApplyBillService (app wtabm), registered in
// services/wtabm.properties. Plain rule: the leave bills (wtabm_vaapply: billno, employee, startdate,
// startmethod, enddate, endmethod) of each asked employee that start on or before the last asked day and end
// on or after the first, keyed by employee id; a person asked for twice is asked for the union of the days.
package kd.wtc.wtabm.business.vaapply;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.model.bill.va.VaBillVo;
import kd.wtc.wtbs.common.model.bill.va.rpc.AttPersonVaBillReq;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class VaApplyBillService {

    /**
     * The leave bills of the requested persons and days, keyed by employee id.
     */
    public Map<Long, List<VaBillVo>> getVaBillsByAttPersons(List<AttPersonVaBillReq> requests) {
        Map<Long, Date[]> days = new HashMap<>();
        for (AttPersonVaBillReq request : requests) {
            Date first = WTCDateUtils.getDayBegin(request.getStartDate());
            Date last = WTCDateUtils.getDayBegin(request.getEndDate());
            days.merge(request.getEmployeeId(), new Date[] {first, last}, (one, other) -> new Date[] {
                one[0].before(other[0]) ? one[0] : other[0], one[1].after(other[1]) ? one[1] : other[1]});
        }
        Map<Long, List<VaBillVo>> result = new HashMap<>();
        HRBaseServiceHelper helper = new HRBaseServiceHelper("wtabm_vaapply");
        days.forEach((employeeId, range) -> {
            QFilter[] filters = {new QFilter("employee", "=", employeeId),
                new QFilter("startdate", "<", WTCDateUtils.toDate(WTCDateUtils.toLocalDate(range[1]).plusDays(1))),
                new QFilter("enddate", ">=", range[0])};
            List<VaBillVo> bills = new ArrayList<>();
            for (DynamicObject va : helper.query("", filters)) {
                bills.add(new VaBillVo(va.getString("billno"), va.getDate("startdate"), va.getString("startmethod"),
                        va.getDate("enddate"), va.getString("endmethod")));
            }
            if (!bills.isEmpty()) {
                result.put(employeeId, bills);
            }
        });
        return result;
    }
}
