// Stand-in for com.google.firebase.database.DatabaseError (Firebase Realtime Database; not served
// by any registry): the argument of ValueEventListener.onCancelled. The in-memory database never
// cancels a listener, so none is ever made.
package com.google.firebase.database;

public final class DatabaseError {
    private final String message;

    private DatabaseError(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
