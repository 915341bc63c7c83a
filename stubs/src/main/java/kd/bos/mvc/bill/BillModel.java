// Stand-in for the host platform's bill data model over one data entity. An id written to a field
// the metadata declares as a reference is replaced by the record loaded from the store (null when
// there is none, or for 0). beginInit puts the model in init mode until endInit; a caller can read
// the mode back.
package kd.bos.mvc.bill;

import java.util.HashMap;
import java.util.Map;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.entity.datamodel.IDataModel;
import kd.hr.hbp.business.servicehelper.HRBaseServiceHelper;

public class BillModel implements IDataModel {

    private final DynamicObject dataEntity;

    private final Map<String, Integer> currentRows = new HashMap<>();

    private boolean initializing;

    public BillModel(DynamicObject dataEntity) {
        this.dataEntity = dataEntity;
    }

    @Override
    public void beginInit() {
        initializing = true;
    }

    @Override
    public void endInit() {
        initializing = false;
    }

    /** True between beginInit and endInit. */
    public boolean isInitializing() {
        return initializing;
    }

    @Override
    public int createNewEntryRow(String entryKey) {
        DynamicObjectCollection rows = getEntryEntity(entryKey);
        rows.addNew();
        return rows.size() - 1;
    }

    @Override
    public DynamicObject getDataEntity() {
        return dataEntity;
    }

    @Override
    public DynamicObject getDataEntity(boolean includeEntry) {
        return dataEntity;
    }

    @Override
    public int getEntryCurrentRowIndex(String entryKey) {
        Integer row = currentRows.get(entryKey);
        return row == null ? -1 : row;
    }

    @Override
    public void setEntryCurrentRowIndex(String entryKey, int row) {
        currentRows.put(entryKey, row);
    }

    @Override
    public DynamicObjectCollection getEntryEntity(String entryKey) {
        return dataEntity.getDynamicObjectCollection(entryKey);
    }

    @Override
    public DynamicObject getEntryRowEntity(String entryKey, int row) {
        return getEntryEntity(entryKey).get(row);
    }

    @Override
    public Object getValue(String key) {
        return dataEntity.get(key);
    }

    @Override
    public void setValue(String key, Object value) {
        write(dataEntity, key, value);
    }

    @Override
    public void setValue(String key, Object value, int row) {
        write(getEntryRowEntity("entryentity", row), key, value);
    }

    @Override
    public void setValue(String key, Object value, int row, int parentRow) {
        write(getEntryRowEntity("entryentity", parentRow).getDynamicObjectCollection("subentryentity").get(row), key, value);
    }

    private static void write(DynamicObject target, String key, Object value) {
        DynamicProperty property = target.getDynamicObjectType() == null ? null
                : target.getDynamicObjectType().getProperty(key);
        if (property != null && property.getRefEntity() != null && value instanceof Number) {
            long id = ((Number) value).longValue();
            value = id == 0L ? null : new HRBaseServiceHelper(property.getRefEntity()).loadSingle(id);
        }
        target.set(key, value);
    }
}
