/*
 * Stand-in for Realm's annotation io.realm.annotations.PrimaryKey, written for this project's
 * calls: insertOrUpdate replaces the stored object whose field so marked has the same value.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface PrimaryKey {
}
