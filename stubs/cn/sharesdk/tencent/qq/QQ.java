// Stands in for ShareSDK's cn.sharesdk.tencent.qq.QQ (not served): the QQ platform, answering as a phone
// without its client does (see cn.sharesdk.framework.Platform).
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    public static class ShareParams extends Platform.ShareParams {
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    protected Throwable clientMissing() {
        return new IllegalStateException("QQ client is not installed");
    }
}
