// Stand-in for the attendance base application's archive-control property keys of the business-trip bill.
package kd.wtc.wtbs.common.archctrl;

public class TpBillEntityProp {
}
