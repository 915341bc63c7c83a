// Stand-in for the attendance base application's time-range methods; the front-end code of a method is its
// lower-case name (our choice).
package kd.wtc.wtbs.common.enums.wtctimerange;

import java.util.Locale;

import kd.wtc.wtbs.common.enums.bill.ApplyTimeTypeEnum;

public enum WtcTimeRangeBtnTypeEnum {
    HALF_UP("0", ApplyTimeTypeEnum.HALF_DAY_UP),
    HALF_DOWN("1", ApplyTimeTypeEnum.HALF_DAY_DOWN),
    DAY("2", ApplyTimeTypeEnum.DAY),
    CUSTOM("3", ApplyTimeTypeEnum.CUSTOM);

    /**
     * Value stored in the bill's startmethod/endmethod fields.
     */
    public final String value;

    public final ApplyTimeTypeEnum applyTimeTypeEnum;

    WtcTimeRangeBtnTypeEnum(String value, ApplyTimeTypeEnum applyTimeTypeEnum) {
        this.value = value;
        this.applyTimeTypeEnum = applyTimeTypeEnum;
    }

    /**
     * Front-end code of the method with this value, or null for an unknown value.
     */
    public static String getCodeByValue(String value) {
        WtcTimeRangeBtnTypeEnum type = getEnumByValue(value);
        return type == null ? null : type.name().toLowerCase(Locale.ROOT);
    }

    /**
     * The method with this value, or null for an unknown value.
     */
    public static WtcTimeRangeBtnTypeEnum getEnumByValue(String value) {
        for (WtcTimeRangeBtnTypeEnum type : values()) {
            if (type.value.equals(value)) {
                return type;
            }
        }
        return null;
    }
}
