// Stand-in for the attendance base application's single-entry check context: the bill, the entry row, its
// index and the entry key.
package kd.wtc.wtbs.common.model.bill.unifybill;

import kd.bos.dataentity.entity.DynamicObject;

public class UnifyBillEntityCheckContext {

    private final DynamicObject billDy;

    private final DynamicObject entryDy;

    private final int entryIndex;

    private final String entryKey;

    public UnifyBillEntityCheckContext(DynamicObject billDy, DynamicObject entryDy, int entryIndex, String entryKey) {
        this.billDy = billDy;
        this.entryDy = entryDy;
        this.entryIndex = entryIndex;
        this.entryKey = entryKey;
    }

    public DynamicObject getBillDy() {
        return billDy;
    }

    public DynamicObject getEntryDy() {
        return entryDy;
    }

    public int getEntryIndex() {
        return entryIndex;
    }

    public String getEntryKey() {
        return entryKey;
    }
}
