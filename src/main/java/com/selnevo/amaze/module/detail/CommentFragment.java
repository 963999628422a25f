/*
 * Shows a card's detail in one scrolling list: an info row at position 0, one row per timeline
 * entry, the loaded comments, an optional load-more row and a closing end row, plus an edit field
 * for posting comments and replies. setCard fixes where comments begin (commentStartPosition) and
 * restarts paging. onCreateView builds the paged comment list and an adapter whose row types come
 * from getItemType, and onResume refreshes comments and applies pending scrolls. The reply fields
 * are shared by the text watcher, setReplyTo and sendComment, and taps in the info and timeline
 * rows are forwarded to the CommentListener.
 */
package com.selnevo.amaze.module.detail;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.BaseFragment;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Comment;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.Staff;
import com.selnevo.amaze.model.models.Timeline;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.ResourceUtils;
import com.selnevo.support.ui.UiUtils;

public class CommentFragment extends BaseFragment {
    @BindView(R.id.comment)
    EditText commentEdit;

    @BindView(R.id.recyclerview)
    RecyclerView recyclerView;

    @BindView(R.id.commentbar)
    View commentBar;

    private Card card;
    private CommentListener listener;
    /**
     * Width handed to the info row: the portrait screen width (height pixels in landscape) minus
     * 27dp, set once in onCreateView.
     */
    private int commentWidth;
    /**
     * True while the edit field holds a reply; the text must then start with replyPrefix, or the
     * text watcher drops the reply and clears the field.
     */
    private boolean replying = false;
    private String replyPrefix = null;
    /**
     * Comment being answered; sendComment keeps it after resetting replying, so the new comment
     * can still carry its author.
     */
    private Comment replyTo = null;
    /**
     * Adapter position of the first comment row: 1 for the info row plus the timeline size, for
     * example 4 with three timeline entries. Only setCard recomputes it.
     */
    private int commentStartPosition;

    /**
     * Comments loaded so far; the value of flushPending() is used throughout as their count. Null
     * until onCreateView builds it.
     */
    private PagedList<Comment> comments;
    private LinearLayoutManager layoutManager;
    /**
     * Scroll requests that wait for the list to be ready. They are applied in onSuccess or
     * onResume.
     */
    private boolean scrollToCommentPending = false;
    /**
     * Set when a different card arrives; onResume then scrolls to the top once and clears it.
     */
    private boolean scrollToTopPending = false;

    /**
     * Holder for the end row (type 4); emptyView is shown only when no comments are loaded.
     */
    public static class EmptyViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.empty)
        public View emptyView;

        public EmptyViewHolder(View itemView) {
            super(itemView);
        }
    }


    /**
     * Holder for one timeline row (type 1); for the entry judged to be playing, the title is
     * coloured and playImageView is shown.
     */
    public static class TimelineViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.title)
        public TextView title;
        @BindView(R.id.owner)
        public TextView owner;
        @BindView(R.id.time)
        public TextView time;
        @BindView(R.id.staff)
        public TextView staff;
        @BindView(R.id.playimage)
        public ImageView playImageView;

        public TimelineViewHolder(View itemView) {
            super(itemView);

        }
    }

    /**
     * Holder for a comment row (type 2); the type 3 load-more row also uses it, without binding
     * its views.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        public SimpleDraweeView avatar;
        @BindView(R.id.nickname)
        public TextView nickName;
        @BindView(R.id.time)
        public TextView time;
        @BindView(R.id.content)
        public TextView content;
        @BindView(R.id.firstline)
        public View firstLine;

        public ViewHolder(View itemView) {
            super(itemView);
        }
    }

    /**
     * Host callbacks; the fragment checks for null before each call, so having no listener is
     * allowed.
     */
    public interface CommentListener {
        void onCommentPosted();

        void onInfoTabChanged(int tab);

        void onSeek(long time);

        void onTagClicked(String tag);

        long getPlaybackTime();

        void onUrlOpened(String url);

        void onCollectClicked();

        boolean isFollowing();

        void onPlayClicked();

        void onDetailClicked();
    }

    /**
     * Set by the host that shows the panel.
     */
    public void setListener(CommentListener listener) {
        this.listener = listener;
    }

    /**
     * Acts only when the card reference changes, not when the content is equal. It recomputes
     * commentStartPosition, marks a scroll to top for the next onResume and restarts paging. The
     * null checks on comments and on the adapter let it run before onCreateView.
     */
    public void setCard(Card card) {
        if (this.card != card) {
            this.card = card;
            scrollToTopPending = true;

            // Starts at 1 for the info row; with no card or no timeline, comments begin right
            // after it.
            commentStartPosition = 1;
            if(card != null) {
                if (card.getDetail() != null && card.getDetail().getTimeline() != null) {
                    commentStartPosition += card.getDetail().getTimeline().size();
                }
            }

            if (comments != null) {
                // Drops the old card's comments, then loads the first page again through the
                // loader, which reads the card field set above.
                comments.reset();
                comments.refresh();
            }

            if (recyclerView != null && recyclerView.getAdapter() != null) {
                recyclerView.getAdapter().notifyDataSetChanged();
            }
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_comment, null);
        ButterKnife.bind(this, view);

        // In landscape heightPixels is the shorter side, so the result matches the portrait width
        // in either orientation; for example 1080 pixels minus 27dp at density 3 (81 pixels) gives
        // 999.
        commentWidth = getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? getResources().getDisplayMetrics().heightPixels : getResources().getDisplayMetrics().widthPixels;
        commentWidth -= UiUtils.dpToPx(getActivity(), 27.0F);

        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Marks that the field was just cleared; setText("") re-enters this method with
                // replying already false, and this flag makes the outer call skip the length
                // check.
                boolean cancelReply = false;
                if (replying) {
                    String text = s.toString();
                    // Deleting any part of the prefix, or a null prefix, ends the reply and wipes
                    // the whole field, not just the prefix.
                    if (replyPrefix == null || !text.startsWith(replyPrefix)) {
                        replying = false;
                        replyPrefix = null;
                        replyTo = null;

                        commentEdit.setText("");
                        cancelReply = true;
                    }
                }
                if (!cancelReply) {
                    // The limit is measured with StringUtils.displayWidth, not by character count.
                    // Above 140 the text is cut to that width, the cursor moves to the end and a
                    // toast shows; the setText call runs this watcher again on the shorter text.
                    if (StringUtils.displayWidth(s.toString()) > 140) {
                        String truncated = StringUtils.truncateToWidth(s.toString(), 140);
                        commentEdit.setText(truncated);
                        commentEdit.setSelection(truncated.length());
                        showToast(R.string.comment_too_long);
                    }
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        commentEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only the release of Enter sends a comment and is consumed; the press and all
                // other keys return false and are passed on.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_UP) {
                    sendComment();
                    return true;
                }

                return false;
            }
        });

        comments = new PagedList.Builder<Comment>()
                .setLoader(new PagedList.Loader<Comment>() {
                    @Override
                    public void load(String position, HttpUtils.ResultListener<ListData<Comment>> listener) {
                        // With no card, no request is made and the listener is never called; the list
                        // is left free, so the refresh that setCard starts can run.
                        if (card != null) {
                            VideoRepository.getInstance().loadComments(card.getDisplayId(), position, listener);
                        } else {
                            comments.endLoading();
                        }
                    }

                    @Override
                    public boolean shouldAccept(ListData<Comment> list) {
                        // Every loaded page is accepted.
                        return true;
                    }
                }).setListener(new PagedList.Listener<Comment>() {
                    @Override
                    public void onStart(PagedList<Comment> list, String position) {

                    }

                    @Override
                    public void onError(PagedList<Comment> list, String reason) {
                        showToast(reason);
                    }

                    @Override
                    public void onSuccess(PagedList<Comment> list, int messageSource) {
                        if (recyclerView.getAdapter() != null) {
                            recyclerView.getAdapter().notifyDataSetChanged();
                        }

                        // Applies the comment scroll only after data arrives, when comment rows
                        // exist; clearing the flag makes it happen once.
                        if (scrollToCommentPending) {
                            scrollToCommentPending = false;
                            layoutManager.scrollToPositionWithOffset(commentStartPosition, 0);
                            commentBar.setVisibility(View.VISIBLE);
                        }
                    }

                    @Override
                    public void onFinish(PagedList<Comment> list) {

                    }
                }).build();

        layoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(layoutManager);

        // Row types are 0 info, 1 timeline, 2 comment, 3 load-more and 4 end; getItemCount and
        // getItemType must agree on this layout.
        recyclerView.setAdapter(new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public int getItemViewType(int position) {
                return getItemType(position);
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                if (viewType == 0) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_video_info, parent, false);
                    InfoViewHolder holder = new InfoViewHolder(view);
                    ButterKnife.bind(holder, view);
                    return holder;
                } else if (viewType == 1) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_timeline, parent, false);
                    TimelineViewHolder holder = new TimelineViewHolder(view);
                    ButterKnife.bind(holder, view);
                    return holder;
                } else if (viewType == 3) {
                    // The load-more row is not bound with ButterKnife, because onBindViewHolder
                    // sets nothing on type 3 rows.
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more_alpha_view, parent, false);
                    return new ViewHolder(view);
                } else if (viewType == 4) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_comment_end_black, parent, false);
                    EmptyViewHolder holder = new EmptyViewHolder(view);
                    ButterKnife.bind(holder,view);
                    return holder;
                }

                // Any remaining type, which is 2, gets a comment row.
                View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.comment_view, parent, false);
                ViewHolder holder = new ViewHolder(view);
                ButterKnife.bind(holder, view);

                return holder;
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                int type = getItemType(position);
                if (type == 0) {
                    InfoViewHolder h = (InfoViewHolder) holder;
                    // Each callback forwards to one CommentListener method (tab, tag, follow
                    // state, play, collect, detail, URL) and does nothing without a listener;
                    // isDownloaded then answers false.
                    h.bind(card, commentWidth, new InfoViewHolder.ActionListener() {
                        @Override
                        public void showToast(int tip) {
                            if (listener != null) {
                                listener.onInfoTabChanged(tip);
                            }
                        }

                        @Override
                        public void showError(String tag) {
                            if (listener != null) {
                                listener.onTagClicked(tag);
                            }
                        }

                        @Override
                        public boolean isDownloaded() {
                            return listener != null ? listener.isFollowing() : false;
                        }

                        @Override
                        public void onAuthorClick() {
                            if (listener != null) {
                                listener.onPlayClicked();
                            }
                        }

                        @Override
                        public void onLoginRequired() {
                            if (listener != null) {
                                listener.onCollectClicked();
                            }
                        }

                        @Override
                        public void onDownloadClick() {
                            if (listener != null) {
                                listener.onDetailClicked();
                            }
                        }

                        @Override
                        public void onLinkClick(String url) {
                            if (listener != null) {
                                listener.onUrlOpened(url);
                            }
                        }
                    });
                } else if (type == 4) {
                    EmptyViewHolder h = (EmptyViewHolder) holder;
                    // The end row's empty view appears only when no comments are loaded.
                    if (comments == null || comments.flushPending() <= 0) {
                        h.emptyView.setVisibility(View.VISIBLE);
                    } else {
                        h.emptyView.setVisibility(View.GONE);
                    }
                } else if (type == 1) {
                    TimelineViewHolder h = (TimelineViewHolder) holder;
                    // Timeline rows start at position 1, so the entry index is position - 1; the
                    // bounds check leaves rows beyond the timeline unbound.
                    if (card.getDetail() != null && card.getDetail().getTimeline() != null && (position - 1) < card.getDetail().getTimeline().size()) {
                        final Timeline timeline = card.getDetail().getTimeline().get(position - 1);
                        h.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (listener != null) {
                                    listener.onSeek(timeline.getTime());
                                }
                            }
                        });
                        h.time.setText(timeline.duration());
                        h.title.setText(timeline.getTitle());
                        if (TextUtils.isEmpty(timeline.getOwner())) {
                            h.owner.setVisibility(View.GONE);
                        } else {
                            h.owner.setVisibility(View.VISIBLE);
                            h.owner.setText(timeline.getOwner());
                        }

                        if (timeline.getStaff() == null || timeline.getStaff().size() == 0) {
                            h.staff.setVisibility(View.GONE);
                        } else {
                            h.staff.setVisibility(View.VISIBLE);
                            // Staff become one "role: name" line each, in list order.
                            StringBuilder builder = new StringBuilder();
                            builder.append(timeline.getStaff().get(0).getRole() + ": " + timeline.getStaff().get(0).getName());
                            for (int i = 1; i < timeline.getStaff().size(); i++) {
                                Staff item = timeline.getStaff().get(i);
                                builder.append("\n" + item.getRole() + ": " + item.getName());
                            }
                            h.staff.setText(builder.toString());
                        }

                        // Without a listener playbackTime stays -1, so only entries with a time
                        // below 4 can count as started.
                        long playbackTime = -1;
                        if (listener != null) {
                            playbackTime = listener.getPlaybackTime();
                        }
                        // An entry is playing when it starts before playbackTime + 5 and the next
                        // entry does not. For example, at playback 100 with entries at 0, 60 and
                        // 110, only the entry at 60 is highlighted: 0 is followed by 60 < 105, and
                        // 110 is not below 105.
                        boolean playing = false;
                        if (timeline.getTime() < playbackTime + 5) { // 5s锁定区
                            playing = true;
                        }
                        // position indexes the next entry, because the current one sits at
                        // position - 1; the size check keeps the last entry playing once it has
                        // started.
                        if (playing && position < card.getDetail().getTimeline().size()) { // 不是最后一个
                            if (card.getDetail().getTimeline().get(position).getTime() < playbackTime + 5) {
                                playing = false;
                            }
                        }

                        if (playing) {
                            h.title.setTextColor(ResourceUtils.getColor(h.title.getContext(), R.color.linkColor));
                            h.playImageView.setVisibility(View.VISIBLE);
                            h.playImageView.setImageResource(R.mipmap.detail_watch);
                        } else {
                            h.title.setTextColor(ResourceUtils.getColor(h.title.getContext(), R.color.textLightWhite));
                            h.playImageView.setVisibility(View.INVISIBLE);
                        }
                    }
                } else if (type == 2) {
                    final Comment comment = getCommentAt(position);
                    if (comment != null) {
                        ViewHolder h = (ViewHolder) holder;
                        // The separator line shows only on the first comment row.
                        if (position == commentStartPosition) {
                            h.firstLine.setVisibility(View.VISIBLE);
                        } else {
                            h.firstLine.setVisibility(View.GONE);
                        }
                        Uri avatar = null;
                        String nickName = null;
                        if (comment.getAuthor() != null) {
                            if (comment.getAuthor().getAvatarImage() != null) {
                                avatar = Uri.parse(comment.getAuthor().getAvatarImage());
                            }
                            nickName = comment.getAuthor().getNickname();
                        }
                        // A null Uri is passed when the author or the avatar is missing.
                        h.avatar.setImageURI(avatar);
                        h.avatar.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (comment.getAuthor() != null) {
                                    // An avatar tap logs a view_user event with the author's id
                                    // and opens the user-info screen for that author; comments
                                    // without an author do nothing.
                                    EventFactory.createEvent("view_user")
                                            .putParam("from", "comment")
                                            .putParam("target", comment.getAuthor().getLeappId())
                                            .send();

                                    navigate("amaze://userinfo", comment.getAuthor());
                                }
                            }
                        });
                        h.nickName.setText(nickName);

                        if (comment.getReplyTo() == null) {
                            h.content.setText(comment.getMessage());
                        } else {
                            // A reply is shown as the reply prefix plus the answered nickname, and
                            // highlightKeyword colours the first case-insensitive match of that
                            // nickname.
                            String prefix = ResourceUtils.getString(getActivity(), R.string.reply_prefix) + comment.getReplyTo().getNickname() + ": ";
                            h.content.setText(highlightKeyword(h.content.getContext(), prefix + comment.getMessage(), comment.getReplyTo().getNickname()));
                        }
                        h.time.setText(StringUtils.formatRelativeTime(comment.getTime()));
                        // Tapping a comment starts a reply to its author through setReplyTo.
                        h.itemView.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                setReplyTo(comment);
                            }
                        });
                    }
                }

                // Requests the next page when the bound position equals the loaded comment count
                // while more pages remain.
                if (position == comments.flushPending() && comments.hasMore()) {
                    comments.loadMore();
                }
            }

            @Override
            public int getItemCount() {
                // Total is the timeline size plus 2 (info and end) with no comments, comments + 3
                // (adding the load-more row) while more remain, and comments + 2 otherwise.
                // Example: 3 timeline entries and 10 comments with more pending give 16 rows: 0
                // info, 1-3 timeline, 4-13 comments, 14 load-more and 15 end.
                int count = 0;
                if (card != null) {
                    if (card.getDetail() != null && card.getDetail().getTimeline() != null) {
                        count = card.getDetail().getTimeline().size();
                    }
                }

                if (comments.flushPending() == 0) {
                    count += 2;
                } else if (comments.hasMore()) { // loading
                    count += comments.flushPending() + 3;
                } else { // 没有更多
                    count += comments.flushPending() + 2;
                }

                return count;
            }
        });

        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Checks on every scroll whether comment rows are in view.
                updateCommentBarVisibility();
                super.onScrolled(recyclerView, dx, dy);
            }
        });

        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // Reloads comments on every resume, not only the first.
        comments.refresh();

        // The comment-scroll flag is not cleared here; onSuccess clears it after data arrives and
        // scrolls again then.
        if (scrollToCommentPending) {
            layoutManager.scrollToPositionWithOffset(commentStartPosition, 0);
            commentBar.setVisibility(View.VISIBLE);
        } else {
            // The scroll to top happens once per setCard.
            if (scrollToTopPending) {
                layoutManager.scrollToPositionWithOffset(0, 0);
            }
            updateCommentBarVisibility();
            scrollToTopPending = false;
        }
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Returns a copy of source with the first case-insensitive match of key coloured with
     * linkColor. It returns null for a null source, and plain text when the key is null or absent.
     * Example: source "Re Ann: hi" with key "ann" colours indices 3 to 6 (end exclusive).
     */
    public SpannableStringBuilder highlightKeyword(Context context, String source, String key) {
        SpannableStringBuilder builder = source == null ? null : new SpannableStringBuilder(source);
        if (key != null && source != null) {
            int keyIndex = source.toLowerCase().indexOf(key.toLowerCase());
            if (keyIndex >= 0) {
                builder.setSpan(new ForegroundColorSpan(ResourceUtils.getColor(context, R.color.linkColor)), keyIndex, keyIndex + key.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            }
        }

        return builder;
    }

    /**
     * Rebinds every row, which also recomputes the timeline highlight from the listener's current
     * playback time.
     */
    public void refresh() {
        if (recyclerView.getAdapter() != null) {
            recyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * The comment bar shows once the last visible row reaches the first comment row, for example
     * row 4 with three timeline entries. It hides while only info and timeline rows are in view.
     */
    private void updateCommentBarVisibility() {
        int position = layoutManager.findLastVisibleItemPosition();
        if (position >= commentStartPosition) {
            commentBar.setVisibility(View.VISIBLE);
        } else {
            commentBar.setVisibility(View.GONE);
        }
    }

    /**
     * Maps a position onto the layout counted in getItemCount. The timeline type needs a non-empty
     * timeline, the end row is recognised by being last, and any row left between the comments and
     * the end is the load-more row. It asks the adapter for its count, so it is valid only once
     * the adapter is set.
     */
    private int getItemType(int position) {
        if (position == 0) {
            return 0;
        } else if (card != null && card.getDetail() != null && card.getDetail().getTimeline() != null && card.getDetail().getTimeline().size() > 0 && position < commentStartPosition) {
            return 1;
        } else if (position < commentStartPosition + comments.flushPending()) {
            return 2;
        } else if (position == (recyclerView.getAdapter().getItemCount() - 1)) {
            return 4;
        } else {
            return 3;
        }
    }

    /**
     * Starts or switches a reply. Text from an earlier reply is dropped, while a plain draft is
     * kept after the new prefix. replyPrefix is set before setText, so a watcher run with replying
     * still true sees text starting with the new prefix. replying becomes true only afterwards, so
     * a first reply is not cancelled during setText.
     */
    private void setReplyTo(Comment comment) {
        if (comment == null || comment.getAuthor() == null) {
            return;
        }
        replyPrefix = ResourceUtils.getString(getActivity(), R.string.reply_prefix) + comment.getAuthor().getNickname() + ": ";
        String text = commentEdit.getText().toString();
        if (replying || text == null) {
            text = "";
        }

        replyTo = comment;
        // StringUtils.highlightKeyword colours the whole prefix; the cursor then goes to the end.
        commentEdit.setText(StringUtils.highlightKeyword(getActivity(), replyPrefix + text, replyPrefix));
        commentEdit.setSelection(commentEdit.length());
        replying = true;
        UiUtils.showKeyboard(commentEdit);
    }

    /**
     * Posts the field's text for the current card. It needs a logged-in account and non-blank
     * text; otherwise only a toast shows. On success the new comment is inserted locally at the
     * top of the list instead of reloading it.
     */
    public void sendComment() {
        if (!AccountManager.getInstance().isLoggedIn()) {
            UiUtils.hideKeyboard(commentEdit);
            showToast(R.string.login_befor_comment);
        } else {
            String comment = commentEdit.getText().toString();

            if (comment == null || comment.trim().length() == 0) {
                showToast(R.string.comment_empty);
            } else {
                // fetchUser's callback fills this shared object whenever it runs; the local
                // comment below holds the same reference and so carries the user's avatar,
                // nickname and id from then on.
                final UserInfo userInfo = new UserInfo();
                AccountManager.getInstance().fetchUser(new AccountManager.UserCallback() {
                    @Override
                    public void onUser(User user) {
                        if (user != null) {
                            userInfo.setAvatarImage(user.getUserInfo().getAvatarImage());
                            userInfo.setNickname(user.getUserInfo().getNickname());
                            userInfo.setLeappId(user.getUserInfo().getLeappId());
                        }
                    }
                });

                // Strips the reply prefix before sending; replyTo is kept here so the comment can
                // still be linked to its author below.
                if (replying) {
                    if (replyPrefix != null && comment.startsWith(replyPrefix)) {
                        comment = comment.substring(replyPrefix.length());
                    }
                    replying = false;
                    replyPrefix = null;
                } else {
                    // A leftover replyTo from an abandoned reply must not attach to a plain
                    // comment.
                    replyTo = null;
                }

                // The stripped text is empty when only the prefix was entered.
                if (TextUtils.isEmpty(comment)) {
                    showToast(R.string.comment_empty);
                } else {
                    String replyToLeappId = null;

                    final Comment comment1 = new Comment();
                    comment1.setAuthor(userInfo);
                    comment1.setMessage(comment);
                    if (replyTo != null && replyTo.getAuthor() != null) {
                        replyToLeappId = replyTo.getAuthor().getLeappId();
                        comment1.setReplyTo(replyTo.getAuthor());
                    }
                    // Time in whole seconds since the epoch, cast to int.
                    comment1.setTime((int)(System.currentTimeMillis() / 1000));

                    VideoRepository.getInstance().addComment(card.getDisplayId(), comment, replyToLeappId, new HttpUtils.ResultListener<Void>() {
                        @Override
                        public void onError(String reason) {
                            showToast(reason);
                        }

                        @Override
                        public void onSuccess(Void data) {
                            // The insert at index 0 makes the comment the first comment row, which
                            // the scroll below brings to the top; the card's count and the
                            // listener are updated as well.
                            comments.addAt(0, comment1);
                            if (card != null) {
                                card.setCommentCount(card.getCommentCount() + 1);
                            }
                            if (listener != null) {
                                listener.onCommentPosted();
                            }
                            if (recyclerView.getAdapter() != null) {
                                recyclerView.getAdapter().notifyDataSetChanged();
                            }
                            layoutManager.scrollToPositionWithOffset(commentStartPosition, 0);
                        }
                    });

                    // The field is cleared as soon as the request is sent, without waiting for its
                    // result; replying is already false, so the watcher does not treat this as a
                    // cancelled reply.
                    commentEdit.setText("");
                    replyTo = null;
                    UiUtils.hideKeyboard(commentEdit);
                }
            }
        }
    }

    /**
     * Turns an adapter position into a comment index by subtracting commentStartPosition; for
     * example position 6 with start 4 gives index 2. Positions outside the loaded comments give
     * null.
     */
    private Comment getCommentAt(int position) {
        if (comments == null) {
            return null;
        }
        position -= commentStartPosition;
        if (position < 0 || position >= comments.flushPending()) {
            return null;
        }
        return comments.get(position);
    }

}
