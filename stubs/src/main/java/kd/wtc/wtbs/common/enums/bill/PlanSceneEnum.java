// Stand-in for the attendance base application's plan scenes: only the trip plan scene.
package kd.wtc.wtbs.common.enums.bill;

public enum PlanSceneEnum {
    TP
}
