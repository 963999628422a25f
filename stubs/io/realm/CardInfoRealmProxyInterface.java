// Stands in for the Realm-generated interface io.realm.CardInfoRealmProxyInterface (Realm is not served here): the field accessors that the CardInfo model implements.
package io.realm;

public interface CardInfoRealmProxyInterface {
    com.selnevo.amaze.model.models.UserInfo realmGet$author();

    void realmSet$author(com.selnevo.amaze.model.models.UserInfo value);

    String realmGet$cover();

    void realmSet$cover(String value);

    String realmGet$displayId();

    void realmSet$displayId(String value);

    int realmGet$duration();

    void realmSet$duration(int value);

    int realmGet$feelCount();

    void realmSet$feelCount(int value);

    boolean realmGet$isFavorite();

    void realmSet$isFavorite(boolean value);

    String realmGet$shareUrl();

    void realmSet$shareUrl(String value);

    RealmList realmGet$tags();

    void realmSet$tags(RealmList value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$url();

    void realmSet$url(String value);

    int realmGet$viewCount();

    void realmSet$viewCount(int value);
}
