// Stand-in for the attendance base application's context helper: one instance per bean class (no-arg
// constructor), parameters from system properties.
package kd.wtc.wtbs.common.helper;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import kd.wtc.wtbs.common.param.WTCParam;

public class WTCAppContextHelper {

    private static final Map<Class<?>, Object> BEANS = new ConcurrentHashMap<>();

    private static final WTCParam WTC_PARAM = new WTCParam();

    private WTCAppContextHelper() {
    }

    /**
     * The shared instance of the class, created with its no-argument constructor on first use.
     */
    public static <T> T getBean(Class<T> beanClass) {
        Object bean = BEANS.computeIfAbsent(beanClass, WTCAppContextHelper::newInstance);
        return beanClass.cast(bean);
    }

    public static WTCParam getWTCParamWithProjectCompat() {
        return WTC_PARAM;
    }

    private static Object newInstance(Class<?> beanClass) {
        try {
            return beanClass.getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot create bean " + beanClass.getName(), e);
        }
    }
}
