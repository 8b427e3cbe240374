/*
 * Stand-in for Realm's annotation io.realm.annotations.Ignore, written for this project's calls:
 * a field so marked is neither stored nor copied.
 */
package io.realm.annotations;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Ignore {
}
