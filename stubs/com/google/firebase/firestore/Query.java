/*
 * Stand-in for Cloud Firestore's Query (com.google.firebase.firestore): equality filters, then
 * ordering, over the documents of one collection of the in-memory store. As in Firestore, a
 * document that lacks an ordered field is left out, and ties are ordered by document id.
 */
package com.google.firebase.firestore;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;

public class Query {

    public enum Direction { ASCENDING, DESCENDING }

    final FirebaseFirestore firestore;
    final String path;
    private final List<Object[]> filters;
    private final List<Object[]> orders;

    Query(FirebaseFirestore firestore, String path) {
        this(firestore, path, new ArrayList<>(), new ArrayList<>());
    }

    private Query(FirebaseFirestore firestore, String path, List<Object[]> filters, List<Object[]> orders) {
        this.firestore = firestore;
        this.path = path;
        this.filters = filters;
        this.orders = orders;
    }

    public Query whereEqualTo(String field, Object value) {
        List<Object[]> more = new ArrayList<>(filters);
        more.add(new Object[]{field, Mapper.toStored(value)});
        return new Query(firestore, path, more, orders);
    }

    public Query orderBy(String field) {
        return orderBy(field, Direction.ASCENDING);
    }

    public Query orderBy(String field, Direction direction) {
        List<Object[]> more = new ArrayList<>(orders);
        more.add(new Object[]{field, direction});
        return new Query(firestore, path, filters, more);
    }

    public Task<QuerySnapshot> get() {
        return FirebaseFirestore.complete(new QuerySnapshot(run(), new ArrayList<>()), null);
    }

    public ListenerRegistration addSnapshotListener(EventListener<QuerySnapshot> listener) {
        return addSnapshotListener(null, listener);
    }

    /** With an activity, the listener is removed when the activity stops. */
    public ListenerRegistration addSnapshotListener(Activity activity, EventListener<QuerySnapshot> listener) {
        final List<QueryDocumentSnapshot> previous = new ArrayList<>();
        final boolean[] first = {true};
        return Registrations.add(firestore, activity, () -> {
            List<QueryDocumentSnapshot> current = run();
            List<DocumentChange> changes = DocumentChange.between(previous, current);
            if (changes.isEmpty() && !first[0]) {
                return;
            }
            first[0] = false;
            previous.clear();
            previous.addAll(current);
            listener.onEvent(new QuerySnapshot(current, changes), null);
        });
    }

    /** The documents of this query, in its order. */
    List<QueryDocumentSnapshot> run() {
        List<QueryDocumentSnapshot> result = new ArrayList<>();
        String prefix = path + "/";
        for (Map.Entry<String, Map<String, Object>> entry : firestore.documents.entrySet()) {
            String key = entry.getKey();
            if (!key.startsWith(prefix) || key.indexOf('/', prefix.length()) >= 0) {
                continue;
            }
            Map<String, Object> data = entry.getValue();
            if (matches(data)) {
                result.add(new QueryDocumentSnapshot(firestore, key, firestore.read(key)));
            }
        }
        result.sort((a, b) -> {
            for (Object[] order : orders) {
                int c = compare(a.getData().get((String) order[0]), b.getData().get((String) order[0]));
                if (c != 0) {
                    return order[1] == Direction.DESCENDING ? -c : c;
                }
            }
            // Firestore breaks ties by document id in the direction of the last orderBy, so
            // descending after a descending order. Here the id tiebreak is always ascending.
            return a.getId().compareTo(b.getId());
        });
        return result;
    }

    private boolean matches(Map<String, Object> data) {
        for (Object[] filter : filters) {
            Object value = data.get((String) filter[0]);
            // Numbers match only when they have the same stored type, so a filter value of 1
            // misses a stored 1.0, and a null filter value matches nothing. Firestore compares
            // numbers by value, and its whereEqualTo(field, null) matches fields holding null.
            if (value == null || !value.equals(filter[1])) {
                return false;
            }
        }
        for (Object[] order : orders) {
            // Fields holding null are dropped as well. Firestore keeps them and sorts null before
            // every other value.
            if (data.get((String) order[0]) == null) {
                return false;
            }
        }
        return true;
    }

    /** Booleans, then numbers, then dates, then strings; within a type, by value. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    static int compare(Object a, Object b) {
        int rank = Integer.compare(rank(a), rank(b));
        if (rank != 0) {
            return rank;
        }
        if (a instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (a instanceof Comparable) {
            return ((Comparable) a).compareTo(b);
        }
        return 0;
    }

    private static int rank(Object value) {
        if (value instanceof Boolean) return 0;
        if (value instanceof Number) return 1;
        if (value instanceof Date) return 2;
        if (value instanceof String) return 3;
        return 4;
    }
}
