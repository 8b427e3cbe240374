/*
 * Stand-in for Realm's enum io.realm.Sort, written for this project's calls.
 */
package io.realm;

public enum Sort {
    ASCENDING
}
