/*
 * Stand-in for Cloud Firestore's Transaction (com.google.firebase.firestore): reads see the
 * store; writes are kept and applied together after the function returns, and none is applied
 * when one fails (an update of a document that does not exist fails the transaction).
 */
package com.google.firebase.firestore;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class Transaction {

    public interface Function<TResult> {
        TResult apply(Transaction transaction) throws FirebaseFirestoreException;
    }

    private final FirebaseFirestore firestore;
    /** The documents as they will be after the transaction, by path. */
    private final Map<String, Map<String, Object>> writes = new LinkedHashMap<>();

    Transaction(FirebaseFirestore firestore) {
        this.firestore = firestore;
    }

    public DocumentSnapshot get(DocumentReference reference) throws FirebaseFirestoreException {
        return new DocumentSnapshot(firestore, reference.path, firestore.read(reference.path));
    }

    public Transaction set(DocumentReference reference, Object data) {
        writes.put(reference.path, Mapper.toDocument(data));
        return this;
    }

    public Transaction update(DocumentReference reference, Map<String, Object> fields) {
        Map<String, Object> document = writes.containsKey(reference.path)
                ? writes.get(reference.path) : firestore.read(reference.path);
        Map<String, Object> updated = document == null ? null : new HashMap<>(document);
        if (updated != null) {
            updated.putAll(Mapper.toDocument(fields));
        }
        writes.put(reference.path, updated);
        return this;
    }

    public Transaction update(DocumentReference reference, String field, Object value) {
        Map<String, Object> fields = new HashMap<>();
        fields.put(field, value);
        return update(reference, fields);
    }

    void commit() throws FirebaseFirestoreException {
        for (Map.Entry<String, Map<String, Object>> write : writes.entrySet()) {
            if (write.getValue() == null) {
                throw new FirebaseFirestoreException("NOT_FOUND: No document to update: " + write.getKey());
            }
        }
        for (Map.Entry<String, Map<String, Object>> write : writes.entrySet()) {
            firestore.write(write.getKey(), write.getValue());
        }
    }
}
