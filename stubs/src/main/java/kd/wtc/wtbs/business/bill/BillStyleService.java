// Stand-in for the attendance base application's single-entry bill style service (issue 3).
package kd.wtc.wtbs.business.bill;

import java.util.Map;
import java.util.Set;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.IFormView;

public class BillStyleService {

    private static final BillStyleService INSTANCE = new BillStyleService();

    public static BillStyleService getInstance() {
        return INSTANCE;
    }

    /**
     * Whether the bill is shown in the single-entry style.
     */
    public boolean isOpenSingleStyle(DynamicObject bill) {
        throw new UnsupportedOperationException("issue 3: BillStyleService.isOpenSingleStyle");
    }

    /**
     * Opens openPage inside the bill view with the given parameters and hides hideKeys.
     */
    public void openSingleFlex(IFormView view, Map<String, Object> param, DynamicObject bill, String openPage,
            Set<String> hideKeys) {
        throw new UnsupportedOperationException("issue 3: BillStyleService.openSingleFlex");
    }

    /**
     * Same as openSingleFlex, opening the page with the given status.
     */
    public void openSingleFlexWithStatus(IFormView view, Map<String, Object> param, DynamicObject bill,
            String openPage, Set<String> hideKeys, OperationStatus status) {
        throw new UnsupportedOperationException("issue 3: BillStyleService.openSingleFlexWithStatus");
    }
}
