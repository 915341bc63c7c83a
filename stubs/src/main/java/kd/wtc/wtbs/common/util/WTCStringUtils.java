// Stand-in for the attendance base application's null-safe string helpers.
package kd.wtc.wtbs.common.util;

import org.apache.commons.lang3.StringUtils;

public class WTCStringUtils {

    private WTCStringUtils() {
    }

    public static boolean equals(String str1, String str2) {
        return StringUtils.equals(str1, str2);
    }

    public static boolean isEmpty(String str) {
        return StringUtils.isEmpty(str);
    }

    public static boolean isNotEmpty(String str) {
        return StringUtils.isNotEmpty(str);
    }
}
