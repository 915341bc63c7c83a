// Stand-in for the attendance base application's mobile bill container service (issue 6).
package kd.wtc.wtbs.business.mobile;

import java.util.Map;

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
        throw new UnsupportedOperationException("issue 6: BillContainerService.openDetailPageOfSave");
    }
}
