// Stand-in for the host platform's flex panel metadata: its settings and child controls.
package kd.bos.metadata.form.container;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

import kd.bos.metadata.form.ControlAp;
import kd.bos.metadata.form.Style;

public class FlexPanelAp extends ControlAp {

    private final List<ControlAp> items = new ArrayList<>();

    private boolean lazyLoad;

    private int grow;

    private Style style;

    public List<ControlAp> getItems() {
        return items;
    }

    public void setLazyLoad(boolean lazyLoad) {
        this.lazyLoad = lazyLoad;
    }

    public void setGrow(int grow) {
        this.grow = grow;
    }

    public void setStyle(Style style) {
        this.style = style;
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> control = super.createControl();
        control.put("lazyLoad", lazyLoad);
        control.put("grow", grow);
        control.put("style", style);
        control.put("items", items.stream().map(ControlAp::createControl).collect(Collectors.toList()));
        return control;
    }
}
