// Stand-in for the host platform's bill view, created from a form number and a data entity. Its
// controls come from the form's control.* metadata; it records what the host would show (tips,
// visibility, updated parts, shown forms, invoked operations) so a caller can read it back. The
// "deleteentry" operation deletes the rows selected in each entry grid.
package kd.bos.mvc.bill;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import kd.bos.bill.OperationStatus;
import kd.bos.dataentity.OperateOption;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.entity.MainEntityType;
import kd.bos.entity.datamodel.IDataModel;
import kd.bos.ext.form.control.CustomControl;
import kd.bos.form.FormShowParameter;
import kd.bos.form.IFormView;
import kd.bos.form.IPageCache;
import kd.bos.form.cardentry.CardEntry;
import kd.bos.form.container.Container;
import kd.bos.form.control.Control;
import kd.bos.form.control.EntryGrid;
import kd.bos.form.control.Label;
import kd.bos.servicehelper.MetadataServiceHelper;

public class BillView implements IFormView {

    private final String entityId;

    private final IDataModel model;

    private final FormShowParameter formShowParameter = new FormShowParameter();

    private final Map<String, Control> controls = new LinkedHashMap<>();

    private final Map<String, String> cache = new HashMap<>();

    private final IPageCache pageCache = new IPageCache() {
        @Override
        public String get(String key) {
            return cache.get(key);
        }

        @Override
        public void put(String key, String value) {
            cache.put(key, value);
        }
    };

    private final List<String> tips = new ArrayList<>();

    private final Map<String, Boolean> visible = new HashMap<>();

    private final List<String> updatedViews = new ArrayList<>();

    private final List<FormShowParameter> shownForms = new ArrayList<>();

    private final Map<String, OperateOption> invokedOperations = new LinkedHashMap<>();

    private OperationStatus status = OperationStatus.ADDNEW;

    /** A view of the form over the data entity; a new one of the form's type when it is null. */
    public BillView(String formId, DynamicObject dataEntity) {
        MainEntityType type = MetadataServiceHelper.getDataEntityType(formId);
        this.entityId = formId;
        this.model = new BillModel(dataEntity == null ? new DynamicObject(type) : dataEntity);
        formShowParameter.setFormId(formId);
        for (Map.Entry<String, String> control : type.getControls().entrySet()) {
            controls.put(control.getKey(), newControl(control.getKey(), control.getValue()));
        }
    }

    private Control newControl(String key, String kind) {
        switch (kind) {
            case "Label":
                return new Label(key, this);
            case "EntryGrid":
                return new EntryGrid(key, this);
            case "CardEntry":
                return new CardEntry(key, this);
            case "CustomControl":
                return new CustomControl(key, this);
            case "Container":
                return new Container(key, this);
            default:
                return new Control(key, this);
        }
    }

    @Override
    @SuppressWarnings("unchecked")
    public <T extends Control> T getControl(String key) {
        return (T) controls.get(key);
    }

    @Override
    public String getEntityId() {
        return entityId;
    }

    @Override
    public FormShowParameter getFormShowParameter() {
        return formShowParameter;
    }

    @Override
    public IDataModel getModel() {
        return model;
    }

    @Override
    public IPageCache getPageCache() {
        return pageCache;
    }

    @Override
    public Object invokeOperation(String opKey) {
        return invokeOperation(opKey, null);
    }

    /**
     * Apart from deleting the selected entry rows for deleteentry, this stub executes no operation
     * and always returns TRUE, whereas the platform view runs the operation itself.
     */
    @Override
    public Object invokeOperation(String opKey, OperateOption option) {
        invokedOperations.put(opKey, option);
        if ("deleteentry".equals(opKey)) {
            for (Control control : controls.values()) {
                if (control instanceof EntryGrid) {
                    deleteSelectedRows((EntryGrid) control);
                }
            }
        }
        return Boolean.TRUE;
    }

    private void deleteSelectedRows(EntryGrid grid) {
        List<Integer> selected = grid.getEntryState().getSelectedRows();
        List<DynamicObject> rows = model.getEntryEntity(grid.getKey());
        selected.stream().sorted((a, b) -> b - a).filter(row -> row >= 0 && row < rows.size())
                .forEach(row -> rows.remove(row.intValue()));
        selected.clear();
    }

    public OperationStatus getStatus() {
        return status;
    }

    @Override
    public void setStatus(OperationStatus status) {
        this.status = status;
    }

    @Override
    public void setVisible(Boolean visible, String... keys) {
        for (String key : keys) {
            this.visible.put(key, visible);
        }
    }

    /** The visibility last set for a key, or null. */
    public Boolean getVisible(String key) {
        return visible.get(key);
    }

    @Override
    public void showTipNotification(String msg) {
        tips.add(msg);
    }

    public List<String> getTips() {
        return tips;
    }

    @Override
    public void updateView(String key) {
        updatedViews.add(key);
    }

    public List<String> getUpdatedViews() {
        return updatedViews;
    }

    @Override
    public void showForm(FormShowParameter parameter) {
        shownForms.add(parameter);
    }

    public List<FormShowParameter> getShownForms() {
        return shownForms;
    }

    /** Operation key to the option it was invoked with (null for none), in order. */
    public Map<String, OperateOption> getInvokedOperations() {
        return invokedOperations;
    }
}
