// Stand-in for the attendance base application's change-detail service: compares a change bill's entries with its parent's (issue 3).
package kd.wtc.wtbs.business.bill;

import java.util.List;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.wtc.wtbs.common.model.bill.BillEntryChgDetailVo;

public class BillChangeDetailService {

    private BillChangeDetailService() {
    }

    /**
     * Change details keyed by the current entry id; an absent key or an empty list means the row
     * is unchanged.
     */
    public static Map<Long, List<BillEntryChgDetailVo>> getBusiBillEntryChgDetailVos(DynamicObjectCollection preEntries,
            DynamicObjectCollection curEntries, List<String> extFields) {
        throw new UnsupportedOperationException("issue 3: BillChangeDetailService.getBusiBillEntryChgDetailVos");
    }
}
