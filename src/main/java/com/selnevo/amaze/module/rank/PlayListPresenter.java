/*
 * Loads one play list by id into a ListView adapter whose first row is a header with the list's
 * name, description and banner, and lets a tap on a video row open the player at that video. The
 * constructor sends an analytics event, measures the usable row width, starts the network load and
 * builds the adapter, then posts the adapter in a PlayListAdapterEvent for the host screen to
 * install. The load callback stores the PlayList, redraws the list and wraps the videos in a
 * PagedList. A row tap stores that PagedList in CardListCache under a key made from the play list
 * id.
 */
package com.selnevo.amaze.module.rank;

import android.content.Context;
import android.content.res.Configuration;
import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.discover.DiscoverRepository;
import com.selnevo.amaze.model.cards.CardListCache;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.PlayList;
import com.selnevo.amaze.model.models.Tab;
import com.selnevo.amaze.module.detail.share.TagViewHelper;
import com.selnevo.amaze.module.play.tab.TabState;
import com.selnevo.amaze.module.rank.event.PlayListAdapterEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.UiUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class PlayListPresenter extends LifecycleDelegate {
    Context      context;
    private SwipeRefreshLayout refreshLayout;
    private String               playListId;
    /**
     * Built in the load callback from the loaded videos; a row tap places it in CardListCache for
     * the player.
     */
    private PagedList<Card> cardLoader;
    /**
     * Null until the load succeeds; getCount reports no rows while it is null, so getView never
     * reads it before then.
     */
    private PlayList playList;
    private BaseAdapter adapter;
    /**
     * Pixel width given to TagViewHelper as the space for a row's tags.
     */
    private int listWidth = 0;

    public PlayListPresenter(final LifecycleHost host, final SwipeRefreshLayout refreshLayout, String playListId) {
        super(host);
        this.playListId = playListId;
        if (this.playListId != null) {
            EventFactory.createEvent("playlist").putParam("playlist_id", this.playListId).send();
        }
        this.context = host.getContext2();
        this.refreshLayout = refreshLayout;
        // In landscape the display height is taken instead of the width, so the value tracks the
        // portrait width in both orientations. For example, 1080 px less 27dp at density 3 (81 px)
        // gives 999.
        this.listWidth = host.getContext2().getResources().getConfiguration().orientation ==
                         Configuration.ORIENTATION_LANDSCAPE ? host.getContext2()
                                                                    .getResources()
                                                                    .getDisplayMetrics().heightPixels
                                                             : host.getContext2()
                                                                   .getResources()
                                                                   .getDisplayMetrics().widthPixels;
        this.listWidth -= UiUtils.dpToPx(host.getContext2(), 27.0F);
        // The request starts before the adapter field is assigned below, and onSuccess calls
        // adapter.notifyDataSetChanged, so the callback must run after the constructor has
        // finished.
        DiscoverRepository.getInstance()
                          .loadPlayList(this.playListId, new HttpUtils.ResultListener<PlayList>() {
                              @Override public void onError(String error) {
                                  // Both outcomes stop the refresh spinner; an error is shown as a
                                  // toast.
                                  refreshLayout.setRefreshing(false);
                                  showToast(error);
                              }

                              @Override public void onSuccess(PlayList playList) {
                                  refreshLayout.setRefreshing(false);
                                  PlayListPresenter.this.playList = playList;
                                  adapter.notifyDataSetChanged();
                                  // The loader ignores its key and serves the already loaded
                                  // videos from memory as one page marked hasMore 0, and
                                  // shouldAccept takes every page.
                                  PlayListPresenter.this.cardLoader = new PagedList.Builder<Card>()
                                      .setLoader(new PagedList.Loader<Card>() {
                                          @Override
                                          public void load(String key, HttpUtils.ResultListener resultListener) {
                                              ListData<Card> listData = new ListData<Card>();
                                              listData.setHasMore(0);
                                              listData.setData(PlayListPresenter.this.playList.getVideos());
                                              resultListener.onSuccess(listData);
                                          }

                                          @Override public boolean shouldAccept(ListData<Card> data) {
                                              return true;
                                          }
                                      })
                                      .build();
                                  cardLoader.refresh();
                              }
                          });
        // One view type serves both the header and the video rows, so each getView sets every
        // visibility it uses, because a recycled view may have shown the other kind of row.
        this.adapter = new BaseAdapter() {
            @Override public int getViewTypeCount() {
                return 1;
            }

            @Override public int getItemViewType(int position) {
                return 0;
            }

            @Override public int getCount() {
                // Row 0 is the header and row i shows video i-1, so 5 videos give 6 rows; with no
                // play list there are no rows at all, not even the header.
                return playList == null ? 0 : playList.getVideos().size() + 1;
            }

            // Rows carry no item objects or ids; getView reads playList by position instead.
            @Override public Object getItem(int position) {
                return null;
            }

            @Override public long getItemId(int position) {
                return 0;
            }

            @Override public View getView(final int position, View convertView, ViewGroup parent) {
                // Inflating without a parent means the ListView's layout params are not applied to
                // the item root.
                if (convertView == null) {
                    convertView = LayoutInflater.from(host.getContext2())
                                                .inflate(R.layout.item_playlist, null);
                }
                // The holder is cached in the view's tag, so each inflated view is bound by
                // ButterKnife only once.
                ViewHolder viewHolder = (ViewHolder) convertView.getTag();
                if (viewHolder == null) {
                    viewHolder = new ViewHolder();
                    ButterKnife.bind(viewHolder, convertView);
                    convertView.setTag(viewHolder);
                }

                if (position == 0) {
                    viewHolder.titleView.setVisibility(View.GONE);
                    viewHolder.playButton.setVisibility(View.GONE);
                    viewHolder.bigTitle.setVisibility(View.VISIBLE);
                    viewHolder.tagView.setVisibility(View.GONE);
                    viewHolder.topLine.setVisibility(View.GONE);
                    viewHolder.timeView.setVisibility(View.GONE);
                    // The header puts the name in bigTitle and the description in the shared
                    // contentView; the banner is loaded only when a URL is given.
                    viewHolder.bigTitle.setText(playList.getName());
                    viewHolder.contentView.setText(playList.getDescription());
                    if (playList.getBannerUrl() != null) {
                        viewHolder.background.setImageURI(Uri.parse(playList.getBannerUrl()));
                    }
                } else {
                    viewHolder.titleView.setVisibility(View.VISIBLE);
                    viewHolder.playButton.setVisibility(View.VISIBLE);
                    viewHolder.timeView.setVisibility(View.VISIBLE);
                    viewHolder.bigTitle.setVisibility(View.GONE);
                    viewHolder.topLine.setVisibility(View.VISIBLE);
                    viewHolder.tagView.setVisibility(View.VISIBLE);
                    // position - 1 maps the row back to its video in the list.
                    final Card card = playList.getVideos().get(position - 1);
                    // Tags are drawn only when the card's detail has a non-empty tag list;
                    // otherwise the tag area is hidden.
                    if (card != null && card.getDetail() != null
                        && card.getDetail().getPlaylistTags() != null
                        && card.getDetail().getPlaylistTags().size() > 0) {

                        TagViewHelper.populateTags(viewHolder.tagView,
                                                   card.getDetail().getPlaylistTags(), listWidth,
                                                   false, new TagViewHelper.TagCreatedListener() {
                                    // Each created tag view gets a click listener that logs a
                                    // search event and opens search for that tag's text.
                                    @Override public void onTagCreated(final String tag, View tagView) {
                                        tagView.setOnClickListener(new View.OnClickListener() {
                                            @Override public void onClick(View v) {
                                                EventFactory.createEvent("search")
                                                            .putParam("keyword", tag)
                                                            .putParam("from", "playlist")
                                                            .send();
                                                String navString;
                                                try {
                                                    // The tag is URL-encoded as UTF-8 so spaces and
                                                    // non-ASCII text survive in the query, and "a b"
                                                    // becomes "a+b"; the unencoded fallback runs only if
                                                    // UTF-8 is reported as unsupported.
                                                    navString =
                                                        "amaze://search?query=" + URLEncoder.encode(
                                                            "" + tag, "UTF-8");
                                                } catch (UnsupportedEncodingException e) {
                                                    navString = "amaze://search?query=" + tag;
                                                }
                                                navigate(v.getContext(), navString);
                                            }
                                        });
                                    }
                                });
                    } else {
                        viewHolder.tagView.setVisibility(View.GONE);
                    }

                    // The title view is hidden when the detail is null or has an empty play list
                    // title.
                    if (card.getDetail() != null && !TextUtils.isEmpty(card.getDetail()
                                                                            .getPlaylistTitle())) {
                        viewHolder.titleView.setText(card.getDetail().getPlaylistTitle());
                    } else {
                        viewHolder.titleView.setVisibility(View.GONE);
                    }
                    viewHolder.background.setImageURI(card.getCover().getThumbnail());
                    viewHolder.timeView.setText(card.duration());
                    viewHolder.contentView.setText(card.getDetail() == null ? "" : "" + card.getDetail().getPlaylistDescription());
                }
                // The bottom decoration shows only on the last row; with no videos, the header is
                // the single and last row.
                if (position == getCount() - 1) {
                    viewHolder.playListBottom.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.playListBottom.setVisibility(View.GONE);
                }
                // A new listener is set on every bind so that it captures this row's position.
                viewHolder.background.setOnClickListener(new View.OnClickListener() {
                    @Override public void onClick(View v) {
                        // Taps on the header row do nothing.
                        if(position != 0) {
                            Tab tab = new Tab();
                            tab.setName(PlayListPresenter.this.playList.getName());
                            // The display id joins a fixed prefix with the play list id, and the
                            // same key stores cardLoader in CardListCache so the opened tab can be
                            // matched to this list's cards.
                            tab.setDisplayId("__!playlist_" + PlayListPresenter.this.playListId);
                            tab.setNotCutVideo(1);
                            CardListCache.getInstance().putList(tab.getDisplayId(), PlayListPresenter.this.cardLoader);
                            // Inside this branch position is never 0, so the start index is
                            // position - 1: tapping row 3 starts at video index 2.
                            TabState.getInstance().setPendingTab(tab, position == 0 ? 0 : position - 1);
                            navigate(v.getContext(), "amaze://play");
                        }
                    }
                });
                return convertView;
            }
        };

        // Posted only once the adapter exists; PlayListActivity.receivePlayListAdapter sets it on
        // its list.
        getAppComponent().post(new PlayListAdapterEvent(adapter));
    }

    /**
     * Holds the views of one item_playlist row; ButterKnife.bind fills the fields in getView, and
     * the holder is reused through the view's tag.
     */
    public static class ViewHolder {
        @BindView(R.id.item_background) public SimpleDraweeView background;
        @BindView(R.id.item_describe) public TextView contentView;
        @BindView(R.id.playbtn) public ImageView playButton;
        @BindView(R.id.bigtitle) public TextView bigTitle;
        @BindView(R.id.title) public TextView titleView;
        @BindView(R.id.play_list_item_tag) public ViewGroup tagView;
        @BindView(R.id.item_theme) public TextView timeView;
        @BindView(R.id.play_list_bottom) public ImageView playListBottom;
        @BindView(R.id.topline) public View topLine;
    }
}
