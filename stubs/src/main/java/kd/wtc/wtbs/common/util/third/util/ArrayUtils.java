// Stand-in for the attendance base application's re-packaged array helpers: delegates to commons-lang3's
// ArrayUtils.
package kd.wtc.wtbs.common.util.third.util;

public class ArrayUtils {

    private ArrayUtils() {
    }

    public static boolean isNotEmpty(Object[] array) {
        return org.apache.commons.lang3.ArrayUtils.isNotEmpty(array);
    }
}
