/*
 * Stand-in for the Firebase Realtime Database (com.google.firebase.database). An in-memory JSON
 * tree: children ordered by key, listeners notified on the main thread after each write. Only the
 * members this app calls are here.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    /** The root of the tree: a map of children, each a map or a String, Long, Double or Boolean. */
    final Map<String, Object> root = Tree.newNode();
    /** Registered listeners, by the object the app registered; each runs to compare and notify. */
    final List<Object[]> listeners = new ArrayList<>();

    /** The instance of the default app. */
    public static FirebaseDatabase getInstance() {
        return FirebaseApp.getInstance().get(FirebaseDatabase.class, FirebaseDatabase::new);
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, new ArrayList<>());
    }

    void changed() {
        for (Object[] listener : new ArrayList<>(listeners)) {
            post(() -> {
                if (listeners.contains(listener)) {
                    ((Runnable) listener[1]).run();
                }
            });
        }
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
