/*
 * Stand-in for Cloud Firestore's FieldValue (com.google.firebase.firestore): the server
 * timestamp sentinel, replaced by the time of the write when it is stored.
 */
package com.google.firebase.firestore;

public final class FieldValue {

    private static final FieldValue SERVER_TIMESTAMP = new FieldValue();

    private FieldValue() {
    }

    public static FieldValue serverTimestamp() {
        return SERVER_TIMESTAMP;
    }
}
