// Stand-in for the attendance base application's shift.
package kd.wtc.wtbs.common.model.evaluation;

public class Shift {
}
