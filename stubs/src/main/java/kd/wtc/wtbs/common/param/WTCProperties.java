// Stand-in for the attendance base application's configuration properties: the Java system property of the
// same key, else the default.
package kd.wtc.wtbs.common.param;

public class WTCProperties {

    public Boolean getBoolean(String key, Boolean def) {
        String value = System.getProperty(key);
        return value == null ? def : Boolean.valueOf(value.trim());
    }
}
