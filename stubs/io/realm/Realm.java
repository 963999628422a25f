// Stands in for Realm Java's io.realm.Realm: an in-memory object store per configuration name.
package io.realm;

import android.content.Context;

import io.realm.annotations.PrimaryKey;

import java.io.Closeable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Stored rows are the model instances themselves (their realmGet$/realmSet$ accessors read and
 * write plain fields). A store lives as long as the process, so it starts empty on every run.
 */
public class Realm implements Closeable {

    private static final Map<String, Store> STORES = new HashMap<String, Store>();
    private static final Map<Class<?>, List<Field>> FIELDS = new HashMap<Class<?>, List<Field>>();

    final Store store;
    private boolean inTransaction;
    private boolean closed;
    /** Tables and field values as they were at beginTransaction, for cancelTransaction. */
    private Map<Class<?>, List<RealmObject>> savedTables;
    private Map<RealmObject, Object[]> savedValues;

    private Realm(Store store) {
        this.store = store;
    }

    public static void init(Context context) {
        // Nothing to load: the stores are kept in memory.
    }

    public static Realm getInstance(RealmConfiguration configuration) {
        Store store;
        synchronized (STORES) {
            store = STORES.get(configuration.getRealmFileName());
            if (store == null) {
                store = new Store(configuration.getSchemaVersion());
                STORES.put(configuration.getRealmFileName(), store);
            }
        }
        synchronized (store) {
            // Only a raised version is acted on: a configuration whose schema version is below the
            // stored one is accepted and leaves the version unchanged, where Realm throws
            // IllegalArgumentException.
            if (store.version < configuration.getSchemaVersion()) {
                // With no migration set, the raised version is just recorded and the rows kept as
                // they are, where Realm requires a migration and throws
                // RealmMigrationNeededException.
                if (configuration.getMigration() != null) {
                    configuration.getMigration().migrate(new DynamicRealm(store.schema), store.version,
                            configuration.getSchemaVersion());
                }
                store.version = configuration.getSchemaVersion();
            }
        }
        // Each call gives a new Realm over the shared store that any thread may use; Realm caches
        // one reference-counted instance per thread and throws IllegalStateException when an
        // instance is used off its own thread.
        return new Realm(store);
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        checkOpen();
        return new RealmQuery<E>(this, clazz);
    }

    public void beginTransaction() {
        checkOpen();
        if (inTransaction) {
            throw new IllegalStateException("The Realm is already in a write transaction.");
        }
        store.writeLock.lock();
        inTransaction = true;
        synchronized (store) {
            savedTables = new HashMap<Class<?>, List<RealmObject>>();
            savedValues = new IdentityHashMap<RealmObject, Object[]>();
            for (Map.Entry<Class<?>, List<RealmObject>> table : store.tables.entrySet()) {
                savedTables.put(table.getKey(), new ArrayList<RealmObject>(table.getValue()));
                for (RealmObject row : table.getValue()) {
                    List<Field> fields = fields(row.getClass());
                    Object[] values = new Object[fields.size()];
                    for (int i = 0; i < values.length; i++) {
                        values[i] = get(fields.get(i), row);
                        if (values[i] instanceof RealmList) {
                            values[i] = new Object[]{values[i], new ArrayList<Object>((RealmList<?>) values[i])};
                        }
                    }
                    savedValues.put(row, values);
                }
            }
        }
    }

    public void commitTransaction() {
        endTransaction(false);
    }

    public void cancelTransaction() {
        endTransaction(true);
    }

    @SuppressWarnings("unchecked")
    private void endTransaction(boolean rollback) {
        checkOpen();
        if (!inTransaction) {
            throw new IllegalStateException("The Realm is not in a write transaction.");
        }
        if (rollback) {
            synchronized (store) {
                for (List<RealmObject> table : store.tables.values()) {
                    for (RealmObject row : table) {
                        row.realmDeleted = !savedValues.containsKey(row);
                    }
                }
                store.tables.clear();
                store.tables.putAll(savedTables);
                for (Map.Entry<RealmObject, Object[]> entry : savedValues.entrySet()) {
                    List<Field> fields = fields(entry.getKey().getClass());
                    for (int i = 0; i < fields.size(); i++) {
                        Object value = entry.getValue()[i];
                        if (value instanceof Object[]) {
                            RealmList<RealmObject> list = (RealmList<RealmObject>) ((Object[]) value)[0];
                            list.clear();
                            list.addAll((List<RealmObject>) ((Object[]) value)[1]);
                            value = list;
                        }
                        set(fields.get(i), entry.getKey(), value);
                    }
                    entry.getKey().realmDeleted = false;
                }
            }
        }
        savedTables = null;
        savedValues = null;
        inTransaction = false;
        store.writeLock.unlock();
    }

    /** For a model without a @PrimaryKey field. */
    public <E extends RealmObject> E createObject(Class<E> clazz) {
        if (primaryKey(clazz) != null) {
            throw new IllegalStateException("'" + modelClass(clazz).getSimpleName()
                    + "' has a primary key, use 'createObject(Class<E>, Object)' instead.");
        }
        return insert(clazz, null, null);
    }

    /** Refuses a primary key value that a stored row already has. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        Field key = primaryKey(clazz);
        if (key == null) {
            throw new IllegalStateException("'" + modelClass(clazz).getSimpleName() + "' has no primary key defined.");
        }
        return insert(clazz, key, primaryKeyValue);
    }

    /** Stores a copy of object and of the unmanaged objects it links to; returns the stored copy. */
    public <E extends RealmObject> E copyToRealm(E object) {
        return copy(object, false, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /** As copyToRealm, but a row with the same primary key is overwritten instead of refused. */
    public <E extends RealmObject> E copyToRealmOrUpdate(E object) {
        if (primaryKey(object.getClass()) == null) {
            throw new IllegalArgumentException("A RealmObject with no @PrimaryKey cannot be updated: "
                    + modelClass(object.getClass()).getSimpleName());
        }
        return copy(object, true, new IdentityHashMap<RealmObject, RealmObject>());
    }

    /** Closing in a write transaction cancels it. */
    public void close() {
        if (!closed) {
            if (inTransaction) {
                cancelTransaction();
            }
            closed = true;
        }
    }

    void checkOpen() {
        if (closed) {
            throw new IllegalStateException("This Realm instance has already been closed, making it unusable.");
        }
    }

    private <E extends RealmObject> E insert(Class<E> clazz, Field key, Object keyValue) {
        checkOpen();
        store.checkWrite();
        Class<?> model = modelClass(clazz);
        synchronized (store) {
            if (key != null) {
                keyValue = keyValue(key.getType(), keyValue);
                if (store.find(model, key, keyValue) != null) {
                    throw new IllegalArgumentException("Primary key value already exists: " + keyValue);
                }
            }
            E row = clazz.cast(newInstance(model));
            if (key != null) {
                set(key, row, keyValue);
            }
            for (Field field : fields(model)) {
                if (field.getType() == RealmList.class && get(field, row) == null) {
                    set(field, row, new RealmList<RealmObject>());
                }
            }
            store.add(row);
            return row;
        }
    }

    @SuppressWarnings("unchecked")
    private <E extends RealmObject> E copy(E object, boolean update, Map<RealmObject, RealmObject> copies) {
        if (object.realmStore == store && !object.realmDeleted) {
            return object;
        }
        if (copies.containsKey(object)) {
            return (E) copies.get(object);
        }
        checkOpen();
        store.checkWrite();
        Class<?> model = modelClass(object.getClass());
        RealmObject row;
        synchronized (store) {
            Field key = primaryKey(model);
            row = key == null ? null : store.find(model, key, get(key, object));
            if (row != null && !update) {
                throw new IllegalArgumentException("Primary key value already exists: " + get(key, object));
            }
            if (row == null) {
                row = store.add((RealmObject) newInstance(model));
            }
        }
        copies.put(object, row);
        for (Field field : fields(model)) {
            Object value = get(field, object);
            if (value instanceof RealmObject) {
                value = copy((RealmObject) value, update, copies);
            } else if (value instanceof RealmList || field.getType() == RealmList.class) {
                RealmList<RealmObject> list = new RealmList<RealmObject>();
                if (value != null) {
                    for (RealmObject element : (RealmList<RealmObject>) value) {
                        list.add(element == null ? null : copy(element, update, copies));
                    }
                }
                value = list;
            }
            set(field, row, value);
        }
        return (E) row;
    }

    /** The class that directly extends RealmObject, so a subclass of a model is stored as the model. */
    static Class<?> modelClass(Class<?> clazz) {
        while (clazz.getSuperclass() != null && clazz.getSuperclass() != RealmObject.class) {
            clazz = clazz.getSuperclass();
        }
        return clazz;
    }

    /** The stored fields of a model: not static, transient or synthetic. */
    static List<Field> fields(Class<?> clazz) {
        clazz = modelClass(clazz);
        synchronized (FIELDS) {
            List<Field> fields = FIELDS.get(clazz);
            if (fields == null) {
                fields = new ArrayList<Field>();
                for (Field field : clazz.getDeclaredFields()) {
                    if ((field.getModifiers() & (Modifier.STATIC | Modifier.TRANSIENT)) == 0 && !field.isSynthetic()) {
                        field.setAccessible(true);
                        fields.add(field);
                    }
                }
                FIELDS.put(clazz, fields);
            }
            return fields;
        }
    }

    static Field field(Class<?> clazz, String fieldName) {
        for (Field field : fields(clazz)) {
            if (field.getName().equals(fieldName)) {
                return field;
            }
        }
        throw new IllegalArgumentException("Field '" + fieldName + "' does not exist in '"
                + modelClass(clazz).getSimpleName() + "'.");
    }

    static Field primaryKey(Class<?> clazz) {
        for (Field field : fields(clazz)) {
            if (field.isAnnotationPresent(PrimaryKey.class)) {
                return field;
            }
        }
        return null;
    }

    static Object get(Field field, Object row) {
        try {
            return field.get(row);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static void set(Field field, Object row, Object value) {
        try {
            field.set(row, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object newInstance(Class<?> clazz) {
        try {
            Constructor<?> constructor = clazz.getDeclaredConstructor();
            constructor.setAccessible(true);
            return constructor.newInstance();
        } catch (Exception e) {
            throw new RuntimeException("Could not create an object of " + clazz.getName(), e);
        }
    }

    /** A numeric primary key may be given as any number or as its text, e.g. 0, 0L or "0". */
    private static Object keyValue(Class<?> type, Object value) {
        if (value == null || !(type.isPrimitive() || Number.class.isAssignableFrom(type))) {
            return value;
        }
        long number = Long.parseLong(value.toString());
        if (type == int.class || type == Integer.class) {
            return (int) number;
        } else if (type == short.class || type == Short.class) {
            return (short) number;
        } else if (type == byte.class || type == Byte.class) {
            return (byte) number;
        }
        return number;
    }

    /** Equality as a query sees it: numbers by value, whatever their boxed type. */
    static boolean same(Object a, Object b) {
        if (a instanceof Number && b instanceof Number) {
            return ((Number) a).longValue() == ((Number) b).longValue()
                    && ((Number) a).doubleValue() == ((Number) b).doubleValue();
        }
        return a == null ? b == null : a.equals(b);
    }

    /** The rows of one configuration name; writers take writeLock for a whole transaction. */
    static final class Store {
        final Map<Class<?>, List<RealmObject>> tables = new HashMap<Class<?>, List<RealmObject>>();
        final RealmSchema schema = new RealmSchema();
        final ReentrantLock writeLock = new ReentrantLock();
        long version;

        Store(long version) {
            this.version = version;
        }

        void checkWrite() {
            if (!writeLock.isHeldByCurrentThread()) {
                throw new IllegalStateException("Cannot modify managed objects outside of a write transaction.");
            }
        }

        List<RealmObject> table(Class<?> clazz) {
            Class<?> model = modelClass(clazz);
            List<RealmObject> rows = tables.get(model);
            if (rows == null) {
                rows = new ArrayList<RealmObject>();
                tables.put(model, rows);
            }
            return rows;
        }

        RealmObject add(RealmObject row) {
            row.realmStore = this;
            row.realmDeleted = false;
            table(row.getClass()).add(row);
            return row;
        }

        RealmObject find(Class<?> model, Field key, Object keyValue) {
            for (RealmObject row : table(model)) {
                if (same(get(key, row), keyValue)) {
                    return row;
                }
            }
            return null;
        }

        /** Removes the rows, and every link and list entry that points at them; returns how many went. */
        synchronized int delete(Collection<? extends RealmObject> rows) {
            checkWrite();
            Set<RealmObject> gone = Collections.newSetFromMap(new IdentityHashMap<RealmObject, Boolean>());
            for (RealmObject row : rows) {
                if (row.realmStore == this && !row.realmDeleted) {
                    row.realmDeleted = true;
                    gone.add(row);
                }
            }
            if (gone.isEmpty()) {
                return 0;
            }
            for (List<RealmObject> table : tables.values()) {
                for (Iterator<RealmObject> it = table.iterator(); it.hasNext(); ) {
                    RealmObject row = it.next();
                    if (gone.contains(row)) {
                        it.remove();
                        continue;
                    }
                    for (Field field : fields(row.getClass())) {
                        Object value = get(field, row);
                        if (value instanceof RealmObject && gone.contains(value)) {
                            set(field, row, null);
                        } else if (value instanceof RealmList) {
                            ((RealmList<?>) value).removeAll(gone);
                        }
                    }
                }
            }
            return gone.size();
        }
    }
}
