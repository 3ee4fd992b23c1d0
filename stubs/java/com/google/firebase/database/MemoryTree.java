// Stand-in for the Firebase Realtime Database service (not served by any registry): the one
// in-memory data tree of the process, shared by every FirebaseDatabase instance, and the value
// listeners on it. It starts from the class path resource "/firebase_seed.json", or else empty.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

final class MemoryTree {
    private static final String PUSH_CHARS =
            "-0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ_abcdefghijklmnopqrstuvwxyz";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static long lastPushTime;
    private static long pushSequence;

    private static MemoryTree instance;

    private Map<String, Object> root;
    private final List<Registration> registrations = new ArrayList<>();

    private static final class Registration {
        final Query query;
        final ValueEventListener listener;
        String delivered;
        volatile boolean removed;

        Registration(Query query, ValueEventListener listener) {
            this.query = query;
            this.listener = listener;
        }
    }

    private MemoryTree() {
        root = loadSeed();
    }

    static synchronized MemoryTree get() {
        if (instance == null) {
            instance = new MemoryTree();
        }
        return instance;
    }

    synchronized void reset() {
        registrations.clear();
        root = loadSeed();
    }

    void addListener(Query query, ValueEventListener listener) {
        Registration registration = new Registration(query, listener);
        DataSnapshot snapshot;
        synchronized (this) {
            registrations.add(registration);
            snapshot = query.evaluate(copy(read(query.getPath())));
            registration.delivered = canonical(snapshot.getValue());
        }
        deliver(registration, snapshot);
    }

    /** Detaches every registration of listener on a query of the same path; queued deliveries to it are dropped. */
    synchronized void removeListener(Query query, ValueEventListener listener) {
        for (Iterator<Registration> it = registrations.iterator(); it.hasNext(); ) {
            Registration registration = it.next();
            if (registration.listener == listener && registration.query.getPath().equals(query.getPath())) {
                registration.removed = true;
                it.remove();
            }
        }
    }

    void write(String path, Object value) {
        List<Registration> changed = new ArrayList<>();
        List<DataSnapshot> snapshots = new ArrayList<>();
        synchronized (this) {
            List<String> segments = segments(path);
            if (segments.isEmpty()) {
                root = value instanceof Map ? asMap(value) : new LinkedHashMap<String, Object>();
            } else {
                put(root, segments, 0, value);
            }
            for (Registration registration : registrations) {
                String watched = registration.query.getPath();
                if (!overlaps(watched, path)) {
                    continue;
                }
                DataSnapshot snapshot = registration.query.evaluate(copy(read(watched)));
                String now = canonical(snapshot.getValue());
                if (!now.equals(registration.delivered)) {
                    registration.delivered = now;
                    changed.add(registration);
                    snapshots.add(snapshot);
                }
            }
        }
        for (int i = 0; i < changed.size(); i++) {
            deliver(changed.get(i), snapshots.get(i));
        }
    }

    private static void deliver(final Registration registration, final DataSnapshot snapshot) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (!registration.removed) {
                    registration.listener.onDataChange(snapshot);
                }
            }
        });
    }

    private Object read(String path) {
        Object node = root;
        for (String segment : segments(path)) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<?, ?>) node).get(segment);
        }
        return node;
    }

    /** Sets value under segments[from..]; empty parents left behind are removed. */
    private static void put(Map<String, Object> node, List<String> segments, int from, Object value) {
        String key = segments.get(from);
        if (from == segments.size() - 1) {
            if (value == null) {
                node.remove(key);
            } else {
                node.put(key, value);
            }
            return;
        }
        Object child = node.get(key);
        if (!(child instanceof Map)) {
            if (value == null) {
                return;
            }
            child = new LinkedHashMap<String, Object>();
            node.put(key, child);
        }
        Map<String, Object> childMap = asMap(child);
        put(childMap, segments, from + 1, value);
        if (childMap.isEmpty()) {
            node.remove(key);
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> asMap(Object value) {
        return (Map<String, Object>) value;
    }

    /** A deep copy with every map's children in key order. */
    private static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        List<String> keys = new ArrayList<>(asMap(node).keySet());
        Collections.sort(keys, (a, b) -> Values.compareKeys(a, b));
        Map<String, Object> copy = new LinkedHashMap<>();
        for (String key : keys) {
            copy.put(key, copy(asMap(node).get(key)));
        }
        return copy;
    }

    private static String canonical(Object value) {
        if (value instanceof Map) {
            StringBuilder out = new StringBuilder("{");
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                out.append(JSONObject.quote((String) entry.getKey())).append(':')
                        .append(canonical(entry.getValue())).append(',');
            }
            return out.append('}').toString();
        }
        if (value instanceof String) {
            return JSONObject.quote((String) value);
        }
        return String.valueOf(value);
    }

    private static boolean overlaps(String a, String b) {
        return a.isEmpty() || b.isEmpty() || a.equals(b) || a.startsWith(b + "/") || b.startsWith(a + "/");
    }

    static String normalize(String path) {
        StringBuilder out = new StringBuilder();
        for (String segment : segments(path)) {
            if (out.length() > 0) {
                out.append('/');
            }
            out.append(segment);
        }
        return out.toString();
    }

    private static List<String> segments(String path) {
        List<String> segments = new ArrayList<>();
        for (String segment : path.split("/")) {
            if (!segment.isEmpty()) {
                segments.add(segment);
            }
        }
        return segments;
    }

    static String lastSegment(String path) {
        return path.isEmpty() ? null : path.substring(path.lastIndexOf('/') + 1);
    }

    /** 8 characters of time, 4 of a sequence within the same millisecond, 8 random ones. */
    static synchronized String newPushKey() {
        long now = System.currentTimeMillis();
        if (now <= lastPushTime) {
            now = lastPushTime;
            pushSequence++;
        } else {
            lastPushTime = now;
            pushSequence = 0;
        }
        StringBuilder key = new StringBuilder();
        // The library's push keys differ: the 8 time characters are followed by 12 random ones,
        // and a key made in the same millisecond reuses the previous key's random part plus one.
        // This stub instead uses a 4-character counter followed by 8 fresh random characters.
        appendBase64(key, now, 8);
        appendBase64(key, pushSequence, 4);
        for (int i = 0; i < 8; i++) {
            key.append(PUSH_CHARS.charAt(RANDOM.nextInt(64)));
        }
        return key.toString();
    }

    private static void appendBase64(StringBuilder out, long value, int digits) {
        char[] chars = new char[digits];
        for (int i = digits - 1; i >= 0; i--) {
            chars[i] = PUSH_CHARS.charAt((int) (value % 64));
            value /= 64;
        }
        out.append(chars);
    }

    private static Map<String, Object> loadSeed() {
        String json;
        try {
            InputStream in = MemoryTree.class.getResourceAsStream("/firebase_seed.json");
            if (in == null) {
                return new LinkedHashMap<>();
            }
            try {
                json = readAll(in);
            } finally {
                in.close();
            }
            Object tree = fromJson(new JSONObject(json));
            return tree instanceof Map ? asMap(tree) : new LinkedHashMap<String, Object>();
        } catch (IOException | JSONException e) {
            throw new IllegalStateException("Cannot read the Firebase seed data", e);
        }
    }

    private static String readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return new String(out.toByteArray(), "UTF-8");
    }

    private static Object fromJson(Object json) throws JSONException {
        if (json instanceof JSONObject) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONObject object = (JSONObject) json;
            for (Iterator<String> keys = object.keys(); keys.hasNext(); ) {
                String key = keys.next();
                Object value = fromJson(object.get(key));
                if (value != null) {
                    map.put(key, value);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json instanceof JSONArray) {
            Map<String, Object> map = new LinkedHashMap<>();
            JSONArray array = (JSONArray) json;
            for (int i = 0; i < array.length(); i++) {
                Object value = fromJson(array.get(i));
                if (value != null) {
                    map.put(String.valueOf(i), value);
                }
            }
            return map.isEmpty() ? null : map;
        }
        if (json == JSONObject.NULL) {
            return null;
        }
        return Values.toTree(json);
    }
}
