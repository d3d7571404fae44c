/*
 * Stand-in for the Realtime Database's MutableData (com.google.firebase.database): the value a
 * transaction reads and replaces.
 */
package com.google.firebase.database;

public class MutableData {

    Object node;

    MutableData(Object node) {
        this.node = node;
    }

    public Object getValue() {
        return Tree.toValue(node);
    }

    public void setValue(Object value) {
        node = Tree.toNode(value);
    }
}
