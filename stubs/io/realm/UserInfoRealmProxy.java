// Stands in for the Realm-generated class io.realm.UserInfoRealmProxy (Realm is not served here): the managed subclass of UserInfo that AppConfigurator registers a Gson serializer for.
package io.realm;

import com.selnevo.amaze.model.models.UserInfo;

public class UserInfoRealmProxy extends UserInfo {
}
