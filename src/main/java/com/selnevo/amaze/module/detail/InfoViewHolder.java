/*
 * Renders the info row of a detail list for one Card: title, download state, author with a follow
 * button, a collapsible description, owner and staff credits with tappable names, and tags. bind()
 * is the entry point and must run first, because the click handlers read the card it stores. While
 * a download runs, its state is refreshed by a 500 ms timer whose ticks are posted to this
 * holder's handler. Navigation, login, errors, toasts and link taps are passed to the
 * ActionListener given to bind().
 */
package com.selnevo.amaze.module.detail;

import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.download.DownloadManager;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Staff;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.model.user.UserRepository;
import com.selnevo.amaze.module.detail.share.TagViewHelper;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.ui.ResourceUtils;
import com.selnevo.support.ui.UiUtils;

import java.util.List;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

public class InfoViewHolder extends RecyclerView.ViewHolder {
    /**
     * Every call site checks the listener for null, so binding with a null listener simply
     * silences these callbacks.
     */
    public interface ActionListener {
        void onDownloadClick();
        void onAuthorClick();
        void showError(String text);
        void showToast(int textid);
        /**
         * Consulted by download() so a finished video shows its done state instead of being queued
         * again.
         */
        boolean isDownloaded();
        void onLoginRequired();
        void onLinkClick(String text);
    }

    @BindView(R.id.title)
    TextView title;
    @BindView(R.id.downloadsize)
    TextView downloadSize;
    @BindView(R.id.download)
    ImageView downloadImage;
    @BindView(R.id.downloadtext)
    TextView downloadText;

    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @BindView(R.id.authorname)
    TextView authorName;
    @BindView(R.id.authordesp)
    TextView authorDesp;
    @BindView(R.id.subcribebtn)
    TextView subcribeButton;

    @BindView(R.id.desparea)
    View despArea;
    @BindView(R.id.desp)
    TextView desp;
    @BindView(R.id.despbrief)
    TextView despBrief;

    @BindView(R.id.indexarea)
    View indexArea;
    @BindView(R.id.owner)
    TextView owner;
    @BindView(R.id.staff)
    TextView staff;
    @BindView(R.id.tags)
    ViewGroup tagsView;

    private ActionListener listener;

    /**
     * True while a follow or unfollow request is in flight; subcribe() returns early meanwhile so
     * taps can't send overlapping requests, and both result callbacks reset it.
     */
    private boolean subscribing = false;
    /**
     * Set only by bind() with a non-null card; subcribe() and download() dereference it directly.
     */
    private Card card;

    public InfoViewHolder(View itemView) {
        super(itemView);
    }

    @Override
    protected void finalize() throws Throwable {
        if (downloadTimer != null) {
            downloadTimer.cancel();
            downloadTimer = null;
        }
        super.finalize();
    }

    @OnClick
    public void subcribe() {
        // Taps do nothing when the card has no author or a request is already pending.
        if (card.getAuthor() == null || subscribing) {
            return;
        }

        // A positive isFollowing value means already followed, so this branch unfollows; unlike
        // following, it does not require login.
        if (card.getAuthor().getIsFollowing() > 0) {
            EventFactory.createEvent("unsubscribe").putParam("target", card.getAuthor().getLeappId()).putParam("from", "homepage").send();
            subscribing = true;
            UserRepository.getInstance().unfollow(card.getAuthor().getLeappId(), new HttpUtils.ResultListener<Void>() {
                @Override
                public void onError(String errmsg) {
                    subscribing = false;
                    showError(errmsg);
                }

                @Override
                public void onSuccess(Void data) {
                    subscribing = false;

                    subcribeButton.setText(R.string.follow_ta);
                    card.getAuthor().setIsFollowing(0);
                    // The local fan count drops by one but is clamped at zero, e.g. 0 stays 0
                    // rather than becoming -1.
                    int fans = card.getAuthor().getFansCount() - 1;
                    if (fans < 0) {
                        fans = 0;
                    }
                    card.getAuthor().setFansCount(fans);
                }
            });
        } else {
            // Not logged in: hand off to the listener without sending an event or a request.
            if (!AccountManager.getInstance().isLoggedIn()) {
                if (listener != null) {
                    listener.onLoginRequired();
                }
                return;
            }

            EventFactory.createEvent("subscribe").putParam("target", card.getAuthor().getLeappId()).putParam("from", "homepage").send();
            subscribing = true;
            UserRepository.getInstance().follow(card.getAuthor().getLeappId(), new HttpUtils.ResultListener<Void>() {
                @Override
                public void onError(String errmsg) {
                    subscribing = false;
                    showError(errmsg);
                }

                @Override
                public void onSuccess(Void data) {
                    subscribing = false;

                    subcribeButton.setText(R.string.has_followed);
                    card.getAuthor().setIsFollowing(1);
                    card.getAuthor().setFansCount(card.getAuthor().getFansCount() + 1);
                }
            });
        }
    }

    @OnClick
    public void viewDownload() {
        if (listener != null) {
            listener.onDownloadClick();
        }
    }

    @OnClick
    public void viewAuthor() {
        if (listener != null) {
            listener.onAuthorClick();
        }
    }

    @OnClick
    public void download() {
        if (!HttpUtils.isNetworkAvailable(itemView.getContext())) {
            showToast(R.string.no_network);
        } else if (!HttpUtils.isWifiConnected(itemView.getContext())) {
            showToast(R.string.need_wifi);
        } else if (listener != null && listener.isDownloaded()) {
            downloadImage.setImageResource(R.mipmap.index_downloaded);
            downloadText.setText(R.string.video_is_downloaded);
        } else if (DownloadManager.getInstance().addDownload(card, itemView.getContext())) {
            EventFactory.createEvent("download").putParam("video_id", card.getDisplayId()).send();
            downloadImage.setImageResource(R.mipmap.index_downloading);
            downloadText.setText(R.string.video_is_downloading);
            startDownloadPolling();
        }
    }

    private void startDownloadPolling() {
        // Replaces any running timer, then posts a check every 500 ms after an initial 500 ms
        // delay. The check goes through the handler so view updates leave the timer thread. The
        // Timer runs as a daemon.
        if (downloadTimer != null) {
            downloadTimer.cancel();
        }
        downloadTimer = new Timer(true);
        downloadTimer.schedule(new TimerTask() {
            @Override
            public void run() {
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        // A tick posted before bind dropped the timer is ignored.
                        if (downloadTimer == null) {
                            return;
                        }
                        // Check order: an existing saved file wins, then the manager's
                        // isDownloaded check, which this code shows as in progress; otherwise the
                        // idle state. The first and last branches stop the timer.
                        if (isCardDownloaded(card)) {
                            // 已经下载过了
                            downloadSize.setText(null);
                            downloadImage.setImageResource(R.mipmap.index_downloaded);
                            downloadText.setText(R.string.video_is_downloaded);
                            downloadTimer.cancel();
                        } else if (DownloadManager.getInstance().isDownloaded(card)) {
                            // 正在下载
                            downloadImage.setImageResource(R.mipmap.index_downloading);
                            downloadText.setText(R.string.video_is_downloading);
                            if (card != null) {
                                int progress = DownloadManager.getInstance().getProgress(card.getDisplayId());
                                // The value is shown with one decimal place by splitting it at 10,
                                // so 457 displays as 45.7%.
                                downloadSize.setText((progress / 10) + "." + (progress % 10) + "%");
                            } else {
                                downloadSize.setText(null);
                            }
                        } else {
                            // 还没开始下载, 可以下载
                            downloadSize.setText(null);
                            downloadImage.setImageResource(R.mipmap.index_download);
                            downloadText.setText(R.string.download_video);
                            downloadTimer.cancel();
                        }
                    }
                });
            }
        }, 500, 500);
    }

    /**
     * Created together with the holder, so posted ticks run on the looper of the thread that
     * constructed it.
     */
    private Handler handler = new Handler();
    /**
     * Cancelled and nulled by bind() and finalize(); the poll task itself only cancels it.
     */
    private Timer downloadTimer;

    private void showError(String text) {
        if (listener != null) {
            listener.showError(text);
        }
    }

    private void showToast(int resId) {
        if (listener != null) {
            listener.showToast(resId);
        }
    }

    /**
     * Stops polling left from a previous card first, so a recycled holder won't show another
     * card's progress. A null card returns right after that, leaving the old listener, card and
     * views unchanged. descWidth is the pixel width that the description and tags are measured
     * against.
     */
    public void bind(Card card, int descWidth, ActionListener listener) {
        if (downloadTimer != null) {
            downloadTimer.cancel();
            downloadTimer = null;
        }

        if (card == null) {
            return;
        }

        this.listener = listener;
        this.card = card;

        title.setText(card.getName());
        downloadSize.setText(null);

        // Same three-way decision as the poll, but polling starts only in the in-progress case.
        if (isCardDownloaded(card)) {
            // 已经下载过了
            downloadImage.setImageResource(R.mipmap.index_downloaded);
            downloadText.setText(R.string.video_is_downloaded);
        } else if (DownloadManager.getInstance().isDownloaded(card)) {
            // 正在下载
            downloadImage.setImageResource(R.mipmap.index_downloading);
            downloadText.setText(R.string.video_is_downloading);
            startDownloadPolling();
        } else {
            // 还没开始下载, 可以下载
            downloadImage.setImageResource(R.mipmap.index_download);
            downloadText.setText(R.string.download_video);
        }

        if (card.getAuthor() != null) {
            if (card.getAuthor().getIsFollowing() > 0) {
                subcribeButton.setText(R.string.has_followed);
            } else {
                subcribeButton.setText(R.string.follow_ta);
            }

            avatar.setImageURI(card.getAuthor().getAvatarImage());
            authorName.setText(card.getAuthor().getNickname());
            if (TextUtils.isEmpty(card.getAuthor().getIntroduction())) {
                authorDesp.setVisibility(View.GONE);
            } else {
                authorDesp.setVisibility(View.VISIBLE);
                authorDesp.setText(card.getAuthor().getIntroduction());
            }
            subcribeButton.setVisibility(View.VISIBLE);
        } else {
            // The cast selects the String overload of setImageURI.
            avatar.setImageURI((String)null);
            authorName.setText(null);
            authorDesp.setText(null);
            // INVISIBLE keeps the button's space in the layout, unlike GONE.
            subcribeButton.setVisibility(View.INVISIBLE);
        }

        // Owner, staff and index area are hidden on every bind and shown below only when data
        // exists, so a recycled holder drops the previous card's values.
        owner.setVisibility(View.GONE);
        indexArea.setVisibility(View.GONE);
        staff.setVisibility(View.GONE);

        if (TextUtils.isEmpty(card.getDescription())) {
            despArea.setVisibility(View.GONE);
        } else {
            despArea.setVisibility(View.VISIBLE);
            desp.setText(card.getDescription());
            // Exact width with unspecified height yields the full wrapped height of the
            // description.
            desp.measure(View.MeasureSpec.makeMeasureSpec(descWidth, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));

            // Text taller than 40 dp is collapsed into a brief version ending in "..." plus the
            // "more" string; shorter text is shown whole.
            if (desp.getMeasuredHeight() > UiUtils.dpToPx(despBrief.getContext(), 40.0F)) {
                // 太长了
                despBrief.setVisibility(View.VISIBLE);
                desp.setVisibility(View.GONE);

                final String more = "..." + ResourceUtils.getString(despBrief.getContext(), R.string.more);
                int threshold = UiUtils.dpToPx(despBrief.getContext(), 35.0F);
                int valid = 0;

                // desp is used as a measuring surface: the prefix grows three characters at a time
                // with the suffix appended, and the last length that stayed within 35 dp is kept.
                // Example: if the 12-character prefix is the first to exceed it, valid is 9. If
                // none exceeds it, valid stays 0 and the brief shows only the suffix.
                for (int i = 3; i < card.getDescription().length(); i += 3) {
                    String text = card.getDescription().substring(0, i) + more;
                    desp.setText(text);
                    desp.measure(View.MeasureSpec.makeMeasureSpec(descWidth,
                            View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
                    if (desp.getMeasuredHeight() > threshold) {
                        valid = i - 3;
                        break;
                    }
                }
                // Restores the full text after the measuring loop overwrote it.
                desp.setText(card.getDescription());
                String text = card.getDescription().substring(0, valid) + more;

                SpannableStringBuilder ssb = new SpannableStringBuilder(text);
                // Colours only the "more" label: the span starts after the three dots that follow
                // the prefix, so with valid 9 it runs from index 12 to the end.
                ssb.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(despBrief.getContext(), R.color.linkColor)), valid + 3, text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                despBrief.setText(ssb);

                // Tapping either view swaps which one is visible, toggling between the brief and
                // full text.
                despBrief.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        despBrief.setVisibility(View.GONE);
                        desp.setVisibility(View.VISIBLE);
                    }
                });
                desp.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        despBrief.setVisibility(View.VISIBLE);
                        desp.setVisibility(View.GONE);
                    }
                });
            } else {
                despBrief.setVisibility(View.GONE);
                desp.setVisibility(View.VISIBLE);
                // Clears a toggle listener left over from an earlier long description.
                desp.setOnClickListener(null);
            }
        }

        boolean staffBound = false;
        if (card.getDetail() != null) {
            if (!TextUtils.isEmpty(card.getDetail().getOwner())) {
                owner.setVisibility(View.VISIBLE);
                owner.setText(card.getDetail().getOwner());
            }

            final List<Staff> staffList = card.getDetail().getStaff();
            if (staffList != null && staffList.size() > 0) {
                StringBuilder sb = new StringBuilder();
                // One line per staff entry in the form "role: name", joined by newlines.
                sb.append(staffList.get(0).getRole() + ": " + staffList.get(0).getName());
                for (int i = 1; i < staffList.size(); i++) {
                    sb.append("\n" + staffList.get(i).getRole() + ": " + staffList.get(i).getName());
                }
                staff.setVisibility(View.VISIBLE);

                final String temp = sb.toString();
                SpannableStringBuilder ssb = new SpannableStringBuilder(temp);
                // Names are split on comma, space or full-width comma so each listed person can
                // become a separate link.
                Pattern pattern = Pattern.compile("[, ，]");
                for (int i = 0; i < staffList.size(); i++) {
                    String[] tokens = pattern.split(staffList.get(i).getName());
                    for (int j = 0; j < tokens.length; j++) {
                        // Each trimmed token is linked at its first occurrence anywhere in the
                        // combined text; tokens that aren't found get no span.
                        final int start = temp.indexOf(tokens[j].trim());
                        if (start >= 0) {
                            final int end = start + tokens[j].trim().length();
                            ssb.setSpan(new LinkSpan(tokens[j].trim(), new LinkSpan.UrlClickCallback() {
                                @Override
                                public void onUrlClick(String url) {
                                    if (listener != null) {
                                        listener.onLinkClick(url);
                                    }
                                }
                            }), start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                        }
                    }
                }
                this.staff.setText(ssb);
                // Without LinkMovementMethod the spans would be drawn but would not receive taps.
                this.staff.setMovementMethod(LinkMovementMethod.getInstance());
                staffBound = true;
            }
        }

        // Tags or bound staff make the index area visible; with staff but no tags, the tag
        // container is hidden. An owner alone leaves the index area hidden.
        if (card.getTags() != null && card.getTags().size() > 0) {
            bindTags(card, descWidth);
            tagsView.setVisibility(View.VISIBLE);
            indexArea.setVisibility(View.VISIBLE);
        } else if (staffBound) {
            tagsView.setVisibility(View.GONE);
            indexArea.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Counts as downloaded only when the manager has a saved path for the card's display id and
     * that file exists; a null card, a null path or a missing file gives false.
     */
    private boolean isCardDownloaded(Card card) {
        if (card != null) {
            String file = DownloadManager.getInstance().getSavedFileByVideoId(card.getDisplayId());
            if (file != null && FileUtils.fileExists(file)) {
                return true;
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    /**
     * TagViewHelper lays out the tags, and each created tag view gets a click handler that reports
     * its tag text through onLinkClick.
     */
    private void bindTags(Card card, int descWidth) {
        TagViewHelper.populateTags(tagsView, card.getTags(), descWidth, true, new TagViewHelper.TagCreatedListener() {
            @Override
            public void onTagCreated(final String tag, View tagView) {
                tagView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onLinkClick(tag);
                        }
                    }
                });
            }
        });
    }

    /**
     * A URLSpan drawn without underline whose click hands its text to a callback. Because onClick
     * is overridden without calling super, URLSpan's default handling does not run.
     */
    public static class LinkSpan extends URLSpan {
        interface UrlClickCallback {
            void onUrlClick(String url);
        }

        private String url;
        private UrlClickCallback callback;

        public LinkSpan(String url, UrlClickCallback callback) {
            super(url);
            this.url = url;
            this.callback = callback;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            ds.setUnderlineText(false);
        }

        @Override
        public void onClick(View view) {
            if (callback != null) {
                callback.onUrlClick(url);
            }
        }
    }
}
