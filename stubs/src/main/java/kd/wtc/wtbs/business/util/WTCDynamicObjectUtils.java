// Stand-in for the attendance base application's DynamicObject helpers: the id of a referenced record, 0 when empty.
package kd.wtc.wtbs.business.util;

import kd.bos.dataentity.entity.DynamicObject;

public class WTCDynamicObjectUtils {

    private WTCDynamicObjectUtils() {
    }

    /**
     * Id held by prop: a referenced record gives its "id", a number gives its value, and a null,
     * absent or other value gives 0.
     */
    public static long getBaseDataId(DynamicObject dy, String prop) {
        if (dy == null || prop == null || !dy.containsProperty(prop)) {
            return 0L;
        }
        Object value = dy.get(prop);
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getLong("id");
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        return 0L;
    }
}
