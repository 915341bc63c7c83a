// Stand-in for the attendance base application's duty-date parameter of one bill: whole days it covers and
// exact spans needing real punch data.
package kd.wtc.wtbs.common.model.billservice;

import java.util.Date;
import java.util.List;
import java.util.Set;

import kd.wtc.wtbs.common.enums.bill.unify.UnifyBillEnum;
import kd.wtc.wtbs.common.util.Tuples;

public class BillDutyDateRealTimeParam {

    private long billId;

    private final long attFileBoId;

    private UnifyBillEnum billType;

    private Set<Date> confirmDutyDate;

    private List<Tuples.Tuple2<Date, Date>> needQueryRealTime;

    public BillDutyDateRealTimeParam(long billId, long attFileBoId) {
        this.billId = billId;
        this.attFileBoId = attFileBoId;
    }

    public long getBillId() {
        return billId;
    }

    public void setBillId(long billId) {
        this.billId = billId;
    }

    public long getAttFileBoId() {
        return attFileBoId;
    }

    public UnifyBillEnum getBillType() {
        return billType;
    }

    public void setBillType(UnifyBillEnum billType) {
        this.billType = billType;
    }

    public Set<Date> getConfirmDutyDate() {
        return confirmDutyDate;
    }

    public void setConfirmDutyDate(Set<Date> confirmDutyDate) {
        this.confirmDutyDate = confirmDutyDate;
    }

    public List<Tuples.Tuple2<Date, Date>> getNeedQueryRealTime() {
        return needQueryRealTime;
    }

    public void setNeedQueryRealTime(List<Tuples.Tuple2<Date, Date>> needQueryRealTime) {
        this.needQueryRealTime = needQueryRealTime;
    }
}
