// Stand-in for the host platform's label metadata: its text and font.
package kd.bos.metadata.form.control;

import java.util.Map;

import kd.bos.dataentity.entity.LocaleString;
import kd.bos.metadata.form.ControlAp;

public class LabelAp extends ControlAp {

    private LocaleString name;

    private int fontSize;

    public void setName(LocaleString name) {
        this.name = name;
    }

    public void setFontSize(int fontSize) {
        this.fontSize = fontSize;
    }

    @Override
    public Map<String, Object> createControl() {
        Map<String, Object> control = super.createControl();
        control.put("name", name == null ? null : name.getLocaleValue());
        control.put("fontSize", fontSize);
        return control;
    }
}
