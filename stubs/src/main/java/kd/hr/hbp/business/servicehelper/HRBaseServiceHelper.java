// Stand-in for the HR platform's entity service: queries and saves records of one entity in the
// host stand-in's in-memory store. Loads hand out copies; an order "f1 asc,f2 desc" sorts results.
package kd.hr.hbp.business.servicehelper;

import java.util.Comparator;
import java.util.List;

import kd.bos.dataentity.entity.DataEntityStore;
import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.orm.query.QFilter;

public class HRBaseServiceHelper {

    private final String entityName;

    public HRBaseServiceHelper(String entityName) {
        this.entityName = entityName;
    }

    public static HRBaseServiceHelper create(String entityName) {
        return new HRBaseServiceHelper(entityName);
    }

    public DynamicObject queryOne(Object pk) {
        return loadSingle(pk);
    }

    /** The record with that id, or null. */
    public DynamicObject loadSingle(Object pk) {
        return DataEntityStore.loadById(entityName, pk);
    }

    public DynamicObject[] loadDynamicObjectArray(QFilter[] filters) {
        return DataEntityStore.load(entityName, filters).toArray(new DynamicObject[0]);
    }

    /**
     * selectProps is ignored here, so each record comes back with all of its fields, whereas the
     * platform's query loads only the listed ones.
     */
    public DynamicObject[] queryOriginalArray(String selectProps, QFilter[] filters) {
        return loadDynamicObjectArray(filters);
    }

    /**
     * selectProps is ignored here too, so every field of each record is returned.
     */
    public DynamicObject[] query(String selectProps, QFilter[] filters) {
        return loadDynamicObjectArray(filters);
    }

    public DynamicObject[] query(QFilter[] filters, String orderBy) {
        List<DynamicObject> found = DataEntityStore.load(entityName, filters);
        Comparator<DynamicObject> order = null;
        for (String part : orderBy == null ? new String[0] : orderBy.split(",")) {
            String[] words = part.trim().split("\\s+");
            Comparator<DynamicObject> one = Comparator.comparing(dy -> (Comparable) comparable(dy.get(words[0])),
                    Comparator.nullsFirst(Comparator.naturalOrder()));
            if (words.length > 1 && "desc".equalsIgnoreCase(words[1])) {
                one = one.reversed();
            }
            order = order == null ? one : order.thenComparing(one);
        }
        if (order != null) {
            found.sort(order);
        }
        return found.toArray(new DynamicObject[0]);
    }

    public DynamicObject saveOne(DynamicObject record) {
        DataEntityStore.save(entityName, record);
        return record;
    }

    public DynamicObject[] save(DynamicObject[] records) {
        for (DynamicObject record : records) {
            saveOne(record);
        }
        return records;
    }

    @SuppressWarnings("rawtypes")
    private static Comparable comparable(Object value) {
        return value instanceof Comparable ? (Comparable) value : value == null ? null : value.toString();
    }
}
