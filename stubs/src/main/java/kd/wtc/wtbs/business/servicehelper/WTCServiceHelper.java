// Stand-in for the attendance base application's service invoker: looks the service class up in the
// classpath resource services/<app>.properties (name=class), creates one per call (no-argument
// constructor, else the constructor taking the call's argument) and calls the method by name.
package kd.wtc.wtbs.business.servicehelper;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Properties;

public class WTCServiceHelper {

    public static Object invokeBizService(String cloud, String app, String service, String method, Object... args) {
        return invokeMethod(newServiceInstance(app, service, args.length == 1 ? args[0] : null), method, args);
    }

    public static Object newServiceInstance(String app, String service, Object arg) {
        Properties registry = new Properties();
        try (InputStream in = WTCServiceHelper.class.getClassLoader().getResourceAsStream("services/" + app + ".properties")) {
            if (in != null) {
                registry.load(in);
            }
            if (registry.getProperty(service) == null) {
                throw new IllegalStateException("no service " + service + " registered for app " + app);
            }
            Class<?> type = Class.forName(registry.getProperty(service).trim());
            for (Constructor<?> constructor : type.getConstructors()) {
                if (constructor.getParameterCount() == 0) {
                    return constructor.newInstance();
                }
            }
            for (Constructor<?> constructor : type.getConstructors()) {
                if (constructor.getParameterCount() == 1 && constructor.getParameterTypes()[0].isInstance(arg)) {
                    return constructor.newInstance(arg);
                }
            }
            throw new IllegalStateException("service " + service + " of app " + app + " cannot be created");
        } catch (InvocationTargetException e) {
            throw unwrap(e);
        } catch (IOException | ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static Object invokeMethod(Object target, String method, Object... args) {
        for (Method candidate : target.getClass().getMethods()) {
            if (candidate.getName().equals(method) && candidate.getParameterCount() == args.length) {
                try {
                    return candidate.invoke(target, args);
                } catch (InvocationTargetException e) {
                    throw unwrap(e);
                } catch (IllegalAccessException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        throw new IllegalStateException("no method " + method + " on " + target.getClass().getName());
    }

    private static RuntimeException unwrap(InvocationTargetException e) {
        return e.getCause() instanceof RuntimeException ? (RuntimeException) e.getCause() : new IllegalStateException(e.getCause());
    }
}
