// Stand-in for the attendance base application's must-input check: an empty header field, an empty
// entry (its message) and each empty field of an entry row give a message; emptiness and display
// names are those of BillCommonService.emptyProp.
package kd.wtc.wtbs.common.bill;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.resource.ResManager;
import kd.wtc.wtbs.business.bill.BillCommonService;

public class MustInputCheckUtils {

    private MustInputCheckUtils() {
    }

    /**
     * Checks each bill's required header and entry properties and gives one message list per bill,
     * in the bills' order.
     */
    public static List<List<String>> checkMustInput(List<DynamicObject> bills, MustInputCheckParam param) {
        BillCommonService common = BillCommonService.getInstance();
        List<List<String>> result = new ArrayList<>(bills.size());
        for (DynamicObject bill : bills) {
            List<String> messages = new ArrayList<>();
            for (String prop : param.getMainMustProp()) {
                String name = common.emptyProp(bill, prop);
                if (name != null) {
                    messages.add(ResManager.loadKDString("“%1$s”不能为空。", "MustInputCheckUtils_0", "wtc-wtbs-common", name));
                }
            }
            for (Map.Entry<String, List<String>> entry : param.getEntryMustProp().entrySet()) {
                DynamicObjectCollection rows = bill.getDynamicObjectCollection(entry.getKey());
                if (rows.isEmpty() && param.getEntryEmptyErrMsg().containsKey(entry.getKey())) {
                    messages.add(param.getEntryEmptyErrMsg().get(entry.getKey()));
                }
                for (int index = 0; index < rows.size(); index++) {
                    for (String prop : entry.getValue()) {
                        String name = common.emptyProp(rows.get(index), prop);
                        if (name != null) {
                            messages.add(ResManager.loadKDString("第%1$s行：“%2$s”不能为空。", "MustInputCheckUtils_1",
                                    "wtc-wtbs-common", index + 1, name));
                        }
                    }
                }
            }
            result.add(messages);
        }
        return result;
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
