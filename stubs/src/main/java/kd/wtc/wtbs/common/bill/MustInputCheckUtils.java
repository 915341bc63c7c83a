// Stand-in for the attendance base application's must-input check; checkMustInput is a placeholder until
// issue 3.
package kd.wtc.wtbs.common.bill;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;

public class MustInputCheckUtils {

    private MustInputCheckUtils() {
    }

    /**
     * Checks each bill's required header and entry properties and gives one message list per bill,
     * in the bills' order.
     */
    public static List<List<String>> checkMustInput(List<DynamicObject> bills, MustInputCheckParam param) {
        throw new UnsupportedOperationException("issue 3: MustInputCheckUtils.checkMustInput");
    }

    /**
     * Required header properties, required properties per entry and the message for an empty entry.
     */
    public static class MustInputCheckParam {

        private List<String> mainMustProp = new ArrayList<>();

        private final Map<String, List<String>> entryMustProp = new LinkedHashMap<>();

        private final Map<String, String> entryEmptyErrMsg = new LinkedHashMap<>();

        public List<String> getMainMustProp() {
            return mainMustProp;
        }

        public void setMainMustProp(List<String> mainMustProp) {
            this.mainMustProp = mainMustProp;
        }

        public Map<String, List<String>> getEntryMustProp() {
            return entryMustProp;
        }

        public void addEntryMustProp(String entryKey, List<String> props) {
            entryMustProp.put(entryKey, props);
        }

        public Map<String, String> getEntryEmptyErrMsg() {
            return entryEmptyErrMsg;
        }

        public void addEntryEmptyErrMsg(String entryKey, String msg) {
            entryEmptyErrMsg.put(entryKey, msg);
        }
    }
}
