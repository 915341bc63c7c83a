// Stand-in for the host platform's data entity: a value map plus its type. Dotted paths read through
// referenced objects ("attfile.id"); typed getters convert (null gives 0, false or null; a decimal
// that holds nothing gives BigDecimal.ZERO, as a never-set decimal field reads 0 on the host).
// Equality is identity: the project uses these objects as map keys.
package kd.bos.dataentity.entity;

import java.math.BigDecimal;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Map;

import kd.bos.dataentity.metadata.dynamicobject.DynamicObjectType;
import kd.bos.dataentity.metadata.dynamicobject.DynamicProperty;

public class DynamicObject {

    private final DynamicObjectType type;

    final Map<String, Object> values = new LinkedHashMap<>();

    private final DataEntityState state = new DataEntityState();

    public DynamicObject(DynamicObjectType type) {
        this.type = type;
    }

    public DynamicObjectType getDynamicObjectType() {
        return type;
    }

    public DynamicObjectType getDataEntityType() {
        return type;
    }

    public DataEntityState getDataEntityState() {
        return state;
    }

    /** True for a name the metadata declares or that was set. */
    public boolean containsProperty(String name) {
        return values.containsKey(name) || (type != null && type.getProperty(name) != null);
    }

    public Object get(String name) {
        int dot = name.indexOf('.');
        if (dot > 0) {
            Object head = get(name.substring(0, dot));
            String rest = name.substring(dot + 1);
            if (head instanceof DynamicObject) {
                return ((DynamicObject) head).get(rest);
            }
            // a reference still held as its id
            return head instanceof Number && "id".equals(rest) ? head : null;
        }
        Object value = values.get(name);
        if (value == null && !values.containsKey(name) && isEntry(name)) {
            return getDynamicObjectCollection(name);
        }
        return value;
    }

    public void set(String name, Object value) {
        values.put(name, value);
    }

    public Object getPkValue() {
        Object id = get("id");
        return id == null ? Long.valueOf(0L) : id;
    }

    public String getString(String name) {
        Object value = get(name);
        if (value == null) {
            return null;
        }
        return value instanceof LocaleString ? ((LocaleString) value).getLocaleValue() : value.toString();
    }

    public long getLong(String name) {
        return toNumber(get(name)).longValue();
    }

    public int getInt(String name) {
        return toNumber(get(name)).intValue();
    }

    public boolean getBoolean(String name) {
        Object value = get(name);
        if (value instanceof Boolean) {
            return (Boolean) value;
        }
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return value != null && ("1".equals(value.toString()) || "true".equalsIgnoreCase(value.toString()));
    }

    public BigDecimal getBigDecimal(String name) {
        Object value = get(name);
        if (value == null || value instanceof String && ((String) value).isEmpty()) {
            return BigDecimal.ZERO;
        }
        return value instanceof BigDecimal ? (BigDecimal) value : new BigDecimal(value.toString());
    }

    public Date getDate(String name) {
        Object value = get(name);
        if (value instanceof Number) {
            return new Date(((Number) value).longValue());
        }
        return value instanceof Date ? (Date) value : null;
    }

    public DynamicObject getDynamicObject(String name) {
        Object value = get(name);
        return value instanceof DynamicObject ? (DynamicObject) value : null;
    }

    /** The entry rows; an empty collection of the declared row type on first use. */
    public DynamicObjectCollection getDynamicObjectCollection(String name) {
        Object value = values.get(name);
        if (value instanceof DynamicObjectCollection) {
            return (DynamicObjectCollection) value;
        }
        DynamicProperty property = type == null ? null : type.getProperty(name);
        DynamicObjectType rowType = property != null && property.getItemType() != null
                ? property.getItemType() : new DynamicObjectType(name);
        DynamicObjectCollection rows = new DynamicObjectCollection(rowType);
        values.put(name, rows);
        return rows;
    }

    private boolean isEntry(String name) {
        DynamicProperty property = type == null ? null : type.getProperty(name);
        return property != null && property.getItemType() != null;
    }

    private static Number toNumber(Object value) {
        if (value instanceof Number) {
            return (Number) value;
        }
        if (value instanceof DynamicObject) {
            return toNumber(((DynamicObject) value).get("id"));
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        if (value instanceof String && ((String) value).trim().matches("-?\\d+")) {
            return Long.valueOf(((String) value).trim());
        }
        return 0L;
    }
}
