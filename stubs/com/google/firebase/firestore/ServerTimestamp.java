/*
 * Stand-in for Cloud Firestore's @ServerTimestamp (com.google.firebase.firestore): a null Date
 * field or property so marked gets the time of the write when the object is written.
 */
package com.google.firebase.firestore;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.FIELD, ElementType.METHOD})
public @interface ServerTimestamp {
}
