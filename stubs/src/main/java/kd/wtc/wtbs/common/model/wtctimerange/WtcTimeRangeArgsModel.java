// Stand-in for the attendance base application's arguments of the time-range control (mode, methods, dates,
// the disabled methods with their tip, the minute step).
package kd.wtc.wtbs.common.model.wtctimerange;

import java.io.Serializable;
import java.util.List;

public class WtcTimeRangeArgsModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String type;

    private String btnType;

    private String startMethod;

    private String endMethod;

    private List<String> date;

    private List<String> disabledBtnTypes;

    private int jumpStep;

    private String disableTip;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getBtnType() {
        return btnType;
    }

    public void setBtnType(String btnType) {
        this.btnType = btnType;
    }

    public String getStartMethod() {
        return startMethod;
    }

    public void setStartMethod(String startMethod) {
        this.startMethod = startMethod;
    }

    public String getEndMethod() {
        return endMethod;
    }

    public void setEndMethod(String endMethod) {
        this.endMethod = endMethod;
    }

    public List<String> getDate() {
        return date;
    }

    public void setDate(List<String> date) {
        this.date = date;
    }

    public List<String> getDisabledBtnTypes() {
        return disabledBtnTypes;
    }

    public void setDisabledBtnTypes(List<String> disabledBtnTypes) {
        this.disabledBtnTypes = disabledBtnTypes;
    }

    public int getJumpStep() {
        return jumpStep;
    }

    public void setJumpStep(int jumpStep) {
        this.jumpStep = jumpStep;
    }

    public String getDisableTip() {
        return disableTip;
    }

    public void setDisableTip(String disableTip) {
        this.disableTip = disableTip;
    }
}
