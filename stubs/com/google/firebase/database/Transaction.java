/*
 * Stand-in for the Realtime Database's Transaction (com.google.firebase.database).
 */
package com.google.firebase.database;

public class Transaction {

    public interface Handler {
        Result doTransaction(MutableData currentData);

        void onComplete(DatabaseError error, boolean committed, DataSnapshot currentData);
    }

    public static class Result {
        final boolean success;

        private Result(boolean success) {
            this.success = success;
        }
    }

    /**
     * Ignores its argument; runTransaction commits the data it handed to the handler.
     */
    public static Result success(MutableData data) {
        return new Result(true);
    }
}
