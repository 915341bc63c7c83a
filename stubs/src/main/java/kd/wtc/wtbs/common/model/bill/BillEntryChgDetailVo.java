// Stand-in for the attendance base application's change detail of an entry row.
package kd.wtc.wtbs.common.model.bill;

public class BillEntryChgDetailVo {
}
