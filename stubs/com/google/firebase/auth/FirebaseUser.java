/*
 * Stand-in for Firebase Auth's FirebaseUser (com.google.firebase.auth): an e-mail account of the
 * in-memory service, which has no display name.
 */
package com.google.firebase.auth;

public class FirebaseUser {

    private final String uid;
    private final String email;

    FirebaseUser(String uid, String email) {
        this.uid = uid;
        this.email = email;
    }

    public String getUid() {
        return uid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return null;
    }
}
