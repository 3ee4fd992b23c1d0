// Stand-in for com.google.firebase.database.DatabaseReference (Firebase Realtime Database; not
// served by any registry): a path in the in-memory tree.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class DatabaseReference extends Query {

    DatabaseReference(String url, String path) {
        super(url, path);
    }

    /** path may hold several segments separated by '/'. */
    public DatabaseReference child(String path) {
        String joined = getPath().isEmpty() ? path : getPath() + "/" + path;
        return new DatabaseReference(getUrl(), MemoryTree.normalize(joined));
    }

    /** A child with a new unique key; keys made later sort after it. Nothing is written yet. */
    public DatabaseReference push() {
        return child(MemoryTree.newPushKey());
    }

    /**
     * Writes a Map, a String, Number or Boolean, or a bean (through its public getters), replacing
     * what was at this path; null removes it.
     */
    public Task<Void> setValue(Object value) {
        MemoryTree.get().write(getPath(), Values.toTree(value));
        return Tasks.forResult(null);
    }

    public DatabaseReference getRoot() {
        return new DatabaseReference(getUrl(), "");
    }

    @Override
    public String toString() {
        String base = getUrl().endsWith("/") ? getUrl().substring(0, getUrl().length() - 1) : getUrl();
        return base + "/" + getPath();
    }
}
