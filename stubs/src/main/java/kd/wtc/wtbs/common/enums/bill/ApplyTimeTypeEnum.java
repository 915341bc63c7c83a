// Stand-in for the attendance base application's apply-time types of a time range (half days, full day,
// hours and minutes).
package kd.wtc.wtbs.common.enums.bill;

import kd.bos.dataentity.resource.ResManager;

public enum ApplyTimeTypeEnum {
    HALF_DAY_UP("上半天", "ApplyTimeTypeEnum_0"),
    HALF_DAY_DOWN("下半天", "ApplyTimeTypeEnum_1"),
    DAY("全天", "ApplyTimeTypeEnum_2"),
    CUSTOM("时分", "ApplyTimeTypeEnum_3");

    private final String text;

    private final String key;

    ApplyTimeTypeEnum(String text, String key) {
        this.text = text;
        this.key = key;
    }

    /**
     * The label a user sees for this type.
     */
    public String getDescription() {
        return ResManager.loadKDString(text, key, "wtc-wtbs-common");
    }
}
