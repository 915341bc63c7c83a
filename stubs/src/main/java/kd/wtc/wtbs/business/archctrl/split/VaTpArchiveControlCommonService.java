// Stand-in for the attendance base application's archive control of leave and trip bills: a row that
// starts on or before the day of its attendance file's archive date (field archivedate of
// wtp_attfilebo) is archived; the check shows a tip naming those rows and answers true.
package kd.wtc.wtbs.business.archctrl.split;

import java.time.LocalDate;
import java.time.ZoneId;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.IFormView;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.archctrl.TpBillEntityProp;

public class VaTpArchiveControlCommonService {

    private static final VaTpArchiveControlCommonService INSTANCE = new VaTpArchiveControlCommonService();

    public static VaTpArchiveControlCommonService getInstance() {
        return INSTANCE;
    }

    /**
     * Checks one entry row (rowIndex) or all rows (rowIndex -1) of the view's bill against the
     * attendance file's archive date; true when a checked row is archived.
     */
    public boolean checkAllEntryStorage(IFormView view, IDataModel model, int rowIndex, TpBillEntityProp prop) {
        long attFileBoId = model.getDataEntity().getLong(prop.getAttFileKey());
        DynamicObject attFile = attFileBoId == 0L ? null : new HRBaseServiceHelper("wtp_attfilebo").loadSingle(attFileBoId);
        Date archiveDate = attFile == null ? null : attFile.getDate("archivedate");
        if (archiveDate == null) {
            return false;
        }
        LocalDate archiveDay = day(archiveDate);
        List<DynamicObject> rows = model.getEntryEntity(prop.getEntryKey());
        List<String> archivedRows = new ArrayList<>();
        for (int index = 0; index < rows.size(); index++) {
            Date start = rows.get(index).getDate(prop.getStartDateKey());
            if ((rowIndex == -1 || rowIndex == index) && start != null && !day(start).isAfter(archiveDay)) {
                archivedRows.add(String.valueOf(index + 1));
            }
        }
        if (archivedRows.isEmpty()) {
            return false;
        }
        view.showTipNotification(ResManager.loadKDString("第%1$s行的开始日期不晚于考勤档案的归档日期，不能操作。",
                "VaTpArchiveControlCommonService_0", "wtc-wtbs-business", String.join(",", archivedRows)));
        return true;
    }

    private static LocalDate day(Date date) {
        return date.toInstant().atZone(ZoneId.systemDefault()).toLocalDate();
    }
}
