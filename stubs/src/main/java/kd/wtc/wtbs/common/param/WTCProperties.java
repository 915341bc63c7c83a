// Stand-in for the attendance base application's configuration properties: read like WTCParam, from the
// Java system property of the same key, else the default.
package kd.wtc.wtbs.common.param;

public class WTCProperties {

    public Boolean getBoolean(String key, Boolean def) {
        return new WTCParam().getBoolean(key, def);
    }
}
