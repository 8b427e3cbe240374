/*
 * Stand-in for Realm's interface io.realm.RealmModel, written for this project's calls: the marker
 * of storable classes.
 */
package io.realm;

public interface RealmModel {
}
