// Stand-in for the attendance base application's change-bill keys; BUSTRIP: parent link "parent",
// whole-bill cancel flag "ischangecancel".
package kd.wtc.wtbs.common.enums;

public enum WTCBillChangeEnum {
    BUSTRIP("parent", "ischangecancel");

    private final String parent;

    private final String cancelKey;

    WTCBillChangeEnum(String parent, String cancelKey) {
        this.parent = parent;
        this.cancelKey = cancelKey;
    }

    /**
     * Property of a change bill that references the bill it changes.
     */
    public String getPARENT() {
        return parent;
    }

    /**
     * Boolean property of a change bill meaning "cancel the whole original bill".
     */
    public String getCancelKey() {
        return cancelKey;
    }
}
