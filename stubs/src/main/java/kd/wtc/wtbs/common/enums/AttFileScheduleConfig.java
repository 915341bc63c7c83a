// Stand-in for the attendance base application's attendance-file schedule configurations: only the trip
// plan one.
package kd.wtc.wtbs.common.enums;

public enum AttFileScheduleConfig {
    TP
}
