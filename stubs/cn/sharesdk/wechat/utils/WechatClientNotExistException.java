// Stands in for ShareSDK's cn.sharesdk.wechat.utils.WechatClientNotExistException (not served):
// the error a WeChat action reports when no WeChat client is installed.
package cn.sharesdk.wechat.utils;

public class WechatClientNotExistException extends Exception {

    public WechatClientNotExistException() {
        super("WeChat client is not installed");
    }
}
