package com.dratatix.ntv.entity.movies;

import io.realm.RealmObject;

/**
 * A stored table that is only cleared at logout; nothing reads or writes its rows.
 */
public class RecentlyAdded extends RealmObject {
}
