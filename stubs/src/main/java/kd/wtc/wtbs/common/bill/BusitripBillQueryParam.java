// Stand-in for the attendance base application's business-trip bill query parameter; travel tool 0 means no
// condition.
package kd.wtc.wtbs.common.bill;

public class BusitripBillQueryParam extends BillQueryParam {

    private long travelTool;

    public long getTravelTool() {
        return travelTool;
    }

    public void setTravelTool(long travelTool) {
        this.travelTool = travelTool;
    }
}
