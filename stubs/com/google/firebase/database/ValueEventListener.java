/* Stand-in for the Firebase Realtime Database client: reads a node over the REST interface at the
 * system property firebase.database.url. */
package com.google.firebase.database;

public interface ValueEventListener {

    void onDataChange(DataSnapshot dataSnapshot);

    void onCancelled(DatabaseError databaseError);
}
