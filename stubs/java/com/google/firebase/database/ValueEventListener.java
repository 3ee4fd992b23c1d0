// Stand-in for com.google.firebase.database.ValueEventListener (Firebase Realtime Database; not
// served by any registry): told the whole value under a query, at once and after each change.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
