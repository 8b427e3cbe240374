/*
 * Stand-in for Realm's class io.realm.RealmQuery, written for this project's calls: conditions on
 * a field named as in the class (read by reflection), an optional sort, then findAll/findFirst.
 * Numbers compare by value whatever their boxed type; null sorts first.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.function.Predicate;

public class RealmQuery<E> {

    final Class<E> clazz;
    // Set when the query runs over the rows of earlier results instead of the whole table.
    private final RealmResults<E> parent;
    private final List<Predicate<Object>> conditions = new ArrayList<>();
    private Comparator<Object> order;

    RealmQuery(Class<E> clazz, RealmResults<E> parent) {
        this.clazz = clazz;
        this.parent = parent;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String fieldName, Integer value) {
        return condition(fieldName, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, v -> compare(v, value) == 0);
    }

    public RealmQuery<E> greaterThan(String fieldName, int value) {
        return condition(fieldName, v -> v != null && compare(v, value) > 0);
    }

    public RealmQuery<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    public RealmQuery<E> sort(String fieldName, Sort sortOrder) {
        final Field field = Realm.field(clazz, fieldName);
        Comparator<Object> ascending = (a, b) -> compare(Realm.read(field, a), Realm.read(field, b));
        order = sortOrder == Sort.ASCENDING ? ascending : ascending.reversed();
        return this;
    }

    public RealmResults<E> findAll() {
        return new RealmResults<>(this);
    }

    public E findFirst() {
        List<E> rows = run();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** The rows that match now. */
    @SuppressWarnings("unchecked")
    List<E> run() {
        // Any thread may run the query under the shared lock in this stub, unlike Realm, whose
        // queries throw IllegalStateException when used from a thread other than the one that
        // opened their Realm.
        Realm.LOCK.lock();
        try {
            List<E> rows = new ArrayList<>();
            for (Object row : parent == null ? Realm.table(clazz) : parent) {
                boolean matches = true;
                for (Predicate<Object> condition : conditions) {
                    matches = matches && condition.test(row);
                }
                if (matches) {
                    rows.add((E) row);
                }
            }
            if (order != null) {
                rows.sort(order);
            }
            return rows;
        } finally {
            Realm.LOCK.unlock();
        }
    }

    private RealmQuery<E> condition(String fieldName, Predicate<Object> test) {
        final Field field = Realm.field(clazz, fieldName);
        conditions.add(row -> test.test(Realm.read(field, row)));
        return this;
    }

    @SuppressWarnings("unchecked")
    private static int compare(Object a, Object b) {
        if (a == null || b == null) {
            return a == b ? 0 : a == null ? -1 : 1;
        }
        if (a instanceof Number && b instanceof Number) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        return ((Comparable<Object>) a).compareTo(b);
    }
}
