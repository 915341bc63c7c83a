// Stand-in for the host platform's query filter: "path op value" tested in memory against stored
// records. and/or add to this filter and return it. A path into an entry ("entryentity.traveltool")
// matches when any row matches; a reference compared with an id compares the referenced record's id.
// Operators: =, !=, <>, in, not in, >, >=, <, <=, is null, is not null.
package kd.bos.orm.query;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import kd.bos.dataentity.entity.DynamicObject;
import kd.bos.dataentity.entity.LocaleString;

public class QFilter {

    private final String property;

    private final String cp;

    private final Object value;

    private final List<QFilter> ands = new ArrayList<>();

    private final List<QFilter> ors = new ArrayList<>();

    public QFilter(String property, String cp, Object value) {
        this.property = property;
        this.cp = cp.trim().toLowerCase();
        this.value = value;
    }

    public QFilter and(QFilter filter) {
        ands.add(filter);
        return this;
    }

    public QFilter or(QFilter filter) {
        ors.add(filter);
        return this;
    }

    public QFilter[] toArray() {
        return new QFilter[] {this};
    }

    /** Host side: whether a record passes this filter. */
    public boolean test(DynamicObject record) {
        // The platform's QFilter is sent with a query and applied by its data layer, while this
        // stub folds every and before any or, whatever order the calls came in: a.or(c).and(b)
        // tests (a && b) || c, just as a.and(b).or(c) does.
        boolean result = matchesSelf(record);
        for (QFilter filter : ands) {
            result = result && filter.test(record);
        }
        for (QFilter filter : ors) {
            result = result || filter.test(record);
        }
        return result;
    }

    private boolean matchesSelf(DynamicObject record) {
        List<Object> candidates = new ArrayList<>();
        collect(record, property.split("\\."), 0, candidates);
        for (Object candidate : candidates) {
            if (compare(candidate)) {
                return true;
            }
        }
        return false;
    }

    private static void collect(Object current, String[] path, int index, List<Object> out) {
        if (current instanceof Collection) {
            for (Object row : (Collection<?>) current) {
                collect(row, path, index, out);
            }
        } else if (index == path.length) {
            out.add(current);
        } else if (current instanceof DynamicObject) {
            collect(((DynamicObject) current).get(path[index]), path, index + 1, out);
        } else if (current instanceof Number && "id".equals(path[index])) {
            out.add(current);
        } else {
            out.add(null);
        }
    }

    private boolean compare(Object candidate) {
        switch (cp) {
            case "=":
                return same(candidate, value);
            case "!=":
            case "<>":
                return !same(candidate, value);
            case "in":
                return inValues(candidate);
            case "not in":
                return !inValues(candidate);
            case "is null":
                return normalize(candidate) == null || "".equals(normalize(candidate));
            case "is not null":
                return normalize(candidate) != null && !"".equals(normalize(candidate));
            default:
                return order(candidate);
        }
    }

    private boolean inValues(Object candidate) {
        Collection<?> values = value instanceof Collection ? (Collection<?>) value
                : value instanceof Object[] ? Arrays.asList((Object[]) value) : Collections.singletonList(value);
        for (Object one : values) {
            if (same(candidate, one)) {
                return true;
            }
        }
        return false;
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    private boolean order(Object candidate) {
        Object left = normalize(candidate);
        Object right = normalize(value);
        if (left instanceof BigDecimal && right instanceof String) {
            right = new BigDecimal((String) right);
        }
        if (left == null || right == null || left.getClass() != right.getClass() || !(left instanceof Comparable)) {
            return false;
        }
        int result = ((Comparable) left).compareTo(right);
        switch (cp) {
            case ">":
                return result > 0;
            case ">=":
                return result >= 0;
            case "<":
                return result < 0;
            case "<=":
                return result <= 0;
            default:
                throw new IllegalArgumentException("unsupported operator " + cp);
        }
    }

    private static boolean same(Object a, Object b) {
        Object left = normalize(a);
        Object right = normalize(b);
        if (left == null || right == null) {
            return left == right;
        }
        if (left instanceof BigDecimal && right instanceof BigDecimal) {
            return ((BigDecimal) left).compareTo((BigDecimal) right) == 0;
        }
        return left.toString().equals(right.toString());
    }

    private static Object normalize(Object o) {
        if (o instanceof DynamicObject) {
            return normalize(((DynamicObject) o).getPkValue());
        }
        if (o instanceof Boolean) {
            return (Boolean) o ? "1" : "0";
        }
        if (o instanceof LocaleString) {
            return ((LocaleString) o).getLocaleValue();
        }
        if (o instanceof Date) {
            return new BigDecimal(((Date) o).getTime());
        }
        if (o instanceof Number) {
            return new BigDecimal(o.toString());
        }
        return o;
    }
}
