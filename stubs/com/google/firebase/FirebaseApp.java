/*
 * Stand-in for FirebaseApp (com.google.firebase): the default app of the running application,
 * holding one instance of each Firebase service. A new application (a new process, or a new test
 * under Robolectric) gets a new app and so new, empty services.
 */
package com.google.firebase;

import java.util.HashMap;
import java.util.Map;
import java.util.function.Supplier;

public final class FirebaseApp {

    private static FirebaseApp instance;

    private final Object application;
    private final Map<Class<?>, Object> services = new HashMap<>();

    private FirebaseApp(Object application) {
        this.application = application;
    }

    public static synchronized FirebaseApp getInstance() {
        Object application = currentApplication();
        if (instance == null || instance.application != application) {
            instance = new FirebaseApp(application);
        }
        return instance;
    }

    /** The app's instance of a service, made by create the first time. */
    public synchronized <T> T get(Class<T> type, Supplier<T> create) {
        Object service = services.get(type);
        if (service == null) {
            service = create.get();
            services.put(type, service);
        }
        return type.cast(service);
    }

    private static Object currentApplication() {
        try {
            return Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
