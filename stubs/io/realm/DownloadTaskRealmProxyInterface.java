// Stands in for the Realm-generated interface io.realm.DownloadTaskRealmProxyInterface (Realm is not served here): the field accessors that the DownloadTask model implements.
package io.realm;

public interface DownloadTaskRealmProxyInterface {
    String realmGet$cover();

    void realmSet$cover(String value);

    String realmGet$savedFile();

    void realmSet$savedFile(String value);

    String realmGet$thumbnail();

    void realmSet$thumbnail(String value);

    String realmGet$title();

    void realmSet$title(String value);

    String realmGet$tmpFile();

    void realmSet$tmpFile(String value);

    String realmGet$url();

    void realmSet$url(String value);

    String realmGet$videoId();

    void realmSet$videoId(String value);
}
