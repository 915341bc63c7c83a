// Stand-in for the attendance base application's DynamicObject helpers: the id of a referenced record, 0 when empty.
package kd.wtc.wtbs.business.util;

import kd.bos.dataentity.entity.DynamicObject;

public class WTCDynamicObjectUtils {

    private WTCDynamicObjectUtils() {
    }

    /**
     * Id held by prop: a referenced record gives its "id", a number gives its value, and a null or
     * absent value gives 0 (DynamicObject.getLong's conversion).
     */
    public static long getBaseDataId(DynamicObject dy, String prop) {
        return dy == null ? 0L : dy.getLong(prop);
    }
}
