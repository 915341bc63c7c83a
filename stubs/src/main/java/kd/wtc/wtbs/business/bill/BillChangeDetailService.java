// Stand-in for the attendance base application's change-detail service: compares a change bill's
// entries with its parent's. A current row is matched to the parent row whose id is its
// entryparentid; the trip fields below and the extension fields are compared, references by id.
package kd.wtc.wtbs.business.bill;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.wtc.wtbs.common.model.bill.BillEntryChgDetailVo;

public class BillChangeDetailService {

    private static final String[] TRIP_FIELDS = {"busitriptype", "startdate", "startmethod", "enddate", "endmethod",
        "traveltool", "from", "to", "tripresontex"};

    private BillChangeDetailService() {
    }

    /**
     * Change details keyed by the current entry id; an absent key or an empty list means the row
     * is unchanged.
     */
    public static Map<Long, List<BillEntryChgDetailVo>> getBusiBillEntryChgDetailVos(DynamicObjectCollection preEntries,
            DynamicObjectCollection curEntries, List<String> extFields) {
        Map<Long, DynamicObject> parents = new HashMap<>(preEntries.size());
        preEntries.forEach(row -> parents.put(row.getLong("id"), row));
        List<String> fields = new ArrayList<>(TRIP_FIELDS.length + extFields.size());
        Collections.addAll(fields, TRIP_FIELDS);
        fields.addAll(extFields);
        Map<Long, List<BillEntryChgDetailVo>> details = new HashMap<>(curEntries.size());
        for (DynamicObject row : curEntries) {
            DynamicObject parent = parents.get(row.getLong("entryparentid"));
            if (parent == null) {
                continue;
            }
            List<BillEntryChgDetailVo> changes = new ArrayList<>();
            for (String field : fields) {
                if (!Objects.equals(comparable(parent.get(field)), comparable(row.get(field)))) {
                    changes.add(new BillEntryChgDetailVo(field, parent.get(field), row.get(field)));
                }
            }
            details.put(row.getLong("id"), changes);
        }
        return details;
    }

    private static Object comparable(Object value) {
        if (value instanceof DynamicObject) {
            return ((DynamicObject) value).getPkValue();
        }
        return value instanceof String && ((String) value).isEmpty() ? null : value;
    }
}
