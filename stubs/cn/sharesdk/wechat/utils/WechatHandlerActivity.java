// Stands in for ShareSDK's cn.sharesdk.wechat.utils.WechatHandlerActivity (not served): a plain
// Activity with the WeChat request hooks. This machine has no WeChat client, so no request ever
// arrives: the activity closes at once.
package cn.sharesdk.wechat.utils;

import android.app.Activity;
import android.os.Bundle;

public class WechatHandlerActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        finish();
    }

    /**
     * Called when WeChat asks to open the app with a message.
     */
    public void onGetMessageFromWXReq(WXMediaMessage msg) {
    }

    /**
     * Called when WeChat asks the app to show a message.
     */
    public void onShowMessageFromWXReq(WXMediaMessage msg) {
    }
}
