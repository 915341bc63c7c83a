/*
 * Gives a lazily created shared helper bound to the "wtam_busibillchange" entity. It also writes
 * the change-bill page title into the "billtitle" label, built from the bill's attfile.textname
 * and the evection bill type name.
 */
package kd.wtc.wtam.business.busitripmobile;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.resource.ResManager;
import kd.bos.form.IFormView;
import kd.bos.form.control.Label;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;
import kd.wtc.wtbs.common.enums.bill.BillTypeEnum;

public class MobBusiChangeHelper extends HRBaseServiceHelper {

    public MobBusiChangeHelper(String entityName) {
        super(entityName);
    }

    public static MobBusiChangeHelper getInstance() {
        return Instance.MOB_BUSICHANGE_INSTANCE;
    }

    /**
     * A holder class: the JVM creates the instance once, on the first call to getInstance.
     */
    private static class Instance {
        private static final MobBusiChangeHelper MOB_BUSICHANGE_INSTANCE = new MobBusiChangeHelper("wtam_busibillchange");
    }

    public void setHeaderInfo(DynamicObject busiTripBill, IFormView view) {
        Label billTitle = view.getControl("billtitle");
        String msg = ResManager.loadKDString("{0}的{1}变更单", "MobBusiChangeHelper_0", "wtc-wtam-business", busiTripBill.getString("attfile.textname"), BillTypeEnum.EVECTIONBILL.getBillName());
        billTitle.setText(msg);
    }


}
