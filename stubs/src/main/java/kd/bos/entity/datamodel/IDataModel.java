// Stand-in for the host platform's form data model.
package kd.bos.entity.datamodel;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.DynamicObjectCollection;

public interface IDataModel {

    void beginInit();

    void endInit();

    int createNewEntryRow(String entryKey);

    DynamicObject getDataEntity();

    DynamicObject getDataEntity(boolean includeEntry);

    int getEntryCurrentRowIndex(String entryKey);

    void setEntryCurrentRowIndex(String entryKey, int row);

    DynamicObjectCollection getEntryEntity(String entryKey);

    DynamicObject getEntryRowEntity(String entryKey, int row);

    Object getValue(String key);

    /** A header field. */
    void setValue(String key, Object value);

    /** A field of row {@code row} of entryentity. */
    void setValue(String key, Object value, int row);

    /** A field of row {@code row} of subentryentity under row {@code parentRow} of entryentity. */
    void setValue(String key, Object value, int row, int parentRow);
}
