/* Stand-in for the Firebase Realtime Database client: reads a node over the REST interface at the
 * system property firebase.database.url. */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonParser;

import java.io.InputStreamReader;
import java.io.Reader;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashSet;
import java.util.Set;

public class DatabaseReference {

    private final String url;
    private final String path;
    /** The listeners still attached; only the main thread reads and changes it. */
    private final Set<ValueEventListener> listeners = new HashSet<>();

    DatabaseReference(String url, String path) {
        this.url = url;
        this.path = path;
    }

    /** Reads the node on a background thread; the listener, unless removed by then, hears of it on the main thread. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        listeners.add(listener);
        Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            try (Reader in = new InputStreamReader(new URL(url + "/" + path + ".json").openStream(), StandardCharsets.UTF_8)) {
                DataSnapshot snapshot = new DataSnapshot(JsonParser.parseReader(in));
                main.post(() -> {
                    if (listeners.contains(listener)) listener.onDataChange(snapshot);
                });
            } catch (Exception e) {
                main.post(() -> {
                    if (listeners.contains(listener)) listener.onCancelled(new DatabaseError(String.valueOf(e)));
                });
            }
        }).start();
        return listener;
    }

    /** The listener hears of nothing more. */
    public void removeEventListener(ValueEventListener listener) {
        listeners.remove(listener);
    }
}
