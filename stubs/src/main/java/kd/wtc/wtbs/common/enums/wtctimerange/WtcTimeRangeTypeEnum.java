// Stand-in for the attendance base application's time-range control modes; values "edit" and "view" (our
// choice).
package kd.wtc.wtbs.common.enums.wtctimerange;

public enum WtcTimeRangeTypeEnum {
    EDIT("edit"),
    VIEW("view");

    public final String value;

    WtcTimeRangeTypeEnum(String value) {
        this.value = value;
    }
}
