/*
 * Stand-in for Realm's class io.realm.RealmList, written for this project's calls: a plain list
 * (an ArrayList, so Gson, Parcel and casts to ArrayList take it). In a stored object it holds the
 * stored elements; unmanaged elements added to it are stored when the transaction commits.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
