package com.selnevo.amaze.module.me;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.CommentMessage;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.Message;
import com.selnevo.amaze.model.models.MessageList;
import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.common.Dialogs;
import com.selnevo.amaze.common.StringUtils;
import com.selnevo.support.framework.network.HttpUtils.ResultListener;
import com.selnevo.support.ui.ResourceUtils;

public class MessageActivity extends BaseActivity {
  /**
   * Tab indices double as adapter view types for message rows, so getItemViewType can return
   * currentTab directly and createItemView picks the layout from it.
   */
  private static int TAB_COMMENT = 0;
  private static int TAB_SYSTEM = 1;
  /**
   * Differs from both tab indices so the load-more row gets its own view type and its own layout.
   */
  private static int VIEW_TYPE_LOAD_MORE = 2;
  // Marker meaning "leave this badge unchanged"
  private static int NO_VALUE = -10823340;

  public static class ViewHolder extends RecyclerView.ViewHolder {
    @Nullable
    @BindView(R.id.avatar)
    SimpleDraweeView avatar;
    @Nullable
    @BindView(R.id.content)
    TextView content;
    @Nullable
    @BindView(R.id.time)
    TextView time;
    @Nullable
    @BindView(R.id.nickname)
    TextView nickName;
    @Nullable
    @BindView(R.id.videoname)
    TextView videoName;
    @Nullable
    @BindView(R.id.reply)
    TextView reply;
    @Nullable
    @BindView(R.id.action)
    TextView action;
    @Nullable
    @BindView(R.id.unread)
    View unReadView;

    public ViewHolder(View itemView) {
      super(itemView);
      ButterKnife.bind(this, itemView);
    }
  }

  @BindView(R.id.number1)
  TextView commentNumber;

  @BindView(R.id.number2)
  TextView systemNumber;

  @BindView(R.id.recyclerview)
  RecyclerView recyclerView;

  @BindView(R.id.refresh)
  SwipeRefreshLayout refreshLayout;

  @BindView(R.id.text1)
  TextView commentText;

  @BindView(R.id.text2)
  TextView systemText;

  @BindView(R.id.line1)
  View commentLine;

  @BindView(R.id.line2)
  View systemLine;

  /**
   * System tab list; load starts the spinner, and ListCallback stops it on new data or on
   * error.
   */
  private PagedList<Message> systemMessages = new PagedList.Builder<Message>()
          .setLoader(new ListLoadListener<Message>() {
            @Override
            public void load(String token, ResultListener<ListData<Message>> listener) {
              refreshLayout.setRefreshing(true);
              MeRepository.getInstance().getSystemMessages(token, (ResultListener) listener);
            }

            // Marks system messages read in the repository using the response's fetch time, then
            // lets the base class overwrite the badges and accept the page.
            @Override
            public boolean shouldAccept(ListData<Message> data) {
              if (data instanceof MessageList) {
                MeRepository.getInstance().markSystemMessageRead(((MessageList)data).getFetchTime());
              }
              return super.shouldAccept(data);
            }
          }).setListener(new ListCallback()).build();

  /**
   * Comment tab list, built like systemMessages but fetching comment messages and marking comments
   * read; it shares the same spinner handling and ListCallback behaviour.
   */
  private PagedList<CommentMessage> commentMessages  = new PagedList.Builder<CommentMessage>()
          .setLoader(new ListLoadListener<CommentMessage>() {
            @Override
            public void load(String token, ResultListener<ListData<CommentMessage>> listener) {
              refreshLayout.setRefreshing(true);
              MeRepository.getInstance().getCommentMessages(token, (ResultListener) listener);
            }

            @Override
            public boolean shouldAccept(ListData<CommentMessage> data) {
              if (data instanceof MessageList) {
                MeRepository.getInstance().markCommentMessageRead(((MessageList)data).getFetchTime());
              }
              return super.shouldAccept(data);
            }
          }).setListener(new ListCallback()).build();

  /**
   * Base loader for both lists: shouldAccept always accepts the page, and when the page is a
   * MessageList it overwrites both badges with the response's new-comment and new-notice counts.
   */
  abstract class ListLoadListener<T> implements PagedList.Loader<T> {
    @Override
    public boolean shouldAccept(ListData<T> data) {
      if (data instanceof MessageList) {
        updateBadges(((MessageList)data).getNewCommentCount(),
                ((MessageList)data).getNewNoticeCount());
      }
      return true;
    }
  }

  /**
   * Each list gets its own instance; both stop the pull-to-refresh spinner when a request ends.
   * onSuccess redraws the adapter even for the list of the tab not shown, since the adapter only
   * ever reads currentList().
   */
  private class ListCallback<T> implements PagedList.Listener<T> {

    @Override
    public void onStart(PagedList<T> list, String stage) {
    }

    @Override
    public void onError(PagedList<T> list, String errorString) {
      refreshLayout.setRefreshing(false);
      showToast(errorString);
    }

    @Override
    public void onSuccess(PagedList<T> list, int count) {
      refreshLayout.setRefreshing(false);
      if (recyclerView.getAdapter() != null) {
        recyclerView.getAdapter().notifyDataSetChanged();
      }
    }

    @Override
    public void onFinish(PagedList<T> list) {
    }
  }

  /**
   * Returns null while currentTab matches neither tab, as before the first selectTab call; the
   * adapter then reports zero rows.
   */
  private PagedList currentList() {
    PagedList list = null;
    if (currentTab == TAB_COMMENT) {
      list =  commentMessages;
    } else if (currentTab == TAB_SYSTEM) {
      list = systemMessages;
    }
    return list;
  }

  // Negative values are added to the count currently shown
  private void updateBadges(int commentValue, int systemValue) {
    // A negative value is a delta resolved against the number in the badge text, e.g. the badge
    // shows "3" and -1 gives 2, shown visibly; reaching 0 or below hides the badge but still
    // writes the number, so later deltas have text to parse. NO_VALUE leaves that badge untouched.
    if (commentValue != NO_VALUE) {
      if (commentValue < 0) {
        commentValue = commentValue + Integer.parseInt(commentNumber.getText().toString());
      }
      if (commentValue <= 0) {
        commentNumber.setVisibility(View.GONE);
        commentNumber.setText(String.valueOf(commentValue));
      } else {
        commentNumber.setVisibility(View.VISIBLE);
        commentNumber.setText(String.valueOf(commentValue));
      }
    }
    // The system badge follows the same rules as the comment badge.
    if (systemValue != NO_VALUE) {
      if (systemValue < 0) {
        systemValue = systemValue + Integer.parseInt(systemNumber.getText().toString());
      }
      if (systemValue <= 0) {
        systemNumber.setVisibility(View.GONE);
        systemNumber.setText(String.valueOf(systemValue));
      } else {
        systemNumber.setVisibility(View.VISIBLE);
        systemNumber.setText(String.valueOf(systemValue));
      }
    }
  }

  /**
   * Starts at -1, matching neither tab, so the first selectTab call always passes its change
   * check; it also decides which list and which view type the adapter uses.
   */
  private int currentTab = -1;

  @Override
  protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_message);
    ButterKnife.bind(this);

    refreshLayout.setColorSchemeResources(R.color.main);

    recyclerView.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false));
    // The adapter holds no data of its own; every call reads currentList(), so switching tabs only
    // needs a notifyDataSetChanged.
    recyclerView.setAdapter(new RecyclerView.Adapter() {
      @Override
      public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((ViewHolder) holder, position);
      }

      @Override
      public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemView(parent, viewType);
      }

      @Override
      public int getItemViewType(int position) {
        PagedList list = currentList();
        if (list != null) {
          // Example: with 20 loaded items and more pages, position 20 is the load-more row and
          // positions 0 to 19 take the tab index as view type, selecting item_message or
          // item_message_system.
          return position == list.flushPending() ? VIEW_TYPE_LOAD_MORE : currentTab;
        }
        return super.getItemViewType(position);
      }

      // The layout follows the view type, so after a tab switch RecyclerView inflates rows with
      // the new tab's layout instead of reusing holders of the other kind.
      public ViewHolder createItemView(ViewGroup parent, int viewType) {
        View view = null;
        if (viewType == TAB_COMMENT) {
          view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message, parent, false);
        }
        else if (viewType == TAB_SYSTEM){
          view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_message_system, parent, false);
        } else if (viewType == VIEW_TYPE_LOAD_MORE) {
          view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_load_more_view, parent, false);
        }
        return new ViewHolder(view);
      }

      public void bindItem(ViewHolder holder, int pos) {
        PagedList list = currentList();
        // Binding the load-more row, or any position past the loaded items, asks the list for the
        // next page; that row then binds no message data.
        if (list != null && pos >= list.flushPending()) {
          list.loadMore();
        }

        Message msgData = null;
        if (currentTab == TAB_COMMENT)  {
          if (pos < commentMessages.flushPending()) {
            msgData = commentMessages.get(pos);
          }
        } else if (currentTab == TAB_SYSTEM) {
          if (pos < systemMessages.flushPending()) {
            msgData = systemMessages.get(pos);
          }
        }

        if (msgData != null) {
          final Message message = msgData;
          holder.content.setText(message.getMessage());
          holder.time.setText(StringUtils.formatRelativeTime(message.getTime()));
          holder.action.setText(message.getAction());
          // The unread dot is set in both branches because holders are reused across rows and
          // would otherwise keep an earlier row's state.
          if (message.getIsNew() > 0) {
            holder.unReadView.setVisibility(View.VISIBLE);
          } else {
            holder.unReadView.setVisibility(View.GONE);
          }

          if (msgData.getFrom() != null) {
            if (message.getFrom().getAvatarImage() != null) {
              holder.avatar.setImageURI(Uri.parse(message.getFrom().getAvatarImage()));
            } else {
              holder.avatar.setImageURI((String) null);
            }
            holder.nickName.setText(message.getFrom().getNickname());
          }
          // Comment messages replace the plain content with a quoted form and, when linked to a
          // video, attach four click targets; the captured finals keep the message and video
          // available to listeners that run after this bind call.
          if (message instanceof CommentMessage) {
            final CommentMessage commentMessage = (CommentMessage) message;
            holder.content.setText("“" + message.getMessage() + "”");
            if (commentMessage.getVideo() != null) {
              holder.videoName.setText("《" + commentMessage.getVideo().getName() + "》");
              final Card video = commentMessage.getVideo();
              final Message clickedMessage = message;
              // An avatar tap sends a view_user event carrying the sender's id, then opens that
              // user's profile; nothing happens when the message has no sender.
              holder.avatar.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  if (clickedMessage.getFrom() != null) {
                    EventFactory.createEvent("view_user")
                            .putParam("from", "message")
                            .putParam("target", clickedMessage.getFrom().getLeappId())
                            .send();
                    navigate("amaze://userinfo", clickedMessage.getFrom());
                  }
                }
              });

              holder.videoName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  // Each click on a comment row clears its unread state before acting, so the
                  // badge drops even if the detail load later fails.
                  markRead(clickedMessage);
                  //detail
                  VideoRepository.getInstance().loadDetail(video.getDisplayId(), new ResultListener<Card>() {
                    @Override
                    public void onError(String desc) {
                      showToast(desc);
                    }

                    @Override
                    public void onSuccess(Card cardDetail) {
                      if (cardDetail != null) {
                        // Rotated cards open the detail route with rotate=1.
                        if (cardDetail.isRotated()) {
                          navigate("amaze://detail?rotate=1", cardDetail);
                        } else {
                          navigate("amaze://detail", cardDetail);
                        }
                      }
                    }
                  });
                }
              });

              holder.reply.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  markRead(clickedMessage);
                  Dialogs.showCommentDialog(MessageActivity.this, commentMessage, new Dialogs.CommentDialogListener() {
                    @Override
                    public void onReply(String content) {
                      // An empty reply is rejected locally with a toast; otherwise the comment is
                      // posted on the linked video, addressed to the sender's id.
                      if (TextUtils.isEmpty(content)) {
                        Toast.makeText(MessageActivity.this, R.string.reply_empty, Toast.LENGTH_SHORT).show();
                      } else {
                        VideoRepository.getInstance().addComment(commentMessage.getVideo().getDisplayId(), content,
                                commentMessage.getFrom().getLeappId(), new ResultListener<Void>() {
                                  @Override
                                  public void onError(String desc) {
                                    showToast(desc);
                                  }

                                  @Override
                                  public void onSuccess(Void itemResult) {
                                    showToast(R.string.reply_done);
                                  }
                                });
                      }
                    }

                    @Override
                    public void onClose() {

                    }
                  });
                }
              });
              // Tapping the row body loads the same video detail as the title but opens the
              // comment route instead of the detail route.
              holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                  markRead(clickedMessage);
                  VideoRepository.getInstance().loadDetail(video.getDisplayId(), new ResultListener<Card>() {
                    @Override
                    public void onError(String desc) {
                      showToast(desc);
                    }

                    @Override
                    public void onSuccess(Card itemResult) {
                      if (itemResult != null) {
                        navigate("amaze://comment", itemResult);
                      }
                    }
                  });
                }
              });
            } else {
              // Without a video all four listeners are cleared, so a reused holder does not keep
              // handlers bound to an earlier message.
              holder.videoName.setOnClickListener(null);
              holder.reply.setOnClickListener(null);
              holder.itemView.setOnClickListener(null);
              holder.avatar.setOnClickListener(null);
            }
          } else {
            final Message clickedMessage = message;
            // System rows have a single click target: the whole row marks the message read and
            // passes it to the msg-detail route.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
              @Override
              public void onClick(View v) {
                markRead(clickedMessage);
                navigate("amaze://msg-detail", clickedMessage);
              }
            });
          }
        }
      }

      @Override
      public int getItemCount() {
        PagedList list = currentList();
        if (list != null) {
          // One extra row is reserved for the load-more item while the list reports more pages,
          // e.g. 20 loaded items give 21 rows.
          return list.hasMore() ? list.flushPending() + 1 : list.flushPending();
        }
        return 0;
      }
    });

    // Runs after the adapter is set, so the redraw inside selectTab reaches it; this also starts
    // the first comment page load.
    selectTab(TAB_COMMENT);

    // Pull-to-refresh reloads only the tab being shown.
    refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
      @Override
      public void onRefresh() {
        if (currentTab == TAB_COMMENT) {
          commentMessages.refresh();
        } else if (currentTab == TAB_SYSTEM) {
          systemMessages.refresh();
        }
      }
    });
  }

  /**
   * Only new messages change anything: the current tab's badge drops by one through a -1 delta,
   * the flag is cleared so a second tap does nothing, and all rows redraw to hide the unread dot.
   */
  private void markRead(Message message) {
    if (message.getIsNew() > 0) {
      if (currentTab == TAB_COMMENT) {
        updateBadges(-1, NO_VALUE);
      } else if (currentTab == TAB_SYSTEM) {
        updateBadges(NO_VALUE, -1);
      }
      message.setIsNew(0);
      if (recyclerView.getAdapter() != null) {
        recyclerView.getAdapter().notifyDataSetChanged();
      }
    }
  }

  @Override
  protected void onResume() {
    super.onResume();
    // Rows are redrawn when the screen returns, so relative times are formatted again and read
    // flags changed by markRead show up.
    if (recyclerView.getAdapter() != null) {
      recyclerView.getAdapter().notifyDataSetChanged();
    }
  }

  /**
   * Does nothing when the tab is already selected; otherwise it sets currentTab first so the
   * adapter reads the new list, starts a refresh of that list, swaps the underline and label
   * colours, and redraws.
   */
  private void selectTab(int index) {
    if (currentTab != index) {
      currentTab = index;
      if (index == TAB_COMMENT) {
        commentMessages.refresh();
        commentLine.setVisibility(View.VISIBLE);
        systemLine.setVisibility(View.GONE);

        commentText.setTextColor(ResourceUtils.getColor(this, R.color.textSelected));
        systemText.setTextColor(ResourceUtils.getColor(this, R.color.textUnselected));
      } else if (index == TAB_SYSTEM) {
        systemMessages.refresh();
        commentLine.setVisibility(View.GONE);
        systemLine.setVisibility(View.VISIBLE);

        commentText.setTextColor(ResourceUtils.getColor(this, R.color.textUnselected));
        systemText.setTextColor(ResourceUtils.getColor(this, R.color.textSelected));
      }
      if (recyclerView.getAdapter() != null) {
        recyclerView.getAdapter().notifyDataSetChanged();
      }
    }
  }

  @OnClick
  public void selectComment() {
    selectTab(TAB_COMMENT);
  }

  @OnClick
  public void selectSystem() {
    selectTab(TAB_SYSTEM);
  }

  @Override
  protected String unregisterEvents() {
    return ResourceUtils.getString(this, R.string.new_message);
  }
}
