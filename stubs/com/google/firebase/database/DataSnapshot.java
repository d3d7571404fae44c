/*
 * Stand-in for the Realtime Database's DataSnapshot (com.google.firebase.database): a copy of
 * the tree at one path at one moment.
 */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class DataSnapshot {

    private final String key;
    final Object node;

    DataSnapshot(String key, Object node) {
        this.key = key;
        this.node = node;
    }

    public String getKey() {
        return key;
    }

    /** A String, Long, Double or Boolean, a Map or List of them, or null. */
    public Object getValue() {
        return Tree.toValue(node);
    }

    public <T> T getValue(Class<T> type) {
        return Tree.toObject(node, type);
    }

    public long getChildrenCount() {
        return node instanceof Map ? ((Map<?, ?>) node).size() : 0;
    }

    public DataSnapshot child(String path) {
        List<String> keys = new ArrayList<>(Arrays.asList(path.split("/")));
        @SuppressWarnings("unchecked")
        Object child = node instanceof Map ? Tree.get((Map<String, Object>) node, keys) : null;
        return new DataSnapshot(keys.get(keys.size() - 1), child);
    }
}
