// Stand-in for the attendance base application's change detail of an entry row: one changed field
// with its value on the parent row and on the changed row.
package kd.wtc.wtbs.common.model.bill;

public class BillEntryChgDetailVo {

    private final String field;

    private final Object before;

    private final Object after;

    public BillEntryChgDetailVo(String field, Object before, Object after) {
        this.field = field;
        this.before = before;
        this.after = after;
    }
}
