// Stand-in for the host platform's mobile bill view.
package kd.bos.mvc.bill;

import kd.bos.dataentity.entity.DynamicObject;

public class MobileBillView extends BillView {

    public MobileBillView(String formId, DynamicObject dataEntity) {
        super(formId, dataEntity);
    }
}
