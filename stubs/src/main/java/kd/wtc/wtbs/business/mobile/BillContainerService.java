// Stand-in for the attendance base application's mobile bill container service: the detail page of a
// saved bill is shown from the view as a bill form in view status.
package kd.wtc.wtbs.business.mobile;

import java.util.Map;

import kd.bos.bill.BillShowParameter;
import kd.bos.bill.OperationStatus;
import kd.bos.form.IFormView;

public class BillContainerService {

    private static final BillContainerService INSTANCE = new BillContainerService();

    public static BillContainerService getInstance() {
        return INSTANCE;
    }

    /**
     * Opens the detail page formId of bill pkId after a save, with the given custom params.
     */
    public void openDetailPageOfSave(IFormView view, String formId, long pkId, Map<String, Object> customParams) {
        BillShowParameter parameter = new BillShowParameter();
        parameter.setFormId(formId);
        parameter.setPkId(pkId);
        parameter.setStatus(OperationStatus.VIEW);
        customParams.forEach(parameter::setCustomParam);
        view.showForm(parameter);
    }
}
