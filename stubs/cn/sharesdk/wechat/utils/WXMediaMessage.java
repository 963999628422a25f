// Stands in for ShareSDK's cn.sharesdk.wechat.utils.WXMediaMessage (not served): a WeChat message
// with its media payload.
package cn.sharesdk.wechat.utils;

public class WXMediaMessage {

    public interface IMediaObject {
    }

    public IMediaObject mediaObject;
}
