// Stands in for Realm Java's io.realm.RealmObject: the base class of stored models.
package io.realm;

import java.util.Collections;

public abstract class RealmObject {

    /** The store holding this object, or null while it is unmanaged. */
    transient Realm.Store realmStore;
    transient boolean realmDeleted;

    public final void deleteFromRealm() {
        if (realmStore == null) {
            throw new IllegalArgumentException("Object not managed by Realm, so it cannot be removed.");
        }
        if (realmDeleted) {
            throw new IllegalStateException("Object malformed: missing object in Realm.");
        }
        realmStore.delete(Collections.singletonList(this));
    }
}
