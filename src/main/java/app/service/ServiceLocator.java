/*
 * Keeps a map from class to instance, guarded by the class lock in both register and get.
 */
package app.service;

import java.util.HashMap;
import java.util.Map;

/**
 * Holds one instance per class. A lookup of a class that nothing has registered yet creates it
 * with its no-argument constructor, so the stores work before initSDK registers them.
 */
public class ServiceLocator {

    public static final Map<Class<?>, Object> services = new HashMap<>();

    public static synchronized void register(Object service) {
        // The key is the runtime class, so an instance of a subclass is found only through that
        // subclass. A second registration of the same class replaces the first.
        services.put(service.getClass(), service);
    }

    @SuppressWarnings("unchecked")
    public static synchronized <T> T get(Class<T> type) {
        Object service = services.get(type);
        if (service == null) {
            try {
                service = type.getDeclaredConstructor().newInstance();
            } catch (Exception e) {
                // Nothing is cached on failure, so the next get tries the constructor again.
                return null;
            }
            services.put(type, service);
        }
        return (T) service;
    }
}
