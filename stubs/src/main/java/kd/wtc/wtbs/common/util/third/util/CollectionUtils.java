// Stand-in for the attendance base application's re-packaged collection helpers: null or empty is empty.
package kd.wtc.wtbs.common.util.third.util;

import java.util.Collection;

public class CollectionUtils {

    private CollectionUtils() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
