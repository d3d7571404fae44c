/*
 * Stand-in for Cloud Firestore's ListenerRegistration (com.google.firebase.firestore):
 * remove() stops the listener.
 */
package com.google.firebase.firestore;

public interface ListenerRegistration {
    void remove();
}
