// Stand-in for the attendance base application's bill validation fail codes; the code string is name().
package kd.wtc.wtbs.common.enums.bill;

public enum BillValidFailEnum {
    BILL_MUST,
    ENTRY_MUST,
    ENTRY_LEGAL,
    MULTI_TYPE,
    FILE_ABANDON,
    CHANGE_ATTFILEBOID_NOT_MATCH,
    OVERLAPPING
}
