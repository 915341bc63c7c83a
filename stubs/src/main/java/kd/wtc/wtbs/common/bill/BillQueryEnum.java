// Stand-in for the attendance base application's bill query kinds; TP's "not a trip" flag is the property
// "isnottrip".
package kd.wtc.wtbs.common.bill;

public enum BillQueryEnum {
    TP("isnottrip");

    private final String isNotTrip;

    BillQueryEnum(String isNotTrip) {
        this.isNotTrip = isNotTrip;
    }

    /**
     * Property key of the bill's "not a trip" flag.
     */
    public String getIsNotTrip() {
        return isNotTrip;
    }
}
