/*
 * Shares a video card to one of four platform types through ShareSDK and uses Fresco to fetch
 * images for sharing. fetchCardAndShare is the entry point: when the card lacks a share URL, it
 * first reloads the card details from VideoRepository and then hands off to shareToPlatform.
 * shareToPlatform logs a "share" analytics event and then branches on the platform type string.
 * Three branches pass the cover image as a URL; the weibo branch downloads it with loadBitmap and
 * shares the decoded bitmap. Outcomes from ShareSDK, and errors from the detail request, are
 * reported back through ShareCallback.
 */
package com.selnevo.amaze.module.detail.share;

import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.text.TextUtils;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.facebook.common.references.CloseableReference;
import com.facebook.datasource.DataSource;
import com.facebook.datasource.DataSubscriber;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.imagepipeline.image.CloseableBitmap;
import com.facebook.imagepipeline.image.CloseableImage;
import com.facebook.imagepipeline.request.ImageRequest;
import com.facebook.imagepipeline.request.ImageRequestBuilder;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.threading.CallbackThreadPool;

import java.util.HashMap;

public class ShareHelper {
    /**
     * Fetches and decodes imageUrl through the Fresco pipeline and answers the callback with a
     * copy of the bitmap, or with null on failure, on cancellation, or when the result is not a
     * bitmap.
     */
    public static void loadBitmap(String imageUrl, final BitmapCallback callback) {
        if (imageUrl != null) {
            // The Handler binds to the calling thread's Looper, so every posted answer runs back
            // on the caller's thread; the caller therefore needs a Looper.
            final Handler handler = new Handler();
            ImageRequest request = ImageRequestBuilder.newBuilderWithSource(Uri.parse(imageUrl)).build();
            DataSource<CloseableReference<CloseableImage>> dataSource = Fresco.getImagePipeline().fetchDecodedImage(request, null);
            dataSource.subscribe(new DataSubscriber<CloseableReference<CloseableImage>>() {
                @Override
                public void onNewResult(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    CloseableReference<CloseableImage> result = null;
                    boolean posted = false;
                    try {
                        result = dataSource.getResult();
                        if (result != null) {
                            final CloseableImage image = result.get();
                            // If there is no result, or the image is not a CloseableBitmap, a
                            // null bitmap is posted instead.
                            if (image instanceof CloseableBitmap && callback != null && ((CloseableBitmap)image).getUnderlyingBitmap() != null) {
                                // The bitmap is copied because the decoded one belongs to the
                                // pipeline reference, which the finally block closes right after
                                // this.
                                final Bitmap bitmap = Bitmap.createBitmap(((CloseableBitmap)image).getUnderlyingBitmap());
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        callback.onBitmapLoaded(bitmap);
                                    }
                                });
                                posted = true;
                            }
                        }
                    } finally {
                        // Runs even if getResult or the copy throws, so the data source and the
                        // image reference are always released.
                        dataSource.close();
                        CloseableReference.closeSafely(result);
                    }
                    // Reached after the resources are already released; the null answer is posted
                    // here only when no bitmap was posted above.
                    if (!posted && callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onBitmapLoaded(null);
                            }
                        });
                    }
                }
                @Override
                public void onFailure(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    dataSource.close();
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onBitmapLoaded(null);
                            }
                        });
                    }

                }
                @Override
                public void onCancellation(DataSource<CloseableReference<CloseableImage>> dataSource) {
                    if (callback != null) {
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                callback.onBitmapLoaded(null);
                            }
                        });
                    }
                }
                @Override
                public void onProgressUpdate(DataSource<CloseableReference<CloseableImage>> dataSource) {
                }
            }, CallbackThreadPool.newCached(handler, 60L));
        } else {
            // A null URL answers synchronously on the current thread instead of through a post.
            if (callback != null) {
                callback.onBitmapLoaded(null);
            }
        }
    }

    /**
     * The card must be non-null, since it is dereferenced at once. An unrecognised platformType
     * still logs the share event but shares nothing and never calls back.
     */
    public static void shareToPlatform(final Card card, String channelId, final String platformType, final ShareCallback callback) {
        // The event is sent before the share starts, so it is logged even if the share later fails
        // or is cancelled.
        EventFactory.createEvent("share")
            .putParam("video_id", card.getDisplayId())
            .putParam("channel_id", channelId)
            .putDetail("meta", card.getMeta())
            .putParam("type", platformType)
            .send();

        // One listener serves every branch and maps ShareSDK's complete, error and cancel outcomes
        // onto ShareCallback; a null callback silently drops them.
        final PlatformActionListener listener = new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                if (callback != null) {
                    callback.onShareComplete();
                }
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                if (callback != null) {
                    callback.onShareError();
                }
            }
            @Override
            public void onCancel(Platform platform, int i) {
                if (callback != null) {
                    callback.onShareCancel();
                }
            }
        };
        // platformType must be non-null here. The wechat, pengyouquan and qq branches also need a
        // non-null cover, because only the weibo branch checks for a missing one.
        if (platformType.equals("wechat")) {
            Wechat.ShareParams smParams = new Wechat.ShareParams();
            smParams.setText(card.getDescription());
            smParams.setTitle(card.getName());
            smParams.setImageUrl(card.getCover().getShareImage());
            smParams.setUrl(card.getShareUrl());
            smParams.setShareType(4);
            Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
            wechat.setPlatformActionListener(listener);
            // 执行图文分享
            wechat.share(smParams);
        } else if (platformType.equals("pengyouquan")) {
            WechatMoments.ShareParams sp = new WechatMoments.ShareParams();
            sp.setText(card.getDescription());
            sp.setTitle(card.getName());
            sp.setImageUrl(card.getCover().getShareImage());
            sp.setUrl(card.getShareUrl());
            sp.setShareType(4);
            Platform wechatMoments = ShareSDK.getPlatform (WechatMoments.NAME);
            wechatMoments.setPlatformActionListener(listener);
            wechatMoments.share(sp);
        } else if (platformType.equals("weibo")) {
            // Weibo receives image bytes rather than a URL, so the share is deferred until
            // loadBitmap answers. With no cover or a failed download, the text is shared on its
            // own.
            loadBitmap(card.getCover() == null ? null : card.getCover().getShareImage(), new BitmapCallback() {
                @Override
                public void onBitmapLoaded(Bitmap bmp) {
                    SinaWeibo.ShareParams sp = new SinaWeibo.ShareParams();
                    // The text is the card name, one space, then the share URL.
                    sp.setText(card.getName() + " " + card.getShareUrl());
                    if (bmp != null) {
                        sp.setImageData(bmp);
                    }
                    Platform weibo = ShareSDK.getPlatform (SinaWeibo.NAME);
                    weibo.setPlatformActionListener(listener);
                    weibo.share(sp);
                }
            });
        } else if (platformType.equals("qq")) {
            QQ.ShareParams sp = new QQ.ShareParams();
            sp.setText(card.getDescription());
            sp.setTitle(card.getName());
            sp.setImageUrl(card.getCover().getShareImage());
            // QQ takes the link through setTitleUrl, whereas the WeChat branches use setUrl.
            sp.setTitleUrl(card.getShareUrl());
            sp.setShareType(4);
            Platform qq = ShareSDK.getPlatform(QQ.NAME);
            qq.setPlatformActionListener(listener);
            qq.share(sp);
        }
    }

    /**
     * Does nothing, and never calls back, when platformType or card is null.
     */
    public static void fetchCardAndShare(final Card card, final String channelId, final String platformType, final ShareCallback callback) {
        if (platformType != null && card != null) {
            // An empty share URL triggers a detail reload by display id; on success, the freshly
            // loaded card is shared together with the caller's channelId, and an error is reported
            // as onShareError.
            if (TextUtils.isEmpty(card.getShareUrl())) {
                VideoRepository.getInstance().loadDetail(card.getDisplayId(), new HttpUtils.ResultListener<Card>() {
                    @Override
                    public void onError(String error) {
                        if (callback != null) {
                            callback.onShareError();
                        }
                    }

                    @Override
                    public void onSuccess(Card result) {
                        shareToPlatform(result, channelId, platformType, callback);
                    }
                });
            } else {
                shareToPlatform(card, channelId, platformType, callback);
            }
        }
    }

    /**
     * Receives the decoded bitmap, or null when none could be loaded.
     */
    public interface BitmapCallback {
        void onBitmapLoaded(Bitmap bmp);
    }
    /**
     * Exactly one of these is called per finished share attempt through the shared listener; only
     * onShareError is also used for a failed detail reload.
     */
    public interface ShareCallback {
        void onShareComplete();
        void onShareCancel();
        void onShareError();
    }
}
