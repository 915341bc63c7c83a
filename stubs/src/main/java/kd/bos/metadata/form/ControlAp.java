// Stand-in for the host platform's control metadata: key, click and colour; createControl gives the
// control as a map of its settings, which a container adds at run time.
package kd.bos.metadata.form;

import java.util.HashMap;
import java.util.Map;

public class ControlAp {

    private String key;

    private boolean clickable;

    private String foreColor;

    public void setKey(String key) {
        this.key = key;
    }

    public void setClickable(boolean clickable) {
        this.clickable = clickable;
    }

    public void setForeColor(String foreColor) {
        this.foreColor = foreColor;
    }

    public Map<String, Object> createControl() {
        Map<String, Object> control = new HashMap<>();
        control.put("type", getClass().getSimpleName());
        control.put("key", key);
        control.put("clickable", clickable);
        control.put("foreColor", foreColor);
        return control;
    }
}
