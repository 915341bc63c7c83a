// Stand-in for the attendance base application's data sent to the time-range control: event, arguments and
// timestamp.
package kd.wtc.wtbs.common.model.wtctimerange;

import java.io.Serializable;

public class WtcTimeRangeModel implements Serializable {

    private static final long serialVersionUID = 1L;

    private String event;

    private WtcTimeRangeArgsModel args;

    private long timestamp;

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public WtcTimeRangeArgsModel getArgs() {
        return args;
    }

    public void setArgs(WtcTimeRangeArgsModel args) {
        this.args = args;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }
}
