// Stand-in for the attendance base application's unified bill query. Plain rules: the default query takes
// the bills of the param's attendance files (all when it names none) that meet the subclass's qFilter and
// have a row meeting the param's date range; the default range counts submitted ("B") and audited ("C")
// bills; a bill belongs to a date range when one of its whole duty days lies in the range's days or one of
// its exact spans overlaps the range.
package kd.wtc.wtbs.business.web.applybill.service;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Set;
import java.util.stream.Collectors;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.bill.BillQueryEnum;
import kd.wtc.wtbs.common.bill.BillQueryParam;
import kd.wtc.wtbs.common.model.billservice.BillDutyDateRealTimeParam;
import kd.wtc.wtbs.common.util.WTCDateUtils;

public class BillUnifyQueryService {

    /**
     * Extra query condition of a subclass, ANDed to the default conditions.
     */
    protected QFilter qFilter;

    /**
     * Rows found by defaultQuery.
     */
    protected DynamicObject[] result;

    protected BillQueryParam billQueryParam;

    private final BillQueryEnum billQueryEnum;

    public BillUnifyQueryService(BillQueryEnum billQueryEnum, BillQueryParam billQueryParam) {
        this.billQueryEnum = billQueryEnum;
        this.billQueryParam = billQueryParam;
    }

    /**
     * Runs the query of param (with qFilter) through helper and stores the rows in result.
     */
    protected void defaultQuery(BillQueryParam param, HRBaseServiceHelper helper) {
        List<QFilter> filters = new ArrayList<>();
        filters.add(qFilter);
        if (param.getAttFileBoIds() != null && !param.getAttFileBoIds().isEmpty()) {
            filters.add(new QFilter("attfile", "in", param.getAttFileBoIds()));
        }
        result = Arrays.stream(helper.query(String.join(",", param.getQueryProps()), filters.toArray(new QFilter[0])))
                .filter(bill -> bill.getDynamicObjectCollection("entryentity").stream().anyMatch(row ->
                        (param.getEndDate() == null || !row.getDate("startdate").after(param.getEndDate()))
                                && (param.getStartDate() == null || !row.getDate("enddate").before(param.getStartDate()))))
                .toArray(DynamicObject[]::new);
    }

    /**
     * The bills whose duty dates fall in the param's date range.
     */
    protected List<DynamicObject> filterByBelongDate(List<BillDutyDateRealTimeParam> realTimeParams,
            BillQueryParam param, List<DynamicObject> bills) {
        List<Date> days = WTCDateUtils.getDateRange(param.getStartDate(), param.getEndDate());
        Set<Long> belonging = realTimeParams.stream().filter(dutyInfo -> dutyInfo.getConfirmDutyDate().stream()
                .anyMatch(days::contains) || dutyInfo.getNeedQueryRealTime().stream().anyMatch(span ->
                span.item1.before(param.getEndDate()) && span.item2.after(param.getStartDate())))
                .map(BillDutyDateRealTimeParam::getBillId).collect(Collectors.toSet());
        return bills.stream().filter(bill -> belonging.contains(bill.getLong("id"))).collect(Collectors.toList());
    }

    /**
     * The bills whose status the param asks for.
     */
    protected List<DynamicObject> filterByBillStatus(List<DynamicObject> bills, BillQueryParam param) {
        return bills.stream().filter(bill -> "B".equals(bill.getString("billstatus"))
                || "C".equals(bill.getString("billstatus"))).collect(Collectors.toList());
    }

    /**
     * The bills of the default query.
     */
    public List<DynamicObject> getBillOfDefault() {
        return filterByBillStatus(Arrays.asList(result), billQueryParam);
    }
}
