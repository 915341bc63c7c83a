// Stand-in for the attendance base application's collection helpers: null-safe emptiness tests; the
// modifiable* factories give new ArrayList/HashMap instances.
package kd.wtc.wtbs.common.util;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WTCCollections {

    private WTCCollections() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static boolean isEmpty(Map<?, ?> map) {
        return map == null || map.isEmpty();
    }

    public static boolean isNotEmpty(Collection<?> collection) {
        return !isEmpty(collection);
    }

    public static boolean isNotEmpty(Map<?, ?> map) {
        return !isEmpty(map);
    }

    public static <T> List<T> modifiableEmptyList() {
        return new ArrayList<>();
    }

    public static <K, V> Map<K, V> modifiableEmptyMap() {
        return new HashMap<>();
    }

    @SafeVarargs
    public static <T> List<T> modifiableList(T... items) {
        List<T> list = new ArrayList<>(items == null ? 0 : items.length);
        if (items != null) {
            Collections.addAll(list, items);
        }
        return list;
    }

    public static <T> List<T> modifiableListWithCap(int cap) {
        return new ArrayList<>(cap);
    }
}
