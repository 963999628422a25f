// Stands in for the Realm-generated class io.realm.UserRealmProxy (Realm is not served here): the managed subclass of User that AppConfigurator registers a Gson serializer for.
package io.realm;

import com.selnevo.amaze.model.models.User;

public class UserRealmProxy extends User {
}
