/*
 * Stand-in for Cloud Firestore's CollectionReference (com.google.firebase.firestore): a query
 * over the collection's documents that also names them.
 */
package com.google.firebase.firestore;

import java.util.UUID;

public class CollectionReference extends Query {

    CollectionReference(FirebaseFirestore firestore, String path) {
        super(firestore, path);
    }

    /** A new document with a unique id of 20 letters and digits. */
    public DocumentReference document() {
        String id = UUID.randomUUID().toString().replace("-", "").substring(0, 20);
        return document(id);
    }

    public DocumentReference document(String id) {
        if (id == null) {
            throw new NullPointerException("Provided document path must not be null.");
        }
        return new DocumentReference(firestore, path + "/" + id);
    }
}
