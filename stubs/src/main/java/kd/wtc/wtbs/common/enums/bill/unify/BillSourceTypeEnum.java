// Stand-in for the attendance base application's bill sources: SDK callers and batch bills.
package kd.wtc.wtbs.common.enums.bill.unify;

public enum BillSourceTypeEnum {
    SDK,
    BATCH
}
