/*
 * Shows a card's comments in a RecyclerView and lets the user add comments. A PagedList fetches
 * pages through VideoRepository by the card's display id. An anonymous adapter shows the list in
 * reverse, and when more pages exist it puts a load row at position 0 that fetches the next page
 * as soon as it is bound. The adapter is handed to its host by posting a CommentAdapterEvent on
 * the app bus. An AddCommentEvent subscriber inserts the new comment locally and then sends it to
 * the server. Here flushPending() is used as the number of loaded comments.
 */
package com.selnevo.amaze.module.detail;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.squareup.otto.Subscribe;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.common.Dialogs;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Comment;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.module.detail.event.AddCommentEvent;
import com.selnevo.amaze.module.detail.event.CommentAdapterEvent;
import com.selnevo.amaze.module.detail.event.CommentReplyEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.ResourceUtils;

public class CommentPresenter extends LifecycleDelegate {

    /**
     * Supplies the display id for loading and posting comments and the author id that selects the
     * "me" layout; addComment also bumps its comment count.
     */
    private Card card;
    /**
     * Index 0 holds the comment inserted by addComment, and getComment maps it to the last row.
     */
    private PagedList<Comment> comments;
    /**
     * Used by both the load callback and addComment to scroll after the data changes.
     */
    private StaggeredGridLayoutManager layoutManager;
    /**
     * Assigned only after comments.refresh() has been started, so onSuccess skips notifying and
     * scrolling while this is still null.
     */
    private RecyclerView.Adapter adapter;

    /**
     * emptyView is shown or hidden each time getItemCount runs.
     */
    public CommentPresenter(final LifecycleHost host, final Card card, final View emptyView, StaggeredGridLayoutManager layoutManager) {
        super(host);
        this.card = card;
        this.layoutManager = layoutManager;
        // The loader passes the PagedList's afterId cursor straight to the repository, and
        // shouldAccept returns true, so every page that arrives is kept.
        comments = new PagedList.Builder<Comment>()
                .setLoader(new PagedList.Loader<Comment>() {
                    @Override
                    public void load(String afterId, HttpUtils.ResultListener<ListData<Comment>> listener) {
                        VideoRepository repository = VideoRepository.getInstance();
                        repository.loadComments(card.getDisplayId(), afterId, listener);
                    }

                    @Override
                    public boolean shouldAccept(ListData<Comment> listData) {
                        return true;
                    }
                })
                .setListener(new PagedList.Listener<Comment>() {
                    @Override
                    public void onStart(PagedList<Comment> pagedList, String afterId) {

                    }

                    @Override
                    public void onError(PagedList<Comment> pagedList, String errorMsg) {
                        showToast(errorMsg);
                    }

                    @Override
                    public void onFinish(PagedList<Comment> pagedList) {

                    }

                    @Override
                    public void onSuccess(PagedList<Comment> pagedList, int index) {
                        // Takes the first branch when index equals the loaded count (for example
                        // index 20 with 20 comments) and scrolls to row 19 with a large negative
                        // offset. Any other index puts that row at the top edge.
                        if (adapter != null) {
                            if (index == pagedList.flushPending()) {
                                adapter.notifyDataSetChanged();
                                CommentPresenter.this.layoutManager.scrollToPositionWithOffset(index - 1, -10000);
                            } else {
                                adapter.notifyDataSetChanged();
                                CommentPresenter.this.layoutManager.scrollToPositionWithOffset(index, 0);
                            }
                        }
                    }
                })
                .build();
        // Starts loading the first page before the adapter exists.
        comments.refresh();
        adapter = new RecyclerView.Adapter() {
            @Override
            public int getItemViewType(int position) {
                // Type 3 is the load row. Type 0 is a comment whose author's leappId equals the
                // card author's leappId. Type 1 covers every other case, including a null comment
                // or any missing author or id.
                if (position == 0 && comments != null && comments.hasMore()) {
                    return 3;
                } else {
                    Comment comment = getComment(position);
                    boolean isMe = card.getAuthor() != null
                            && card.getAuthor().getLeappId() != null
                            && comment != null
                            && comment.getAuthor() != null
                            && comment.getAuthor().getLeappId() != null
                            && card.getAuthor().getLeappId().equals(comment.getAuthor().getLeappId());
                    return isMe ? 0 : 1;
                }
            }

            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                ViewHolder holder;
                // The load row is never bound by ButterKnife, so its holder's view fields stay
                // null; onBindViewHolder reads them only for comment rows.
                if (viewType == 3) {
                    View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_view, parent, false);
                    holder = new ViewHolder(view);
                } else {
                    View view = LayoutInflater.from(parent.getContext()).inflate(viewType == 0 ? R.layout.item_comment_me : R.layout.item_comment_user, parent, false);
                    holder = new ViewHolder(view);
                    ButterKnife.bind(holder, view);
                }
                return holder;
            }

            @Override
            public void onBindViewHolder(final RecyclerView.ViewHolder holder, int position) {
                // Binding the load row requests the next page, so scrolling up to it keeps loading
                // while hasMore is true.
                if (position == 0 && comments != null && comments.hasMore()) {
                    comments.loadMore();
                } else {
                    final Comment comment = getComment(position);
                    if (holder instanceof ViewHolder) {
                        Uri avatarUri = null;
                        String nickName = null;
                        // A position that maps to no comment leaves the recycled views as they
                        // were.
                        if (comment != null) {
                            if (comment.getAuthor() != null) {
                                if (comment.getAuthor().getAvatarImage() != null) {
                                    avatarUri = Uri.parse(comment.getAuthor().getAvatarImage());
                                }
                                nickName = comment.getAuthor().getNickname();
                            }
                            ((ViewHolder) holder).avatar.setImageURI(avatarUri);
                            ((ViewHolder) holder).avatar.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    // The author is checked again when the click happens; the
                                    // click logs a view_user event and then opens the userinfo
                                    // route with that author.
                                    if (comment.getAuthor() != null) {
                                        EventFactory.createEvent("view_user").putParam("from", "comment").putParam("target", comment.getAuthor().getLeappId()).send();
                                        navigate(host.getContext2(), "amaze://userinfo", comment.getAuthor());
                                    }
                                }
                            });
                            ((ViewHolder) holder).nickName.setText(nickName);
                            // Replies are shown as the reply_prefix string, then the target's
                            // nickname, then ": " and the message.
                            if (comment.getReplyTo() == null) {
                                ((ViewHolder) holder).content.setText(comment.getMessage());
                            } else {
                                ((ViewHolder) holder).content.setText(ResourceUtils.getString(host.getContext2(), R.string.reply_prefix) + comment.getReplyTo().getNickname() + ": " + comment.getMessage());
                            }
                            ((ViewHolder) holder).time.setText(StringUtils.formatRelativeTime(comment.getTime()));
                            // Returning true consumes the long press, so the row's click listener,
                            // which starts a reply, does not fire as well.
                            holder.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                                @Override
                                public boolean onLongClick(View v) {
                                    showCopyMenu(host.getContext2(), comment);
                                    return true;
                                }
                            });
                            holder.itemView.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(final View v) {
                                    // Posts the tapped comment on the bus as the target of a
                                    // reply.
                                    getAppComponent().post(new CommentReplyEvent(comment));
                                }
                            });
                        }
                    }
                }
            }

            @Override
            public int getItemCount() {
                // Counts the loaded comments plus one load row when more pages exist: 20 comments
                // with more pages gives 21, and 0 comments with none gives 0, which shows
                // emptyView.
                int results = 0;
                if (comments != null) {
                    results = comments.flushPending();
                    if (comments.hasMore()) {
                        results++;
                    }
                }
                if (results > 0) {
                    emptyView.setVisibility(View.GONE);
                } else {
                    emptyView.setVisibility(View.VISIBLE);
                }
                return results;
            }
        };
        // Publishes the adapter on the bus so the view that hosts the list can attach it.
        getAppComponent().post(new CommentAdapterEvent(adapter));
    }

    /**
     * Shows a one-item list; choosing position 0 copies the comment text and shows a toast.
     */
    private void showCopyMenu(final Context context, final Comment comment) {
        Dialogs.showListDialog(context, new String[]{ResourceUtils.getString(context, R.string.copy)}, new Dialogs.OnItemSelectedListener() {
            @Override
            public void onItemSelected(int pos) {
                if (pos == 0) {
                    StringUtils.copyToClipboard(context, comment.getMessage());
                    showToast(R.string.has_copied);
                }
            }
        });
    }

    // Skips the load-more row and shows the stored comments in reverse order.
    private Comment getComment(int position) {
        if (comments != null) {
            if (comments.hasMore()) {
                position--;
            }
            // With a load row and 5 comments, position 1 becomes 0 and reads get(4), and position
            // 5 becomes 4 and reads get(0). Positions outside the range return null.
            if (position >= 0 && position < comments.flushPending()) {
                return comments.get(comments.flushPending() - position - 1);
            }
        }
        return null;
    }

    /**
     * Adds the comment locally before the server call returns; replyTo carries only the reply
     * target's leappId.
     */
    @Subscribe
    public void addComment(final AddCommentEvent event) {
        Comment comment = new Comment();
        comment.setAuthor(event.getAuthor());
        comment.setMessage(event.getComment());
        String replyTo = null;
        if (event.getReplyTo() != null && event.getReplyTo().getAuthor() != null) {
            replyTo = event.getReplyTo().getAuthor().getLeappId();
            comment.setReplyTo(event.getReplyTo().getAuthor());
        }
        // Stores the time in epoch seconds, cast to int.
        comment.setTime((int) (System.currentTimeMillis() / 1000));
        // Index 0 is shown as the last row, so the new comment appears at the bottom.
        comments.addAt(0, comment);
        adapter.notifyDataSetChanged();
        layoutManager.scrollToPositionWithOffset(comments.flushPending() - 1, -10000);
        if (card != null) {
            // The count is raised locally. onError below only shows a toast, so the inserted
            // comment and the new count stay in place.
            card.setCommentCount(card.getCommentCount() + 1);
        }
        VideoRepository.getInstance().addComment(card.getDisplayId(), event.getComment(), replyTo, new HttpUtils.ResultListener<Void>() {
            @Override
            public void onSuccess(Void object) {
            }

            @Override
            public void onError(String errMsg) {
                showToast(errMsg);
            }
        });
    }

    /**
     * Only the comment layouts have their four views bound; a holder for the load row keeps them
     * null.
     */
    public static class ViewHolder extends RecyclerView.ViewHolder {
        @BindView(R.id.avatar)
        SimpleDraweeView avatar;

        @BindView(R.id.nickname)
        TextView nickName;

        @BindView(R.id.content)
        TextView content;

        @BindView(R.id.time)
        TextView time;

        public ViewHolder(final View itemView) {
            super(itemView);
        }
    }
}
