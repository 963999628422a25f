// Stands in for ShareSDK's cn.sharesdk.sina.weibo.SinaWeibo (not served): the SinaWeibo platform, answering as a phone
// without its client does (see cn.sharesdk.framework.Platform).
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable clientMissing() {
        return new IllegalStateException("Weibo client is not installed");
    }
}
