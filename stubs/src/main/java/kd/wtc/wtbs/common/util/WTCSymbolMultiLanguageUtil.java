// Stand-in for the attendance base application's localized punctuation: list separator "、", semicolon "；",
// full stop "。".
package kd.wtc.wtbs.common.util;

import kd.bos.dataentity.resource.ResManager;

public class WTCSymbolMultiLanguageUtil {

    private static final String WTC_WTBS_COMMON = "wtc-wtbs-common";

    private WTCSymbolMultiLanguageUtil() {
    }

    public static String getCommonSymbol() {
        return ResManager.loadKDString("、", "WTCSymbolMultiLanguageUtil_0", WTC_WTBS_COMMON);
    }

    public static String getSemicolonSymbol() {
        return ResManager.loadKDString("；", "WTCSymbolMultiLanguageUtil_1", WTC_WTBS_COMMON);
    }

    public static String getStopSymbol() {
        return ResManager.loadKDString("。", "WTCSymbolMultiLanguageUtil_2", WTC_WTBS_COMMON);
    }
}
