// Stand-in for the attendance base application's single-entry bill style service. A bill is shown in
// the single-entry style when its billstyle field is "1"; the single-entry page is opened inside the
// bill view with the parameters as custom parameters, and the given parts of the bill view are hidden.
package kd.wtc.wtbs.business.bill;

import java.util.Map;
import java.util.Set;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.form.FormShowParameter;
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
        return bill != null && "1".equals(bill.getString("billstyle"));
    }

    /**
     * Opens openPage inside the bill view with the given parameters and hides hideKeys.
     */
    public void openSingleFlex(IFormView view, Map<String, Object> param, DynamicObject bill, String openPage,
            Set<String> hideKeys) {
        openSingleFlexWithStatus(view, param, bill, openPage, hideKeys, OperationStatus.EDIT);
    }

    /**
     * Same as openSingleFlex, opening the page with the given status.
     */
    public void openSingleFlexWithStatus(IFormView view, Map<String, Object> param, DynamicObject bill,
            String openPage, Set<String> hideKeys, OperationStatus status) {
        FormShowParameter parameter = new FormShowParameter();
        parameter.setFormId(openPage);
        parameter.setStatus(status);
        param.forEach(parameter::setCustomParam);
        view.setVisible(Boolean.FALSE, hideKeys.toArray(new String[0]));
        view.showForm(parameter);
    }
}
