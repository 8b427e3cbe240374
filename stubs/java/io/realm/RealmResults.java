/*
 * Stand-in for Realm's class io.realm.RealmResults, written for this project's calls. Like Realm's
 * results it is live: it runs its query again whenever the store has changed since it last ran,
 * so a screen holding it sees rows written later. Iterators walk the rows as they were when the
 * iteration began.
 */
package io.realm;

import java.util.AbstractList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

public class RealmResults<E> extends AbstractList<E> {

    private final RealmQuery<E> query;
    private List<E> rows;
    private long version;

    RealmResults(RealmQuery<E> query) {
        this.query = query;
    }

    private List<E> rows() {
        Realm.LOCK.lock();
        try {
            if (rows == null || version != Realm.version) {
                rows = Collections.unmodifiableList(query.run());
                version = Realm.version;
            }
            return rows;
        } finally {
            Realm.LOCK.unlock();
        }
    }

    @Override
    public E get(int index) {
        return rows().get(index);
    }

    @Override
    public int size() {
        return rows().size();
    }

    @Override
    public Iterator<E> iterator() {
        return rows().iterator();
    }

    public RealmQuery<E> where() {
        return new RealmQuery<>(query.clazz, this);
    }

    public boolean deleteAllFromRealm() {
        List<E> deleted = rows();
        Realm.remove(deleted);
        return !deleted.isEmpty();
    }
}
