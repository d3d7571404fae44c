/*
 * Part of the Firebase Realtime Database stand-in (com.google.firebase.database): the JSON tree.
 * A node is a map of children ordered by key (keys that are whole numbers first, by value, then
 * the others by text) or a leaf String, Long, Double or Boolean. Empty maps do not exist.
 */
package com.google.firebase.database;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

final class Tree {

    private Tree() {
    }

    static final Comparator<String> KEY_ORDER = (a, b) -> {
        Integer x = asInteger(a);
        Integer y = asInteger(b);
        if (x != null && y != null) {
            return x.compareTo(y);
        }
        if (x != null || y != null) {
            return x != null ? -1 : 1;
        }
        return a.compareTo(b);
    };

    private static Integer asInteger(String key) {
        try {
            return Integer.valueOf(key);
        } catch (NumberFormatException e) {
            return null;
        }
    }

    static Map<String, Object> newNode() {
        return new TreeMap<>(KEY_ORDER);
    }

    @SuppressWarnings("unchecked")
    static Object get(Map<String, Object> root, List<String> path) {
        Object node = root;
        for (String key : path) {
            if (!(node instanceof Map)) {
                return null;
            }
            node = ((Map<String, Object>) node).get(key);
        }
        return node;
    }

    /** Puts a node at the path (null removes it), then drops the maps left empty. */
    @SuppressWarnings("unchecked")
    static void put(Map<String, Object> root, List<String> path, Object node) {
        Object child = root.get(path.get(0));
        if (path.size() == 1) {
            if (node == null) {
                root.remove(path.get(0));
            } else {
                root.put(path.get(0), node);
            }
            return;
        }
        if (!(child instanceof Map)) {
            if (node == null) {
                return;
            }
            child = newNode();
            root.put(path.get(0), child);
        }
        put((Map<String, Object>) child, path.subList(1, path.size()), node);
        if (((Map<String, Object>) child).isEmpty()) {
            root.remove(path.get(0));
        }
    }

    /** A value of the app as a node: lists become maps keyed "0", "1"…, objects their fields. */
    static Object toNode(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean) {
            return value;
        }
        if (value instanceof Number) {
            double number = ((Number) value).doubleValue();
            if (number == Math.rint(number) && !Double.isInfinite(number)) {
                return ((Number) value).longValue();
            }
            return number;
        }
        Map<String, Object> node = newNode();
        if (value instanceof List) {
            List<?> list = (List<?>) value;
            for (int i = 0; i < list.size(); i++) {
                putChild(node, String.valueOf(i), list.get(i));
            }
        } else if (value instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                putChild(node, (String) entry.getKey(), entry.getValue());
            }
        } else {
            try {
                for (Field field : value.getClass().getFields()) {
                    if (!Modifier.isStatic(field.getModifiers())) {
                        putChild(node, field.getName(), field.get(value));
                    }
                }
                // Only get-prefixed getters are read here; Firebase's mapper also reads boolean
                // is-getters and honours @Exclude and @PropertyName.
                for (Method method : value.getClass().getMethods()) {
                    String name = method.getName();
                    if (name.startsWith("get") && name.length() > 3 && method.getParameterTypes().length == 0
                            && !Modifier.isStatic(method.getModifiers()) && method.getDeclaringClass() != Object.class) {
                        String key = Character.toLowerCase(name.charAt(3)) + name.substring(4);
                        if (!node.containsKey(key)) {
                            putChild(node, key, method.invoke(value));
                        }
                    }
                }
            } catch (ReflectiveOperationException e) {
                throw new DatabaseException("Failed to serialize " + value.getClass().getName());
            }
        }
        return node.isEmpty() ? null : node;
    }

    private static void putChild(Map<String, Object> node, String key, Object value) {
        Object child = toNode(value);
        if (child != null) {
            node.put(key, child);
        }
    }

    /** A node as the app reads it: maps as maps, or lists when the keys are 0, 1, 2… */
    @SuppressWarnings("unchecked")
    static Object toValue(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> map = (Map<String, Object>) node;
        // A map becomes a list here only when its keys are exactly 0 to n-1; Firebase also turns
        // integer keys with gaps into a list padded with nulls when more than half the slots are
        // filled.
        boolean isList = true;
        int index = 0;
        for (String key : map.keySet()) {
            isList &= key.equals(String.valueOf(index++));
        }
        if (isList) {
            List<Object> list = new ArrayList<>();
            for (Object child : map.values()) {
                list.add(toValue(child));
            }
            return list;
        }
        Map<String, Object> value = new HashMap<>();
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            value.put(entry.getKey(), toValue(entry.getValue()));
        }
        return value;
    }

    @SuppressWarnings("unchecked")
    static Object copy(Object node) {
        if (!(node instanceof Map)) {
            return node;
        }
        Map<String, Object> copy = newNode();
        for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
            copy.put(entry.getKey(), copy(entry.getValue()));
        }
        return copy;
    }

    /** A node as an object of the class: its children fill public fields and setters. */
    @SuppressWarnings("unchecked")
    static <T> T toObject(Object node, Class<T> type) {
        if (node == null) {
            return null;
        }
        // Integer, Float and primitive targets are not handled here and fall through to an
        // exception, whereas Firebase's mapper converts stored numbers to them.
        if (type == String.class || type == Long.class || type == Boolean.class || type == Double.class) {
            if (!type.isInstance(node)) {
                throw new DatabaseException("Failed to convert value of type "
                        + node.getClass().getName() + " to " + type.getSimpleName());
            }
            return (T) node;
        }
        if (!(node instanceof Map)) {
            throw new DatabaseException("Can't convert object of type " + node.getClass().getName()
                    + " to type " + type.getName());
        }
        try {
            T object = type.getConstructor().newInstance();
            for (Map.Entry<String, Object> entry : ((Map<String, Object>) node).entrySet()) {
                Object value = toValue(entry.getValue());
                Field field = publicField(type, entry.getKey());
                if (field != null) {
                    // The value is set as read, so a stored Long put into an int field fails here,
                    // where Firebase's mapper converts it.
                    field.set(object, value);
                    continue;
                }
                for (Method method : type.getMethods()) {
                    if (method.getName().equalsIgnoreCase("set" + entry.getKey())
                            && method.getParameterTypes().length == 1) {
                        method.invoke(object, value);
                    }
                }
            }
            return object;
        } catch (ReflectiveOperationException | IllegalArgumentException e) {
            throw new DatabaseException("Failed to convert to " + type.getName() + ": " + e.getMessage());
        }
    }

    private static Field publicField(Class<?> type, String name) {
        try {
            Field field = type.getField(name);
            return Modifier.isStatic(field.getModifiers()) ? null : field;
        } catch (NoSuchFieldException e) {
            return null;
        }
    }
}
