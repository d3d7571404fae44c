/*
 * Stand-in for Cloud Firestore's DocumentChange (com.google.firebase.firestore). Applied one by
 * one to the previous result, the changes rebuild the new one: the old index counts positions
 * before this change and the new index after it, each after the earlier changes.
 */
package com.google.firebase.firestore;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

public class DocumentChange {

    public enum Type { ADDED, MODIFIED, REMOVED }

    private final Type type;
    private final QueryDocumentSnapshot document;
    private final int oldIndex;
    private final int newIndex;

    private DocumentChange(Type type, QueryDocumentSnapshot document, int oldIndex, int newIndex) {
        this.type = type;
        this.document = document;
        this.oldIndex = oldIndex;
        this.newIndex = newIndex;
    }

    public Type getType() {
        return type;
    }

    public QueryDocumentSnapshot getDocument() {
        return document;
    }

    public int getOldIndex() {
        return oldIndex;
    }

    public int getNewIndex() {
        return newIndex;
    }

    /**
     * Removals first; then each changed document moves to just after the last unchanged (or
     * already moved) document that precedes it in the new result; then the additions go in, in
     * the new order.
     */
    static List<DocumentChange> between(List<QueryDocumentSnapshot> before, List<QueryDocumentSnapshot> after) {
        List<DocumentChange> changes = new ArrayList<>();
        List<String> order = new ArrayList<>();
        for (QueryDocumentSnapshot document : after) {
            order.add(document.getId());
        }
        List<QueryDocumentSnapshot> current = new ArrayList<>(before);
        for (QueryDocumentSnapshot old : before) {
            if (!order.contains(old.getId())) {
                int index = indexOf(current, old.getId());
                current.remove(index);
                changes.add(new DocumentChange(Type.REMOVED, old, index, -1));
            }
        }
        List<String> settled = new ArrayList<>();
        List<QueryDocumentSnapshot> modified = new ArrayList<>();
        for (QueryDocumentSnapshot document : after) {
            int index = indexOf(current, document.getId());
            if (index >= 0 && Objects.equals(current.get(index).getData(), document.getData())) {
                settled.add(document.getId());
            } else if (index >= 0) {
                modified.add(document);
            }
        }
        for (QueryDocumentSnapshot document : modified) {
            int oldIndex = indexOf(current, document.getId());
            current.remove(oldIndex);
            int rank = order.indexOf(document.getId());
            int newIndex = 0;
            for (int i = 0; i < current.size(); i++) {
                String id = current.get(i).getId();
                if (settled.contains(id) && order.indexOf(id) < rank) {
                    newIndex = i + 1;
                }
            }
            current.add(newIndex, document);
            settled.add(document.getId());
            changes.add(new DocumentChange(Type.MODIFIED, document, oldIndex, newIndex));
        }
        for (int i = 0; i < after.size(); i++) {
            QueryDocumentSnapshot document = after.get(i);
            if (indexOf(current, document.getId()) < 0) {
                current.add(i, document);
                changes.add(new DocumentChange(Type.ADDED, document, -1, i));
            }
        }
        return changes;
    }

    private static int indexOf(List<QueryDocumentSnapshot> documents, String id) {
        for (int i = 0; i < documents.size(); i++) {
            if (documents.get(i).getId().equals(id)) {
                return i;
            }
        }
        return -1;
    }
}
