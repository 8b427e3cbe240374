/*
 * Stand-in for Realm's class io.realm.RealmObject, written for this project's calls: the base
 * class of the stored entities.
 */
package io.realm;

import java.util.Collections;

public abstract class RealmObject implements RealmModel {

    public final void deleteFromRealm() {
        Realm.remove(Collections.singletonList(this));
    }
}
