/*
 * Stand-in for Realm's class io.realm.Realm, written for this project's calls. The served library
 * (io.realm:realm-android-library) needs its native librealm-jni, which cannot load on a desktop
 * JVM (UnsatisfiedLinkError), so this stand-in keeps the objects in memory instead.
 *
 * One process-wide store: a table of objects per class; the data lasts as long as the process.
 * One lock guards it, and a transaction holds that lock from its start to its commit.
 * - Queries return the stored (managed) instances, so changes made to them inside a transaction
 *   are kept. insertOrUpdate stores a copy: it updates in place the stored object with the same
 *   @PrimaryKey value, else adds one. Linked objects and RealmList elements go to their own tables,
 *   as Realm rows do. copyFromRealm returns detached copies.
 * - At commit, unmanaged objects that were linked to managed ones (set on a field, added to a
 *   RealmList) are stored and linked in their place, as Realm does when they are set or added.
 * - A transaction that throws is rolled back (stored objects get their earlier field values back).
 * - executeTransactionAsync runs the transaction at once on the calling thread and posts
 *   OnSuccess/OnError to the main looper.
 * - Each thread counts the instances it has opened and not closed, as Realm does; a thread that
 *   has closed all it opened may no longer use one.
 * Fields are read by reflection: those of the class and its superclasses, except static,
 * transient and @Ignore fields.
 */
package io.realm;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import io.realm.annotations.Ignore;
import io.realm.annotations.PrimaryKey;

public class Realm {

    static final ReentrantLock LOCK = new ReentrantLock();
    private static final Realm INSTANCE = new Realm();
    private static final Map<Class<?>, List<Object>> TABLES = new HashMap<>();
    private static final Set<Object> MANAGED = Collections.newSetFromMap(new IdentityHashMap<>());
    private static final Map<Class<?>, List<Field>> FIELDS = new ConcurrentHashMap<>();
    // Counts changes, so that RealmResults know when to run their query again.
    static long version;
    private static final ThreadLocal<int[]> OPEN = new ThreadLocal<>();

    public interface Transaction {
        void execute(Realm realm);

        interface OnSuccess {
            void onSuccess();
        }

        interface OnError {
            void onError(Throwable error);
        }
    }

    private Realm() {
    }

    // Nothing to open: the store lives in memory.
    public static void init(Context context) {
    }

    // Every class is stored, so modules select nothing.
    public static Object getDefaultModule() {
        return new Object();
    }

    public static void setDefaultConfiguration(RealmConfiguration configuration) {
    }

    public static Realm getDefaultInstance() {
        if (OPEN.get() == null) {
            OPEN.set(new int[1]);
        }
        OPEN.get()[0]++;
        return INSTANCE;
    }

    public void close() {
        if (OPEN.get() != null && OPEN.get()[0] > 0) {
            OPEN.get()[0]--;
        }
    }

    public boolean isClosed() {
        return OPEN.get() != null && OPEN.get()[0] == 0;
    }

    private void checkOpen() {
        if (isClosed()) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    public <E extends RealmModel> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<>(clazz, null);
    }

    public void executeTransaction(Transaction transaction) {
        checkOpen();
        LOCK.lock();
        // A transaction started inside another one joins it.
        Snapshot before = LOCK.getHoldCount() == 1 ? new Snapshot() : null;
        try {
            transaction.execute(this);
            if (before != null) {
                commit();
            }
        } catch (RuntimeException | Error e) {
            if (before != null) {
                before.restore();
            }
            throw e;
        } finally {
            LOCK.unlock();
        }
    }

    public void executeTransactionAsync(Transaction transaction) {
        executeTransactionAsync(transaction, null, null);
    }

    public void executeTransactionAsync(Transaction transaction, final Transaction.OnSuccess onSuccess, final Transaction.OnError onError) {
        Throwable error = null;
        try {
            executeTransaction(transaction);
        } catch (RuntimeException | Error e) {
            error = e;
        }
        final Throwable failure = error;
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (failure == null) {
                    if (onSuccess != null) {
                        onSuccess.onSuccess();
                    }
                } else if (onError != null) {
                    onError.onError(failure);
                } else {
                    throw new RuntimeException("Async transaction failed", failure);
                }
            }
        });
    }

    public void insertOrUpdate(RealmModel object) {
        insertOrUpdate(Collections.singletonList(object));
    }

    public void insertOrUpdate(Collection<? extends RealmModel> objects) {
        checkOpen();
        LOCK.lock();
        try {
            Map<Object, Object> seen = new IdentityHashMap<>();
            for (RealmModel object : objects) {
                store(object, seen);
            }
        } finally {
            LOCK.unlock();
        }
    }

    public <E extends RealmModel> E createObject(Class<E> clazz) {
        checkOpen();
        LOCK.lock();
        try {
            E object = newInstance(clazz);
            table(clazz).add(object);
            MANAGED.add(object);
            version++;
            return object;
        } finally {
            LOCK.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> E copyFromRealm(E realmObject) {
        checkOpen();
        LOCK.lock();
        try {
            return (E) detach(realmObject, new IdentityHashMap<>());
        } finally {
            LOCK.unlock();
        }
    }

    @SuppressWarnings("unchecked")
    public <E extends RealmModel> List<E> copyFromRealm(Iterable<E> realmObjects) {
        checkOpen();
        LOCK.lock();
        try {
            Map<Object, Object> seen = new IdentityHashMap<>();
            List<E> copies = new ArrayList<>();
            for (E object : realmObjects) {
                copies.add((E) detach(object, seen));
            }
            return copies;
        } finally {
            LOCK.unlock();
        }
    }

    public void delete(Class<? extends RealmModel> clazz) {
        checkOpen();
        LOCK.lock();
        try {
            remove(new ArrayList<>(table(clazz)));
        } finally {
            LOCK.unlock();
        }
    }

    public void deleteAll() {
        checkOpen();
        LOCK.lock();
        try {
            TABLES.clear();
            MANAGED.clear();
            version++;
        } finally {
            LOCK.unlock();
        }
    }

    /** Deletes stored objects; links to them become null and they leave every RealmList. */
    static void remove(Collection<?> objects) {
        LOCK.lock();
        try {
            Set<Object> gone = Collections.newSetFromMap(new IdentityHashMap<>());
            gone.addAll(objects);
            MANAGED.removeAll(gone);
            for (List<Object> table : TABLES.values()) {
                table.removeIf(gone::contains);
            }
            for (Object object : MANAGED) {
                for (Field field : fields(object.getClass())) {
                    Object value = read(field, object);
                    if (gone.contains(value)) {
                        write(field, object, null);
                    } else if (value instanceof List) {
                        ((List<?>) value).removeIf(gone::contains);
                    }
                }
            }
            version++;
        } finally {
            LOCK.unlock();
        }
    }

    /** The stored objects of a class, in insertion order; the caller holds LOCK. */
    static List<Object> table(Class<?> clazz) {
        return TABLES.computeIfAbsent(clazz, k -> new ArrayList<>());
    }

    /** Stores a copy of an unmanaged object (and of what it links to) and returns the stored one. */
    private static Object store(Object object, Map<Object, Object> seen) {
        if (!(object instanceof RealmModel) || MANAGED.contains(object)) {
            return object;
        }
        Object target = seen.get(object);
        if (target != null) {
            return target;
        }
        Class<?> clazz = object.getClass();
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                target = find(clazz, field, read(field, object));
            }
        }
        if (target == null) {
            target = newInstance(clazz);
            table(clazz).add(target);
            MANAGED.add(target);
        }
        seen.put(object, target);
        for (Field field : fields(clazz)) {
            Object value = read(field, object);
            if (value instanceof List) {
                List<Object> copy = new RealmList<>();
                for (Object element : (List<?>) value) {
                    copy.add(store(element, seen));
                }
                value = copy;
            }
            write(field, target, store(value, seen));
        }
        version++;
        return target;
    }

    private static Object find(Class<?> clazz, Field primaryKey, Object key) {
        for (Object row : table(clazz)) {
            if (Objects.equals(read(primaryKey, row), key)) {
                return row;
            }
        }
        return null;
    }

    /** A detached copy of an object (and of what it links to), or of a list of them. */
    private static Object detach(Object object, Map<Object, Object> seen) {
        if (object instanceof List) {
            List<Object> copy = new RealmList<>();
            for (Object element : (List<?>) object) {
                copy.add(detach(element, seen));
            }
            return copy;
        }
        if (!(object instanceof RealmModel)) {
            return object;
        }
        Object copy = seen.get(object);
        if (copy == null) {
            copy = newInstance(object.getClass());
            seen.put(object, copy);
            for (Field field : fields(object.getClass())) {
                write(field, copy, detach(read(field, object), seen));
            }
        }
        return copy;
    }

    /** Stores the unmanaged objects that managed ones now link to, and links the stored ones. */
    private static void commit() {
        Map<Object, Object> seen = new IdentityHashMap<>();
        for (Object object : new ArrayList<>(MANAGED)) {
            for (Field field : fields(object.getClass())) {
                Object value = read(field, object);
                if (value instanceof List) {
                    @SuppressWarnings("unchecked")
                    List<Object> list = (List<Object>) value;
                    for (int i = 0; i < list.size(); i++) {
                        Object stored = store(list.get(i), seen);
                        if (stored != list.get(i)) {
                            list.set(i, stored);
                        }
                    }
                } else {
                    Object stored = store(value, seen);
                    if (stored != value) {
                        write(field, object, stored);
                    }
                }
            }
        }
        version++;
    }

    /** The tables and the field values of every stored object, to roll a transaction back. */
    private static final class Snapshot {
        private final Map<Class<?>, List<Object>> tables = new HashMap<>();
        private final Map<Object, Object[]> values = new IdentityHashMap<>();

        Snapshot() {
            for (Map.Entry<Class<?>, List<Object>> entry : TABLES.entrySet()) {
                tables.put(entry.getKey(), new ArrayList<>(entry.getValue()));
            }
            for (Object object : MANAGED) {
                List<Field> fields = fields(object.getClass());
                // Each field gives its value, then the contents of a list value.
                Object[] saved = new Object[fields.size() * 2];
                for (int i = 0; i < fields.size(); i++) {
                    saved[2 * i] = read(fields.get(i), object);
                    if (saved[2 * i] instanceof List) {
                        saved[2 * i + 1] = new ArrayList<>((List<?>) saved[2 * i]);
                    }
                }
                values.put(object, saved);
            }
        }

        @SuppressWarnings("unchecked")
        void restore() {
            TABLES.clear();
            MANAGED.clear();
            for (Map.Entry<Class<?>, List<Object>> entry : tables.entrySet()) {
                TABLES.put(entry.getKey(), entry.getValue());
                MANAGED.addAll(entry.getValue());
            }
            for (Map.Entry<Object, Object[]> entry : values.entrySet()) {
                List<Field> fields = fields(entry.getKey().getClass());
                Object[] saved = entry.getValue();
                for (int i = 0; i < fields.size(); i++) {
                    write(fields.get(i), entry.getKey(), saved[2 * i]);
                    if (saved[2 * i] instanceof List) {
                        List<Object> list = (List<Object>) saved[2 * i];
                        list.clear();
                        list.addAll((List<Object>) saved[2 * i + 1]);
                    }
                }
            }
            version++;
        }
    }

    /** The stored fields of a class and its superclasses. */
    static List<Field> fields(Class<?> clazz) {
        return FIELDS.computeIfAbsent(clazz, c -> {
            List<Field> fields = new ArrayList<>();
            for (Class<?> k = c; k != RealmObject.class && k != Object.class; k = k.getSuperclass()) {
                for (Field field : k.getDeclaredFields()) {
                    int modifiers = field.getModifiers();
                    if (!Modifier.isStatic(modifiers) && !Modifier.isTransient(modifiers) && !field.isSynthetic()
                            && !field.isAnnotationPresent(Ignore.class)) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
            }
            return fields;
        });
    }

    static Field field(Class<?> clazz, String name) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(name)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Invalid query: field '" + name + "' not found in class '" + clazz.getSimpleName() + "'.");
    }

    static Object read(Field field, Object object) {
        try {
            return field.get(object);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void write(Field field, Object object, Object value) {
        try {
            field.set(object, value);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    private static <E> E newInstance(Class<E> clazz) {
        try {
            Constructor<E> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException(clazz.getName() + " needs a no-argument constructor", e);
        }
    }
}
