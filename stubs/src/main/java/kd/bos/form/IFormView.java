// Stand-in for the host platform's form view.
package kd.bos.form;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.OperateOption;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.form.control.Control;

public interface IFormView {

    /** The control of that key, or null when the form has none. */
    <T extends Control> T getControl(String key);

    String getEntityId();

    FormShowParameter getFormShowParameter();

    IDataModel getModel();

    IPageCache getPageCache();

    Object invokeOperation(String opKey);

    Object invokeOperation(String opKey, OperateOption option);

    void setStatus(OperationStatus status);

    void setVisible(Boolean visible, String... keys);

    void showTipNotification(String msg);

    void updateView(String key);

    void showForm(FormShowParameter parameter);
}
