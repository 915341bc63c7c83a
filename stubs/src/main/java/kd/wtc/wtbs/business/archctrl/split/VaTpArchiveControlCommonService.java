// Stand-in for the attendance base application's archive control of leave and trip bills: rows that start on or before the attendance file's archive date fail (issue 3).
package kd.wtc.wtbs.business.archctrl.split;

import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.wtc.wtbs.common.archctrl.TpBillEntityProp;

public class VaTpArchiveControlCommonService {

    private static final VaTpArchiveControlCommonService INSTANCE = new VaTpArchiveControlCommonService();

    public static VaTpArchiveControlCommonService getInstance() {
        return INSTANCE;
    }

    /**
     * Checks one entry row (rowIndex) or all rows (rowIndex -1) of the view's bill against the
     * attendance file's archive date.
     */
    public boolean checkAllEntryStorage(IFormView view, IDataModel model, int rowIndex, TpBillEntityProp prop) {
        throw new UnsupportedOperationException("issue 3: VaTpArchiveControlCommonService.checkAllEntryStorage");
    }
}
