// Stand-in for the host platform's container: the child controls added at run time, as the maps
// their metadata's createControl gives, removed by key.
package kd.bos.form.container;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import kd.bos.form.IFormView;
import kd.bos.form.control.Control;

public class Container extends Control {

    private final List<Map<String, Object>> items = new ArrayList<>();

    public Container(String key, IFormView view) {
        super(key, view);
    }

    public void addControls(List<Map<String, Object>> controls) {
        items.addAll(controls);
    }

    public void deleteControls(String... keys) {
        List<String> removed = Arrays.asList(keys);
        items.removeIf(item -> removed.contains(item.get("key")));
    }

    public List<Map<String, Object>> getItems() {
        return items;
    }
}
