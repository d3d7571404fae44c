/*
 * Part of the Cloud Firestore stand-in (com.google.firebase.firestore): registers a snapshot
 * listener, delivers its first snapshot on the main thread after the call returns, and removes
 * it when its activity, if it has one, stops.
 */
package com.google.firebase.firestore;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Puts the listener in the store's shared list, posts a first run that happens only if it is still
 * listed, and returns its removal, which stopping the given activity also triggers once.
 */
final class Registrations {

    private Registrations() {
    }

    static ListenerRegistration add(FirebaseFirestore firestore, Activity activity, Runnable listener) {
        firestore.listeners.add(listener);
        FirebaseFirestore.post(() -> {
            if (firestore.listeners.contains(listener)) {
                listener.run();
            }
        });
        ListenerRegistration registration = () -> firestore.listeners.remove(listener);
        if (activity != null) {
            Application application = activity.getApplication();
            application.registerActivityLifecycleCallbacks(new Application.ActivityLifecycleCallbacks() {
                @Override
                public void onActivityStopped(Activity stopped) {
                    if (stopped == activity) {
                        registration.remove();
                        application.unregisterActivityLifecycleCallbacks(this);
                    }
                }

                @Override
                public void onActivityCreated(Activity a, Bundle state) {
                }

                @Override
                public void onActivityStarted(Activity a) {
                }

                @Override
                public void onActivityResumed(Activity a) {
                }

                @Override
                public void onActivityPaused(Activity a) {
                }

                @Override
                public void onActivitySaveInstanceState(Activity a, Bundle state) {
                }

                @Override
                public void onActivityDestroyed(Activity a) {
                }
            });
        }
        return registration;
    }
}
