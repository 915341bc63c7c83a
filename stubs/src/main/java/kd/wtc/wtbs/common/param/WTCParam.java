// Stand-in for the attendance base application's parameters: the Java system property of the same key;
// unset or unreadable gives the default (or null).
package kd.wtc.wtbs.common.param;

public class WTCParam {

    public Boolean getBoolean(String key, Boolean def) {
        String value = System.getProperty(key);
        return value == null ? def : Boolean.valueOf(value.trim());
    }

    public Integer getInteger(String key) {
        String value = System.getProperty(key);
        if (value == null) {
            return null;
        }
        try {
            return Integer.valueOf(value.trim());
        } catch (NumberFormatException e) {
            return null;
        }
    }

    public Integer getInteger(String key, Integer def) {
        Integer value = getInteger(key);
        return value == null ? def : value;
    }
}
