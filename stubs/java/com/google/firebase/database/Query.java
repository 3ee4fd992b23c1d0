// Stand-in for com.google.firebase.database.Query (Firebase Realtime Database; not served by any
// registry): the children of a path, ordered by key or by one child's value, optionally kept to
// those equal to a value and to the last N. Listeners run on the main thread.
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Query {
    private final String url;
    private final String path;
    private final String orderChild;
    private final boolean orderKey;
    private final boolean hasEqual;
    private final Object equalValue;
    private final int limitLast;

    Query(String url, String path) {
        this(url, path, null, false, false, null, 0);
    }

    private Query(String url, String path, String orderChild, boolean orderKey, boolean hasEqual,
                  Object equalValue, int limitLast) {
        this.url = url;
        this.path = path;
        this.orderChild = orderChild;
        this.orderKey = orderKey;
        this.hasEqual = hasEqual;
        this.equalValue = equalValue;
        this.limitLast = limitLast;
    }

    String getUrl() {
        return url;
    }

    String getPath() {
        return path;
    }

    public Query orderByChild(String child) {
        // Calling an orderBy method again only replaces the earlier order here, whereas Firebase
        // throws IllegalArgumentException when orderBy calls are combined.
        return new Query(url, path, MemoryTree.normalize(child), false, hasEqual, equalValue, limitLast);
    }

    public Query orderByKey() {
        return new Query(url, path, null, true, hasEqual, equalValue, limitLast);
    }

    public Query equalTo(String value) {
        return withEqual(value);
    }

    public Query equalTo(double value) {
        return withEqual(value);
    }

    private Query withEqual(Object value) {
        // Firebase lets equalTo run without an orderBy call and then matches by priority; this
        // stub throws instead.
        if (orderChild == null && !orderKey) {
            throw new IllegalArgumentException("equalTo needs orderByChild or orderByKey first");
        }
        return new Query(url, path, orderChild, orderKey, true, value, limitLast);
    }

    public Query limitToLast(int limit) {
        if (limit <= 0) {
            throw new IllegalArgumentException("limit must be positive");
        }
        return new Query(url, path, orderChild, orderKey, hasEqual, equalValue, limit);
    }

    /** Called on the main thread with the current data, then again after each change of it. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        MemoryTree.get().addListener(this, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        MemoryTree.get().removeListener(this, listener);
    }

    /** The snapshot this query gives over node, the (copied) value at its path. */
    DataSnapshot evaluate(Object node) {
        String key = MemoryTree.lastSegment(path);
        if (orderChild == null && !orderKey && limitLast == 0) {
            return new DataSnapshot(key, node);
        }
        if (!(node instanceof Map)) {
            return new DataSnapshot(key, null);
        }
        @SuppressWarnings("unchecked")
        List<Map.Entry<String, Object>> entries = new ArrayList<>(((Map<String, Object>) node).entrySet());
        // With orderByKey nothing is sorted here, so entries keep the order of node's map, while
        // Firebase returns them sorted by key.
        if (orderChild != null) {
            Collections.sort(entries, new Comparator<Map.Entry<String, Object>>() {
                @Override
                public int compare(Map.Entry<String, Object> a, Map.Entry<String, Object> b) {
                    int byValue = Values.compare(childValue(a.getValue()), childValue(b.getValue()));
                    return byValue != 0 ? byValue : Values.compareKeys(a.getKey(), b.getKey());
                }
            });
        }
        Map<String, Object> result = new LinkedHashMap<>();
        int skip = 0;
        List<Map.Entry<String, Object>> kept = new ArrayList<>();
        for (Map.Entry<String, Object> entry : entries) {
            if (!hasEqual || matches(entry)) {
                kept.add(entry);
            }
        }
        if (limitLast > 0 && kept.size() > limitLast) {
            skip = kept.size() - limitLast;
        }
        for (Map.Entry<String, Object> entry : kept.subList(skip, kept.size())) {
            result.put(entry.getKey(), entry.getValue());
        }
        return new DataSnapshot(key, result.isEmpty() ? null : result);
    }

    private boolean matches(Map.Entry<String, Object> entry) {
        if (orderKey) {
            // Under orderByKey a number given to equalTo is matched by its text here (5.0 becomes
            // "5.0"), whereas Firebase rejects equalTo(double) combined with orderByKey.
            return entry.getKey().equals(String.valueOf(equalValue));
        }
        Object value = childValue(entry.getValue());
        if (value instanceof Number && equalValue instanceof Number) {
            return ((Number) value).doubleValue() == ((Number) equalValue).doubleValue();
        }
        return value != null && value.equals(equalValue);
    }

    private Object childValue(Object node) {
        for (String segment : orderChild.split("/")) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }
}
