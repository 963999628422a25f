// Stands in for ShareSDK's cn.sharesdk.framework.PlatformDb (not served): the account a platform
// has authorized. No account is ever authorized here, so it holds none.
package cn.sharesdk.framework;

public class PlatformDb {

    private String userId;
    private String token;

    public String getUserId() {
        return userId;
    }

    public String getToken() {
        return token;
    }
}
