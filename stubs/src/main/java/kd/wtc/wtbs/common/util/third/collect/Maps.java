// Stand-in for the attendance base application's re-packaged map factories: delegates to Guava's Maps.
package kd.wtc.wtbs.common.util.third.collect;

import java.util.HashMap;

public class Maps {

    private Maps() {
    }

    public static <K, V> HashMap<K, V> newHashMapWithExpectedSize(int expectedSize) {
        return com.google.common.collect.Maps.newHashMapWithExpectedSize(expectedSize);
    }
}
