/*
 * Displays the comments of a Card received as extra data and lets the signed-in user add comments
 * or replies. A CommentPresenter built in onCreate sends the list adapter back through a
 * CommentAdapterEvent, and sending a comment posts an AddCommentEvent on the app component. A
 * CommentReplyEvent puts a highlighted prefix ending in the author's nickname at the start of the
 * input and records the target comment; the text watcher cancels the reply when that prefix is
 * edited away. isReplying, replyPrefix and replyTo are shared by the watcher, reply() and
 * addComment(), and are set or cleared together.
 */
package com.selnevo.amaze.module.detail;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.squareup.otto.Subscribe;

import com.selnevo.amaze.R;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Comment;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.detail.event.AddCommentEvent;
import com.selnevo.amaze.module.detail.event.CommentAdapterEvent;
import com.selnevo.amaze.module.detail.event.CommentReplyEvent;
import com.selnevo.support.ui.ResourceUtils;
import com.selnevo.support.ui.UiUtils;

public class CommentActivity extends BaseActivity {
    @BindView(R.id.comment_list_view)
    RecyclerView commentListView;
    @BindView(R.id.comment)
    EditText commentEdit;
    @BindView(R.id.empty)
    View emptyView;
    /**
     * The layout may not contain this view, so it and its close handler are optional.
     */
    @Nullable
    @BindView(R.id.background)
    View background;

    private boolean isReplying = false;
    private String replyPrefix = null;
    private Comment replyTo = null;

    @Override
    protected void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Object card = getExtraData();
        // A missing extra also fails instanceof, so the activity finishes before inflating; the
        // return stops the rest of setup from running after finish().
        if (!(card instanceof Card)) {
            finish();
            return;
        }

        setContentView(R.layout.activity_comment);
        ButterKnife.bind(this);
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        commentListView.setLayoutManager(layoutManager);
        // The presenter is not kept here; it hands its adapter back through setupAdapter.
        new CommentPresenter(this, (Card) card, emptyView, layoutManager);
        commentEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                boolean cancelReply = false;
                // Editing away the reply prefix cancels the reply
                if (isReplying) {
                    String content = s.toString();
                    // setText("") below fires this watcher again, but isReplying is already false
                    // and empty text is within the limit, so the nested call does nothing.
                    if (replyPrefix == null || !content.startsWith(replyPrefix)) {
                        isReplying = false;
                        replyPrefix = null;
                        replyTo = null;
                        commentEdit.setText("");
                        cancelReply = true;
                    }
                }

                // The limit is measured with StringUtils.displayWidth rather than character count;
                // the caret is moved to the end of the truncated text.
                if (!cancelReply && StringUtils.displayWidth(s.toString()) > 140) {
                    String text = StringUtils.truncateToWidth(s.toString(), 140);
                    commentEdit.setText(text);
                    commentEdit.setSelection(text.length());
                    showToast(R.string.comment_too_long);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }


    @OnClick(R.id.background)
    public void close() {
        finish();
    }

    @OnClick(R.id.send_btn)
    public void addComment() {
        AccountManager.getInstance().fetchUser(new AccountManager.UserCallback() {
            @Override
            public void onUser(User user) {
                if (user == null) {
                    // With no signed-in user the draft is left in place and the login screen is
                    // opened.
                    CommentActivity.this.navigate("amaze://login");
                } else {
                    UserInfo userInfo = new UserInfo();
                    userInfo.setAvatarImage(user.getUserInfo().getAvatarImage());
                    userInfo.setNickname(user.getUserInfo().getNickname());
                    userInfo.setLeappId(user.getUserInfo().getLeappId());

                    String content = commentEdit.getText().toString();
                    // Only the text after the prefix is sent: replying to Tom with the prefix
                    // followed by "Tom: hi" sends "hi" with replyTo set to Tom's comment.
                    if (isReplying) {
                        if (replyPrefix != null && content.startsWith(replyPrefix)) {
                            content = content.substring(replyPrefix.length());
                        }
                        isReplying = false;
                        replyPrefix = null;
                    } else {
                        // A plain comment clears replyTo so a target left over from an earlier
                        // reply is not attached.
                        replyTo = null;
                    }
                    // A reply holding only its prefix becomes empty here, so it is rejected with a
                    // toast and the reply state is still cleared.
                    if (TextUtils.isEmpty(content)) {
                        showToast(R.string.comment_empty);
                    } else {
                        getAppComponent().post(new AddCommentEvent(content, userInfo, replyTo));
                    }
                    // Input and reply target are reset whether or not an event was posted;
                    // isReplying is already false, so the watcher ignores this clear.
                    replyTo = null;
                    commentEdit.setText("");
                    UiUtils.hideKeyboard(commentEdit);
                }
            }
        });
    }

    @Override
    public int getEnterAnim() {
        return R.anim.no_move;
    }

    @Override
    public int getExitAnim() {
        return R.anim.slide_bottom_out;
    }

    @Subscribe
    public void setupAdapter(CommentAdapterEvent event) {
        commentListView.setAdapter(event.getAdapter());
    }

    @Subscribe
    public void reply(CommentReplyEvent event) {
        // A reply needs the author's nickname to build the prefix, so events without an author are
        // ignored.
        if (event.getReplyTo() == null || event.getReplyTo().getAuthor() == null) {
            return;
        }
        replyPrefix = ResourceUtils.getString(this, R.string.reply_prefix) +
                event.getReplyTo().getAuthor().getNickname() + ": ";
        String fullText = commentEdit.getText().toString();
        // When already replying, the current text begins with the old prefix and is dropped so
        // prefixes do not stack; otherwise a typed draft is kept after the new prefix.
        if (isReplying || fullText == null) {
            fullText = "";
        }

        replyTo = event.getReplyTo();
        // replyPrefix was updated before this setText because, while a reply is active, the
        // watcher checks the new text against replyPrefix and an old prefix would cancel the
        // reply.
        commentEdit.setText(StringUtils.highlightKeyword(this, replyPrefix + fullText, replyPrefix));
        commentEdit.setSelection(commentEdit.length());
        isReplying = true;
        UiUtils.showKeyboard(commentEdit);
    }
}
