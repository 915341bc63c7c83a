// Stand-in for the attendance base application's bill types: the business-trip bill, named "出差".
package kd.wtc.wtbs.common.enums.bill;

import kd.bos.dataentity.resource.ResManager;

public enum BillTypeEnum {
    EVECTIONBILL("出差", "BillTypeEnum_0");

    private final String name;

    private final String key;

    BillTypeEnum(String name, String key) {
        this.name = name;
        this.key = key;
    }

    /**
     * Localized name of the bill, inserted into messages.
     */
    public String getBillName() {
        return ResManager.loadKDString(name, key, "wtc-wtbs-common");
    }
}
