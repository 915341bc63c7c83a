// Stand-in for the attendance base application's re-packaged map helpers: null or empty is empty.
package kd.wtc.wtbs.common.util.third.util;

import java.util.Map;

public class MapUtils {

    private MapUtils() {
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }
}
