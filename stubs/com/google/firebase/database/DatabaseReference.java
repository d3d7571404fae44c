/*
 * Stand-in for the Realtime Database's DatabaseReference (com.google.firebase.database): a path
 * in the in-memory tree, its writes, transactions and listeners.
 */
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskCompletionSource;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public class DatabaseReference {

    private static long lastPushTime;
    private static int pushCount;

    private final FirebaseDatabase database;
    private final List<String> path;

    DatabaseReference(FirebaseDatabase database, List<String> path) {
        this.database = database;
        this.path = path;
    }

    /**
     * Keys are not checked here and empty segments are dropped; Firebase throws a
     * DatabaseException for keys with characters such as . # $ [ ].
     */
    public DatabaseReference child(String pathString) {
        List<String> childPath = new ArrayList<>(path);
        for (String key : pathString.split("/")) {
            if (!key.isEmpty()) {
                childPath.add(key);
            }
        }
        return new DatabaseReference(database, childPath);
    }

    /** A new child whose key sorts after the key of every earlier push. */
    public DatabaseReference push() {
        synchronized (DatabaseReference.class) {
            lastPushTime = Math.max(lastPushTime, System.currentTimeMillis());
            pushCount++;
            // Keys here are "-P" followed by 13 time digits and 6 counter digits, unlike
            // Firebase's 20-character push ids.
            return child(String.format("-P%013d%06d", lastPushTime, pushCount));
        }
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Writes the value here (null removes it). */
    public Task<Void> setValue(Object value) {
        Tree.put(database.root, path, Tree.toNode(value));
        database.changed();
        // The task has already succeeded when it is returned, while Firebase completes it only
        // once the server accepts the write.
        TaskCompletionSource<Void> source = new TaskCompletionSource<>();
        source.setResult(null);
        return source.getTask();
    }

    /** Runs the handler on the main thread after this call, then reports the outcome. */
    public void runTransaction(Transaction.Handler handler) {
        // The handler runs exactly once and the error passed to onComplete is always null;
        // Firebase may call doTransaction several times before it commits.
        FirebaseDatabase.post(() -> {
            MutableData data = new MutableData(Tree.copy(Tree.get(database.root, path)));
            Transaction.Result result = handler.doTransaction(data);
            if (result.success) {
                Tree.put(database.root, path, data.node);
                database.changed();
            }
            handler.onComplete(null, result.success, snapshot());
        });
    }

    /** First an onChildAdded for every child, in key order; then adds, changes and removals. */
    public ChildEventListener addChildEventListener(ChildEventListener listener) {
        final Map<String, Object> seen = new LinkedHashMap<>();
        listen(listener, () -> {
            Map<String, Object> now = children();
            for (String key : new ArrayList<>(seen.keySet())) {
                if (!now.containsKey(key)) {
                    listener.onChildRemoved(new DataSnapshot(key, seen.remove(key)));
                }
            }
            String previous = null;
            for (Map.Entry<String, Object> child : now.entrySet()) {
                DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
                if (!seen.containsKey(child.getKey())) {
                    listener.onChildAdded(snapshot, previous);
                } else if (!Objects.equals(seen.get(child.getKey()), child.getValue())) {
                    listener.onChildChanged(snapshot, previous);
                }
                previous = child.getKey();
            }
            seen.clear();
            seen.putAll(now);
        });
        return listener;
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        final Object[] seen = {null};
        final boolean[] first = {true};
        listen(listener, () -> {
            DataSnapshot snapshot = snapshot();
            if (first[0] || !Objects.equals(seen[0], snapshot.node)) {
                first[0] = false;
                seen[0] = snapshot.node;
                listener.onDataChange(snapshot);
            }
        });
        return listener;
    }

    /** Once, with the value as it is when the earlier posted events have been delivered. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.post(() -> listener.onDataChange(snapshot()));
    }

    public void removeEventListener(ChildEventListener listener) {
        remove(listener);
    }

    public void removeEventListener(ValueEventListener listener) {
        remove(listener);
    }

    private void listen(Object listener, Runnable update) {
        Object[] registration = {listener, update};
        database.listeners.add(registration);
        FirebaseDatabase.post(() -> {
            if (database.listeners.contains(registration)) {
                update.run();
            }
        });
    }

    private void remove(Object listener) {
        database.listeners.removeIf(registration -> registration[0] == listener);
    }

    private DataSnapshot snapshot() {
        return new DataSnapshot(getKey(), Tree.copy(Tree.get(database.root, path)));
    }

    @SuppressWarnings("unchecked")
    private Map<String, Object> children() {
        Object node = Tree.copy(Tree.get(database.root, path));
        return node instanceof Map ? (Map<String, Object>) node : Tree.newNode();
    }
}
