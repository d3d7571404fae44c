/*
 * Stand-in for Cloud Firestore (com.google.firebase.firestore). An in-memory document store: it
 * stores documents by path, answers queries and notifies snapshot listeners on the main thread.
 * Only the members this app calls are here.
 */
package com.google.firebase.firestore;

import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;
import com.google.firebase.FirebaseApp;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class FirebaseFirestore {

    /** Documents by path ("collection/id/subcollection/id"), each a map of stored values. */
    final Map<String, Map<String, Object>> documents = new TreeMap<>();
    /** The snapshot listeners: each one compares the store with what it last delivered. */
    final List<Runnable> listeners = new ArrayList<>();

    /** The instance of the default app. */
    public static FirebaseFirestore getInstance() {
        return FirebaseApp.getInstance().get(FirebaseFirestore.class, FirebaseFirestore::new);
    }

    public static void setLoggingEnabled(boolean enabled) {
    }

    public void setFirestoreSettings(FirebaseFirestoreSettings settings) {
    }

    public CollectionReference collection(String path) {
        return new CollectionReference(this, path);
    }

    /** Runs the function on the main thread after this call, then applies its writes together. */
    public <T> Task<T> runTransaction(Transaction.Function<T> function) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        post(() -> {
            Transaction transaction = new Transaction(this);
            try {
                T result = function.apply(transaction);
                transaction.commit();
                source.setResult(result);
            } catch (Exception e) {
                source.setException(e);
            }
        });
        return source.getTask();
    }

    void write(String path, Map<String, Object> data) {
        if (data == null) {
            documents.remove(path);
        } else {
            documents.put(path, data);
        }
        for (Runnable listener : new ArrayList<>(listeners)) {
            post(() -> {
                if (listeners.contains(listener)) {
                    listener.run();
                }
            });
        }
    }

    /** A copy of the document, which the caller may change, or null. */
    @SuppressWarnings("unchecked")
    Map<String, Object> read(String path) {
        return (Map<String, Object>) Mapper.toStored(documents.get(path));
    }

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    static <T> Task<T> complete(T result, Exception error) {
        TaskCompletionSource<T> source = new TaskCompletionSource<>();
        if (error == null) {
            source.setResult(result);
        } else {
            source.setException(error);
        }
        return source.getTask();
    }
}
