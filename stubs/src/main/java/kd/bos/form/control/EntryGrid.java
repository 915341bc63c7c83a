// Stand-in for the host platform's entry grid: shows the rows of the entry of its key and records
// which operation-column items each row shows and which rows are locked.
package kd.bos.form.control;

import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;

public class EntryGrid extends Control {

    private EntryState entryState;

    private final Map<Integer, Set<String>> hiddenItems = new HashMap<>();

    private final Set<Integer> lockedRows = new HashSet<>();

    public EntryGrid(String key, IFormView view) {
        super(key, view);
    }

    public EntryData getEntryData() {
        return new EntryData(getView().getModel().getEntryEntity(getKey()).toArray(new DynamicObject[0]));
    }

    public EntryState getEntryState() {
        if (entryState == null) {
            entryState = new EntryState(getKey(), getView().getModel());
        }
        return entryState;
    }

    public void hideOperateItems(String opColKey, int row, List<String> items) {
        hiddenItems.computeIfAbsent(row, k -> new LinkedHashSet<>()).addAll(items);
    }

    public void showOperateItems(String opColKey, int row, List<String> items) {
        hiddenItems.computeIfAbsent(row, k -> new LinkedHashSet<>()).removeAll(items);
    }

    /** Host side: whether the row shows the operation item. */
    public boolean isOperateItemVisible(int row, String item) {
        return !hiddenItems.getOrDefault(row, Collections.emptySet()).contains(item);
    }

    /** Host side: locks or unlocks a row against editing. */
    public void lockRow(int row, boolean locked) {
        if (locked) {
            lockedRows.add(row);
        } else {
            lockedRows.remove(row);
        }
    }

    /** Host side: whether the row is locked. */
    public boolean isRowLocked(int row) {
        return lockedRows.contains(row);
    }
}
