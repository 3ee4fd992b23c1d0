// Stand-in for the value conversion of com.google.firebase.database (Firebase Realtime Database;
// not served by any registry): turns written objects into the tree's values (Map, String, Long,
// Double, Boolean) and tree values back into the classes the app asks for. A bean property is
// named after its getter or setter without "get"/"set", with its leading capitals in lower case
// (getKeyChat -> keyChat, getfecha_hora -> fecha_hora).
package com.google.firebase.database;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

final class Values {
    private Values() {
    }

    /** null stands for "no value"; empty maps are no value too. */
    static Object toTree(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Double) {
            double d = ((Number) value).doubleValue();
            if (d == Math.rint(d) && !Double.isInfinite(d) && Math.abs(d) < 9.0e15) {
                return (long) d;
            }
            return d;
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        // An ArrayList or array reaches the getter loop below, finds no getters and so becomes no
        // value here, whereas Firebase writes lists.
        Map<String, Object> map = new LinkedHashMap<>();
        if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putTree(map, String.valueOf(entry.getKey()), entry.getValue());
            }
        } else {
            for (Map.Entry<String, Method> getter : getters(value.getClass()).entrySet()) {
                try {
                    putTree(map, getter.getKey(), getter.getValue().invoke(value));
                } catch (ReflectiveOperationException e) {
                    throw new IllegalArgumentException("Cannot read " + getter.getValue(), e);
                }
            }
        }
        return map.isEmpty() ? null : map;
    }

    private static void putTree(Map<String, Object> map, String key, Object value) {
        Object tree = toTree(value);
        if (tree != null) {
            map.put(key, tree);
        }
    }

    private static Map<String, Method> getters(Class<?> type) {
        Map<String, Method> getters = new LinkedHashMap<>();
        for (Method method : type.getMethods()) {
            String name = method.getName();
            if (Modifier.isStatic(method.getModifiers()) || method.getParameterTypes().length != 0
                    || method.getDeclaringClass() == Object.class) {
                continue;
            }
            // Only get-prefixed getters are read here; Firebase also reads is-prefixed boolean
            // getters and public fields, and honours @Exclude and @PropertyName.
            if (name.startsWith("get") && name.length() > 3) {
                getters.put(property(name.substring(3)), method);
            }
        }
        return getters;
    }

    private static String property(String rest) {
        int i = 0;
        while (i < rest.length() && Character.isUpperCase(rest.charAt(i))) {
            i++;
        }
        return rest.substring(0, i).toLowerCase() + rest.substring(i);
    }

    /** Maps become HashMaps; leaves are returned as they are. */
    static Object toPublic(Object value) {
        if (!(value instanceof Map)) {
            return value;
        }
        // Every map comes back as a HashMap here, while Firebase's getValue() turns a map whose
        // keys are array indices into a List.
        Map<String, Object> copy = new HashMap<>();
        for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
            copy.put((String) entry.getKey(), toPublic(entry.getValue()));
        }
        return copy;
    }

    @SuppressWarnings("unchecked")
    static <T> T fromTree(Object value, Class<T> type) {
        return (T) convert(value, type);
    }

    private static Object convert(Object value, Class<?> type) {
        if (value == null) {
            if (type.isPrimitive()) {
                throw new IllegalArgumentException("No value for primitive " + type);
            }
            return null;
        }
        if (type == Object.class) {
            return toPublic(value);
        }
        if (type == String.class) {
            return expect(value, String.class, type);
        }
        if (type == Boolean.class || type == boolean.class) {
            return expect(value, Boolean.class, type);
        }
        if (type == Long.class || type == long.class) {
            return whole(value, type);
        }
        if (type == Integer.class || type == int.class) {
            long l = whole(value, type);
            if (l < Integer.MIN_VALUE || l > Integer.MAX_VALUE) {
                throw new IllegalArgumentException(l + " does not fit in an int");
            }
            return (int) l;
        }
        if (type == Double.class || type == double.class) {
            return ((Number) expect(value, Number.class, type)).doubleValue();
        }
        if (type.isAssignableFrom(HashMap.class)) {
            return toPublic(expect(value, Map.class, type));
        }
        return toBean((Map<?, ?>) expect(value, Map.class, type), type);
    }

    /**
     * Here and in the other failures of this class the stub throws IllegalArgumentException, where
     * Firebase throws DatabaseException.
     */
    private static Object expect(Object value, Class<?> wanted, Class<?> type) {
        if (!wanted.isInstance(value)) {
            throw new IllegalArgumentException("Failed to convert a value of type "
                    + value.getClass().getName() + " to " + type.getName());
        }
        return value;
    }

    private static long whole(Object value, Class<?> type) {
        // Only a Long is accepted here; Firebase also converts a Double that is in range to long
        // or int, dropping its fraction.
        if (value instanceof Long) {
            return (Long) value;
        }
        throw new IllegalArgumentException("Failed to convert a value of type "
                + value.getClass().getName() + " to " + type.getName());
    }

    private static Object toBean(Map<?, ?> map, Class<?> type) {
        Object bean;
        try {
            Constructor<?> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            bean = constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(type.getName() + " needs a constructor without arguments", e);
        }
        Map<String, Method> setters = new HashMap<>();
        for (Method method : type.getMethods()) {
            String name = method.getName();
            if (!Modifier.isStatic(method.getModifiers()) && name.startsWith("set") && name.length() > 3
                    && method.getParameterTypes().length == 1) {
                setters.put(property(name.substring(3)), method);
            }
        }
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            String key = (String) entry.getKey();
            try {
                Method setter = setters.get(key);
                // Keys without a setter are skipped.
                if (setter != null) {
                    setter.invoke(bean, convert(entry.getValue(), setter.getParameterTypes()[0]));
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException("Cannot set " + key + " on " + type.getName(), e);
            }
        }
        return bean;
    }

    /** Order of child values: none, false, true, numbers, strings, maps. */
    static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Boolean || a instanceof Map || a == null) {
            return 0;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((String) a).compareTo((String) b);
    }

    private static int rank(Object value) {
        if (value == null) {
            return 0;
        }
        if (value instanceof Boolean) {
            return (Boolean) value ? 2 : 1;
        }
        if (value instanceof Number) {
            return 3;
        }
        if (value instanceof String) {
            return 4;
        }
        return 5;
    }

    /** Keys that read as whole numbers (int range) come first, in numeric order; the rest as text. */
    static int compareKeys(String a, String b) {
        Integer x = intKey(a);
        Integer y = intKey(b);
        if (x != null && y != null) {
            int byNumber = Integer.compare(x, y);
            return byNumber != 0 ? byNumber : a.compareTo(b);
        }
        if (x != null) {
            return -1;
        }
        if (y != null) {
            return 1;
        }
        return a.compareTo(b);
    }

    private static Integer intKey(String key) {
        if (!key.matches("-?(0|[1-9][0-9]{0,9})")) {
            return null;
        }
        long l = Long.parseLong(key);
        return l >= Integer.MIN_VALUE && l <= Integer.MAX_VALUE ? (int) l : null;
    }
}
