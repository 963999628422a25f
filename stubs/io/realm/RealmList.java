// Stands in for Realm Java's io.realm.RealmList: a list field of a model, kept as a plain list.
package io.realm;

import java.util.ArrayList;

public class RealmList<E extends RealmObject> extends ArrayList<E> {

    public RealmList() {
    }
}
