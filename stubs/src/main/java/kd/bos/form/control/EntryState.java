// Stand-in for the host platform's state of an entry grid: the focused row (the model's current row
// of the entry) and the selected rows.
package kd.bos.form.control;

import java.util.ArrayList;
import java.util.List;

import kd.bos.entity.datamodel.IDataModel;

public class EntryState {

    private final String entryKey;

    private final IDataModel model;

    private final List<Integer> selectedRows = new ArrayList<>();

    public EntryState(String entryKey, IDataModel model) {
        this.entryKey = entryKey;
        this.model = model;
    }

    public int getFocusRow() {
        return model.getEntryCurrentRowIndex(entryKey);
    }

    /** Selects this row alone and focuses it. */
    public void selectRow(int row) {
        selectedRows.clear();
        selectedRows.add(row);
        model.setEntryCurrentRowIndex(entryKey, row);
    }

    public List<Integer> getSelectedRows() {
        return selectedRows;
    }
}
