// Stand-in for the attendance base application's bill apply types; BATCH has code "1" (our choice).
package kd.wtc.wtbs.common.enums.bill;

public enum BillApplyTypeEnum {
    BATCH("1");

    private final String code;

    BillApplyTypeEnum(String code) {
        this.code = code;
    }

    public String getCode() {
        return code;
    }
}
