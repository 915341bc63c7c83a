// Stand-in for the attendance base application's unified bill query: the constructor and fields are real; the query and filters belong to issue 4.
package kd.wtc.wtbs.business.web.applybill.service;

import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.bill.BillQueryEnum;
import kd.wtc.wtbs.common.bill.BillQueryParam;
import kd.wtc.wtbs.common.model.billservice.BillDutyDateRealTimeParam;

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
        throw new UnsupportedOperationException("issue 4: BillUnifyQueryService.defaultQuery");
    }

    /**
     * The bills whose duty dates fall in the param's date range.
     */
    protected List<DynamicObject> filterByBelongDate(List<BillDutyDateRealTimeParam> realTimeParams,
            BillQueryParam param, List<DynamicObject> bills) {
        throw new UnsupportedOperationException("issue 4: BillUnifyQueryService.filterByBelongDate");
    }

    /**
     * The bills whose status the param asks for.
     */
    protected List<DynamicObject> filterByBillStatus(List<DynamicObject> bills, BillQueryParam param) {
        throw new UnsupportedOperationException("issue 4: BillUnifyQueryService.filterByBillStatus");
    }

    /**
     * The bills of the default query.
     */
    public List<DynamicObject> getBillOfDefault() {
        throw new UnsupportedOperationException("issue 4: BillUnifyQueryService.getBillOfDefault");
    }
}
