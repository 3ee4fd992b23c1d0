// Stand-in for com.google.firebase.database.DataSnapshot (Firebase Realtime Database; not served
// by any registry): a copy of the value at a path or under a query, children in query order.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public Iterable<DataSnapshot> getChildren() {
        List<DataSnapshot> children = new ArrayList<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                children.add(new DataSnapshot((String) entry.getKey(), entry.getValue()));
            }
        }
        return children;
    }

    public boolean hasChildren() {
        return value instanceof Map && !((Map<?, ?>) value).isEmpty();
    }

    /** A Map, String, Long (whole numbers), Double, Boolean, or null. */
    public Object getValue() {
        return Values.toPublic(value);
    }

    /** The value as a String, number, Boolean or Map, or a bean filled through its setters. */
    public <T> T getValue(Class<T> type) {
        return Values.fromTree(value, type);
    }

    @Override
    public String toString() {
        return "DataSnapshot { key = " + key + ", value = " + value + " }";
    }
}
