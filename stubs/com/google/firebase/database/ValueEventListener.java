/*
 * Stand-in for the Firebase Realtime Database client (not served by any registry reachable here):
 * a node is read once through the database's REST interface, GET <url>/<path>.json, where <url> is
 * the system property firebase.database.url.
 */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
