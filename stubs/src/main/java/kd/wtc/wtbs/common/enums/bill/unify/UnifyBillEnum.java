// Stand-in for the attendance base application's unified bill kinds: the business trip, described as "出差".
package kd.wtc.wtbs.common.enums.bill.unify;

import kd.bos.dataentity.resource.ResManager;

public enum UnifyBillEnum {
    TP("出差", "UnifyBillEnum_0");

    private final String description;

    private final String key;

    UnifyBillEnum(String description, String key) {
        this.description = description;
        this.key = key;
    }

    /**
     * Localized description of the bill kind.
     */
    public String getDescriptionStr() {
        return ResManager.loadKDString(description, key, "wtc-wtbs-common");
    }
}
