// Stand-in for the attendance base application's re-packaged set factories: delegates to Guava's Sets.
package kd.wtc.wtbs.common.util.third.collect;

import java.util.HashSet;

public class Sets {

    private Sets() {
    }

    public static <E> HashSet<E> newHashSet() {
        return com.google.common.collect.Sets.newHashSet();
    }

    @SafeVarargs
    public static <E> HashSet<E> newHashSet(E... elements) {
        return com.google.common.collect.Sets.newHashSet(elements);
    }

    public static <E> HashSet<E> newHashSetWithExpectedSize(int expectedSize) {
        return com.google.common.collect.Sets.newHashSetWithExpectedSize(expectedSize);
    }
}
