package kd.wtc.wtam.common.model;

import kd.bos.dataentity.resource.ResManager;

/**
 * Units of a trip time: code "A" day, code "B" hour.
 */
public enum BusiTimeTypeEnum {
    DAY("A", "天", "BusiTimeTypeEnum_0"),
    HOUR("B", "小时", "BusiTimeTypeEnum_1");

    private final String code;

    private final String description;

    private final String key;

    BusiTimeTypeEnum(String code, String description, String key) {
        this.code = code;
        this.description = description;
        this.key = key;
    }

    public String getCode() {
        return code;
    }

    /**
     * Unit label shown after a number.
     */
    public String getDescription() {
        return ResManager.loadKDString(description, key, "wtc-wtam-business");
    }
}
