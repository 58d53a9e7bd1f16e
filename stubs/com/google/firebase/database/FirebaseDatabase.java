/* Stand-in for the Firebase Realtime Database client: reads a node over the REST interface at the
 * system property firebase.database.url. */
package com.google.firebase.database;

public class FirebaseDatabase {

    private static final FirebaseDatabase instance = new FirebaseDatabase();

    public static FirebaseDatabase getInstance() {
        return instance;
    }

    public DatabaseReference getReference(String path) {
        return new DatabaseReference(System.getProperty("firebase.database.url"), path);
    }
}
