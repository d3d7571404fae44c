/*
 * Stand-in for Cloud Firestore's DocumentReference (com.google.firebase.firestore): one path of
 * the in-memory store, with its writes and its snapshot listeners.
 */
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.Map;
import java.util.Objects;

public class DocumentReference {

    final FirebaseFirestore firestore;
    final String path;

    DocumentReference(FirebaseFirestore firestore, String path) {
        this.firestore = firestore;
        this.path = path;
    }

    public CollectionReference collection(String name) {
        return new CollectionReference(firestore, path + "/" + name);
    }

    public Task<DocumentSnapshot> get() {
        return FirebaseFirestore.complete(new DocumentSnapshot(firestore, path, firestore.read(path)), null);
    }

    /** Replaces the document with the fields of a map or an object. */
    public Task<Void> set(Object data) {
        firestore.write(path, Mapper.toDocument(data));
        return FirebaseFirestore.complete(null, null);
    }

    public Task<Void> delete() {
        firestore.write(path, null);
        return FirebaseFirestore.complete(null, null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<DocumentSnapshot> listener) {
        return addSnapshotListener(null, listener);
    }

    /** With an activity, the listener is removed when the activity stops. */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<DocumentSnapshot> listener) {
        final Object[] previous = {null};
        final boolean[] first = {true};
        return Registrations.add(firestore, activity, () -> {
            Map<String, Object> data = firestore.read(path);
            if (!first[0] && Objects.equals(previous[0], data)) {
                return;
            }
            first[0] = false;
            previous[0] = data;
            listener.onEvent(new DocumentSnapshot(firestore, path, data), null);
        });
    }
}
