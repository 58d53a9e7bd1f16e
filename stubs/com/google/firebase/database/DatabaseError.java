/* Stand-in for the Firebase Realtime Database client: reads a node over the REST interface at the
 * system property firebase.database.url. */
package com.google.firebase.database;

public class DatabaseError {

    private final String message;

    DatabaseError(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "DatabaseError: " + message;
    }
}
