// Stands in for Realm Java's io.realm.RealmResults: the rows a query found, as they were when it ran.
package io.realm;

import java.util.AbstractList;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class RealmResults<E extends RealmObject> extends AbstractList<E> {

    private final Realm realm;
    private final List<E> rows;

    RealmResults(Realm realm, List<E> rows) {
        this.realm = realm;
        this.rows = rows;
    }

    @Override
    public E get(int location) {
        return rows.get(location);
    }

    @Override
    public int size() {
        return rows.size();
    }

    /** Returns new results in ascending order of fieldName; these results keep their order. */
    public RealmResults<E> sort(String fieldName) {
        return sort(fieldName, Sort.ASCENDING);
    }

    /** Returns new results ordered by fieldName, nulls first when ascending; equal values keep their order. */
    public RealmResults<E> sort(final String fieldName, Sort sortOrder) {
        final int sign = sortOrder == Sort.DESCENDING ? -1 : 1;
        List<E> sorted = new ArrayList<E>(rows);
        Collections.sort(sorted, new Comparator<E>() {
            @Override
            @SuppressWarnings("unchecked")
            public int compare(E left, E right) {
                Object a = Realm.get(Realm.field(left.getClass(), fieldName), left);
                Object b = Realm.get(Realm.field(right.getClass(), fieldName), right);
                int order = a == null ? (b == null ? 0 : -1) : b == null ? 1 : ((Comparable<Object>) a).compareTo(b);
                return sign * order;
            }
        });
        return new RealmResults<E>(realm, sorted);
    }

    /** Deletes every row of these results from the store; must run inside a write transaction. */
    public boolean deleteAllFromRealm() {
        realm.checkOpen();
        boolean deleted = realm.store.delete(rows) > 0;
        rows.clear();
        return deleted;
    }
}
