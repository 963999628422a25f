// Stands in for Realm Java's io.realm.RealmQuery: equality conditions over one model's stored rows.
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<Field> fields = new ArrayList<Field>();
    private final List<Object> values = new ArrayList<Object>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    public RealmQuery<E> equalTo(String fieldName, String value) {
        return condition(fieldName, value);
    }

    public RealmQuery<E> equalTo(String fieldName, Boolean value) {
        return condition(fieldName, value);
    }

    /** The first matching row in insertion order, or null. */
    public E findFirst() {
        List<E> rows = matches();
        return rows.isEmpty() ? null : rows.get(0);
    }

    /**
     * This stub copies the matching rows once, so later writes to the store never show up here,
     * whereas Realm Java's results stay live and update as the store changes.
     */
    public RealmResults<E> findAll() {
        return new RealmResults<E>(realm, matches());
    }

    public RealmResults<E> findAllSorted(String fieldName, Sort sortOrder) {
        return findAll().sort(fieldName, sortOrder);
    }

    private RealmQuery<E> condition(String fieldName, Object value) {
        fields.add(Realm.field(clazz, fieldName));
        values.add(value);
        return this;
    }

    private List<E> matches() {
        realm.checkOpen();
        List<E> rows = new ArrayList<E>();
        synchronized (realm.store) {
            for (RealmObject row : realm.store.table(clazz)) {
                boolean match = true;
                for (int i = 0; i < fields.size() && match; i++) {
                    match = Realm.same(Realm.get(fields.get(i), row), values.get(i));
                }
                if (match) {
                    rows.add(clazz.cast(row));
                }
            }
        }
        return rows;
    }
}
