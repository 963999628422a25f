// Stands in for the Realm-generated class io.realm.TabRealmProxy (Realm is not served here): the managed subclass of Tab that AppConfigurator registers a Gson serializer for.
package io.realm;

import com.selnevo.amaze.model.models.Tab;

public class TabRealmProxy extends Tab {
}
