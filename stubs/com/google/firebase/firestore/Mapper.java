/*
 * Part of the Cloud Firestore stand-in (com.google.firebase.firestore): turns maps and objects
 * into stored values and documents back into objects. Objects are read through public fields
 * and getters; documents fill setters, public fields and fields whose name equals the key.
 */
package com.google.firebase.firestore;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

final class Mapper {

    private Mapper() {
    }

    static Map<String, Object> toDocument(Object data) {
        Object stored = toStored(data);
        if (!(stored instanceof Map)) {
            throw new IllegalArgumentException("A document must be a map or an object: " + data);
        }
        @SuppressWarnings("unchecked")
        Map<String, Object> document = (Map<String, Object>) stored;
        return document;
    }

    /** Numbers become Long or Double, the server timestamp the time of the write. */
    static Object toStored(Object value) {
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof GeoPoint) {
            return value;
        }
        // The sentinel becomes the device's Date as soon as the value is converted. Firestore
        // instead lets the server fill in the time and reads it as null in local snapshots until
        // the write is confirmed (by default). It also stores and returns it as a Timestamp rather
        // than a Date.
        if (value == FieldValue.serverTimestamp()) {
            return new Date();
        }
        if (value instanceof Date) {
            return new Date(((Date) value).getTime());
        }
        if (value instanceof Double || value instanceof Float) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Number) {
            return ((Number) value).longValue();
        }
        if (value instanceof List) {
            List<Object> list = new ArrayList<>();
            for (Object item : (List<?>) value) {
                list.add(toStored(item));
            }
            return list;
        }
        if (value instanceof Map) {
            Map<String, Object> map = new HashMap<>();
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) value).entrySet()) {
                map.put((String) entry.getKey(), toStored(entry.getValue()));
            }
            return map;
        }
        return fromObject(value);
    }

    private static Map<String, Object> fromObject(Object object) {
        Map<String, Object> map = new HashMap<>();
        Class<?> type = object.getClass();
        try {
            for (Field field : type.getFields()) {
                if (!Modifier.isStatic(field.getModifiers())) {
                    put(map, type, field.getName(), field.get(object));
                }
            }
            for (Method method : type.getMethods()) {
                String name = method.getName();
                int prefix = name.startsWith("get") ? 3 : name.startsWith("is") ? 2 : 0;
                if (prefix > 0 && name.length() > prefix && method.getParameterTypes().length == 0
                        && !Modifier.isStatic(method.getModifiers())
                        && method.getDeclaringClass() != Object.class) {
                    String property = Character.toLowerCase(name.charAt(prefix)) + name.substring(prefix + 1);
                    if (!map.containsKey(property)) {
                        put(map, type, property, method.invoke(object));
                    }
                }
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(e);
        }
        return map;
    }

    private static void put(Map<String, Object> map, Class<?> type, String property, Object value) {
        if (value == null && isServerTimestamp(type, property)) {
            value = FieldValue.serverTimestamp();
        }
        map.put(property, toStored(value));
    }

    private static boolean isServerTimestamp(Class<?> type, String property) {
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equalsIgnoreCase(property)) {
                    return field.isAnnotationPresent(ServerTimestamp.class);
                }
            }
        }
        return false;
    }

    static <T> T toObject(Map<String, Object> data, Class<T> type) {
        try {
            Constructor<T> constructor = type.getDeclaredConstructor();
            constructor.setAccessible(true);
            T object = constructor.newInstance();
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                set(object, type, entry.getKey(), entry.getValue());
            }
            return object;
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException("Could not deserialize object of class " + type.getName(), e);
        }
    }

    private static void set(Object object, Class<?> type, String key, Object value)
            throws ReflectiveOperationException {
        for (Method method : type.getMethods()) {
            if (method.getName().equalsIgnoreCase("set" + key) && method.getParameterTypes().length == 1) {
                method.invoke(object, convert(value, method.getParameterTypes()[0], key));
                return;
            }
        }
        for (Class<?> c = type; c != null; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (field.getName().equals(key) && !Modifier.isStatic(field.getModifiers())) {
                    field.setAccessible(true);
                    field.set(object, convert(value, field.getType(), key));
                    return;
                }
            }
        }
    }

    private static Object convert(Object value, Class<?> target, String key) {
        if (value == null) {
            if (target.isPrimitive()) {
                throw new RuntimeException("Field " + key + " can't be null for a primitive");
            }
            return null;
        }
        if (value instanceof Number) {
            Number number = (Number) value;
            // A stored Long outside the int range is silently truncated here, whereas Firestore's
            // mapper throws for a numeric value out of the 32-bit integer range.
            if (target == int.class || target == Integer.class) return number.intValue();
            if (target == long.class || target == Long.class) return number.longValue();
            if (target == double.class || target == Double.class) return number.doubleValue();
            if (target == float.class || target == Float.class) return number.floatValue();
        }
        if (value instanceof Boolean && target == boolean.class) {
            return value;
        }
        if (!target.isInstance(value)) {
            throw new RuntimeException("Failed to convert value of type " + value.getClass().getName()
                    + " to " + target.getName() + " (found in field '" + key + "')");
        }
        return value;
    }
}
