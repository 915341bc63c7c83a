// Stand-in for the host platform's database: one in-memory store, table to records by id. Saving
// gives ids to a record and its entry rows that have none and keeps a copy in which declared
// references are held by id; loading hands out copies typed by the loading entity, with declared
// references read back from the store. copyOf copies a record as it is.
package kd.bos.dataentity.entity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;
import kd.bos.db.DB;
import kd.bos.entity.MainEntityType;
import kd.bos.orm.query.QFilter;
import kd.bos.servicehelper.MetadataServiceHelper;

public class DataEntityStore {

    private static final Map<String, Map<Long, DynamicObject>> TABLES = new ConcurrentHashMap<>();

    public static void save(String entity, DynamicObject record) {
        fillIds(record);
        MainEntityType type = MetadataServiceHelper.getDataEntityType(entity);
        table(type).put(record.getLong("id"), copy(record, type, true));
        record.getDataEntityState().setFromDatabase(true);
    }

    public static List<DynamicObject> load(String entity, QFilter[] filters) {
        MainEntityType type = MetadataServiceHelper.getDataEntityType(entity);
        List<DynamicObject> result = new ArrayList<>();
        for (DynamicObject stored : table(type).values()) {
            if (passes(stored, filters)) {
                result.add(loaded(stored, type));
            }
        }
        return result;
    }

    /** The record with that id, as a copy typed by the loading entity, or null. */
    public static DynamicObject loadById(String entity, Object id) {
        MainEntityType type = MetadataServiceHelper.getDataEntityType(entity);
        DynamicObject stored = table(type).get(((Number) id).longValue());
        return stored == null ? null : loaded(stored, type);
    }

    private static DynamicObject loaded(DynamicObject stored, MainEntityType type) {
        DynamicObject copy = copy(stored, type, false);
        copy.getDataEntityState().setFromDatabase(true);
        return copy;
    }

    public static void delete(String entity, Object id) {
        table(MetadataServiceHelper.getDataEntityType(entity)).remove(((Number) id).longValue());
    }

    /** Host side: a deep copy of a record, its rows and the records it holds, as they are. */
    public static DynamicObject copyOf(DynamicObject source) {
        return copy(source, source.getDynamicObjectType(), null);
    }

    private static boolean passes(DynamicObject stored, QFilter[] filters) {
        if (filters != null) {
            for (QFilter filter : filters) {
                if (filter != null && !filter.test(stored)) {
                    return false;
                }
            }
        }
        return true;
    }

    private static Map<Long, DynamicObject> table(MainEntityType type) {
        return TABLES.computeIfAbsent(type.getAlias(), k -> new ConcurrentHashMap<>());
    }

    private static void fillIds(DynamicObject record) {
        if (record.getLong("id") == 0L) {
            record.set("id", DB.genGlobalLongId());
        }
        for (Object value : record.values.values()) {
            if (value instanceof DynamicObjectCollection) {
                for (DynamicObject row : (DynamicObjectCollection) value) {
                    fillIds(row);
                }
            }
        }
    }

    private static DynamicObject copy(DynamicObject source, DynamicObjectType type, Boolean toStore) {
        DynamicObject target = new DynamicObject(type);
        for (Map.Entry<String, Object> entry : source.values.entrySet()) {
            DynamicProperty property = type == null ? null : type.getProperty(entry.getKey());
            Object value = entry.getValue();
            if (value instanceof DynamicObjectCollection) {
                DynamicObjectCollection rows = (DynamicObjectCollection) value;
                DynamicObjectType rowType = property != null && property.getItemType() != null
                        ? property.getItemType() : rows.getDynamicObjectType();
                DynamicObjectCollection copied = new DynamicObjectCollection(rowType);
                for (DynamicObject row : rows) {
                    copied.add(copy(row, rowType, toStore));
                }
                value = copied;
            } else if (property != null && property.getRefEntity() != null && Boolean.TRUE.equals(toStore) && value instanceof DynamicObject) {
                value = ((DynamicObject) value).getPkValue();
            } else if (property != null && property.getRefEntity() != null && Boolean.FALSE.equals(toStore) && value instanceof Number) {
                DynamicObject reference = loadById(property.getRefEntity(), value);
                value = reference == null ? value : reference;
            } else if (value instanceof DynamicObject) {
                DynamicObject reference = (DynamicObject) value;
                value = copy(reference, reference.getDynamicObjectType(), toStore);
            }
            target.values.put(entry.getKey(), value);
        }
        return target;
    }
}
