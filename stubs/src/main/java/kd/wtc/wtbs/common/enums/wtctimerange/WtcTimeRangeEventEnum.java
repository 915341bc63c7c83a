// Stand-in for the attendance base application's time-range control events; values "init" and "updatedata"
// (our choice).
package kd.wtc.wtbs.common.enums.wtctimerange;

public enum WtcTimeRangeEventEnum {
    INIT("init"),
    UPDATE_DATA("updatedata");

    public final String value;

    WtcTimeRangeEventEnum(String value) {
        this.value = value;
    }
}
