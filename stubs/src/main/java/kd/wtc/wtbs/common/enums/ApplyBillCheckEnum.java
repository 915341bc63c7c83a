// Stand-in for the attendance base application's apply-bill check kinds: only the business-trip kind.
package kd.wtc.wtbs.common.enums;

public enum ApplyBillCheckEnum {
    BUSTRIP
}
