// Stand-in for the attendance base application's accuracy settings: system properties "wtc.accuracy"
// (scale) and "wtc.accuracy.roundingmode" (a RoundingMode name), else the caller's default.
package kd.wtc.wtbs.common.helper;

import java.math.RoundingMode;

public class WTCScaleCommonHelper {

    private WTCScaleCommonHelper() {
    }

    public static int getWTCAccuracy(int def) {
        return WTCAppContextHelper.getWTCParamWithProjectCompat().getInteger("wtc.accuracy", def);
    }

    public static RoundingMode getWTCAccuracyRoundingMode(RoundingMode def) {
        String value = System.getProperty("wtc.accuracy.roundingmode");
        if (value == null) {
            return def;
        }
        try {
            return RoundingMode.valueOf(value.trim());
        } catch (IllegalArgumentException e) {
            return def;
        }
    }
}
