// Stand-in for the host platform's card entry (mobile entry grid): records the visibility and
// enablement of the child controls of each card.
package kd.bos.form.cardentry;

import java.util.HashMap;
import java.util.Map;

import kd.bos.form.IFormView;
import kd.bos.form.control.EntryGrid;

public class CardEntry extends EntryGrid {

    private final Map<String, Boolean> childVisible = new HashMap<>();

    private final Map<String, Boolean> childEnable = new HashMap<>();

    public CardEntry(String key, IFormView view) {
        super(key, view);
    }

    public void setChildVisible(boolean visible, int row, String... keys) {
        for (String key : keys) {
            childVisible.put(row + ":" + key, visible);
        }
    }

    public void setChildEnable(boolean enable, int row, String... keys) {
        for (String key : keys) {
            childEnable.put(row + ":" + key, enable);
        }
    }

    /** Host side: the visibility last set for a child of a card, or null. */
    public Boolean getChildVisible(int row, String key) {
        return childVisible.get(row + ":" + key);
    }

    /** Host side: the enablement last set for a child of a card, or null. */
    public Boolean getChildEnable(int row, String key) {
        return childEnable.get(row + ":" + key);
    }
}
