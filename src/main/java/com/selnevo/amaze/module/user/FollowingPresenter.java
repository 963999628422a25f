/*
 * Drives a paged list of the users who follow, or are followed by, one user. The constructor wires
 * pull-to-refresh, fills the empty-state view, builds a BaseAdapter and posts it in a
 * FollowingAdapterEvent, then builds the PagedList and calls refresh() to load the first page.
 * Every page load turns the refresh spinner on; the listener turns it off and calls
 * notifyDataSetChanged, and getCount then decides whether the empty-state view shows. While
 * hasMore() is true the adapter appends a load-more row, and binding that row requests the next
 * page. ViewHolder renders each user row and sends the follow and unfollow requests.
 */
package com.selnevo.amaze.module.user;

import android.net.Uri;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.common.Dialogs;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.model.user.UserRepository;
import com.selnevo.amaze.module.user.event.FollowingAdapterEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.ResourceUtils;

public class FollowingPresenter extends LifecycleDelegate {

    /**
     * The user whose list is shown. Its LeappId keys every page request, and it is also passed to
     * each holder as the from_user for follow events.
     */
    private UserInfo userInfo;
    /**
     * Assigned only at the end of the constructor, after the adapter has been posted, so the
     * adapter and the refresh listener test it for null.
     */
    private PagedList<UserInfo> paginator;
    private BaseAdapter adapter;
    /**
     * Set to true by the account callback when the logged-in user's LeappId equals userInfo's
     * LeappId.
     */
    private boolean isSelf;

    public FollowingPresenter(LifecycleHost host, final SwipeRefreshLayout layout,
                              final UserInfo userInfo, final boolean followToMe,
                              final boolean fromFans, View noDataView) {
        super(host);
        this.userInfo = userInfo;

        layout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if(paginator != null) {
                    if(!fromFans) { // 用户自己关注的用户
                        // flushPending() serves as the loaded item count here, as it does in
                        // getCount. If none of the loaded rows is still followed, for example
                        // after the user unfollowed all three loaded rows so each has
                        // getIsFollowing() 0, reset() runs before refresh().
                        boolean noneFollowed = true;
                        for(int i = 0; i < paginator.flushPending(); i++){
                            if(paginator.get(i).getIsFollowing() > 0){
                                noneFollowed = false;
                                break;
                            }
                        }
                        if(noneFollowed){
                            paginator.reset();
                        }
                    }
                    paginator.refresh();
                }
            }
        });

        isSelf = false;
        // Skipped when logged out, which leaves isSelf false so the empty-state subtext stays
        // blank.
        if(AccountManager.getInstance().isLoggedIn()) {
            AccountManager.getInstance().fetchUser(new AccountManager.UserCallback() {
                @Override
                public void onUser(User user) {
                    if(user != null
                            && user.getUserInfo() != null
                            && user.getUserInfo().getLeappId() != null
                            && FollowingPresenter.this.userInfo.getLeappId().equals(user
                                    .getUserInfo().getLeappId())) {
                        isSelf = true;
                    }
                }
            });
        }

        // The empty-state subtext depends on isSelf as it stands when this block runs; when isSelf
        // is false the subtext is emptied.
        if(noDataView != null) {
            ImageView image = (ImageView) noDataView.findViewById(R.id.image);
            TextView nodatatext = (TextView) noDataView.findViewById(R.id.nodatatext);
            TextView nodatasubtext = (TextView) noDataView.findViewById(R.id.nodatasubtext);

            if(fromFans) {
                image.setImageResource(R.mipmap.no_fans);
                nodatatext.setText(R.string.no_fans);
                if(isSelf) {
                    nodatasubtext.setText(R.string.no_fans_sub);
                } else {
                    nodatasubtext.setText("");
                }
            } else {
                image.setImageResource(R.mipmap.no_following);
                nodatatext.setText(R.string.no_follow);
                if(isSelf) {
                    nodatasubtext.setText(R.string.no_follow_sub);
                } else {
                    nodatasubtext.setText("");
                }
            }
        }

        adapter = new BaseAdapter() {

            // Two row types keep list recycling from handing a load-more view to a user row or the
            // reverse: type 1 is the single trailing load-more row and type 0 is a user.
            @Override
            public int getViewTypeCount() {
                return 2;
            }

            @Override
            public int getItemViewType(int position) {
                boolean useSeperator = paginator != null && paginator.hasMore() &&
                        position == paginator.flushPending();
                return useSeperator ? 1 : 0;
            }

            // Counts the loaded users plus one load-more row while hasMore() is true: 20 loaded
            // with more pending gives 21, and position 20 is the load-more row. Returns 0 until
            // the paginator exists. It also switches the empty-state view, which is shown only
            // when the count is 0.
            @Override
            public int getCount() {
                int count = (paginator != null ? (paginator.hasMore() ? 1 : 0) +
                        paginator.flushPending() : 0);
                if(count == 0 && noDataView != null) {
                    noDataView.setVisibility(View.VISIBLE);
                } else if(noDataView != null) {
                    noDataView.setVisibility(View.GONE);
                }
                return count;
            }

            // Rows carry their data in ViewHolder tags, so getItem and getItemId return fixed
            // values.
            @Override
            public Object getItem(int position) {
                return null;
            }

            @Override
            public long getItemId(int position) {
                return 0;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                if(paginator != null && paginator.hasMore() && position == paginator
                        .flushPending()) {
                    if(convertView == null) {
                        convertView = LayoutInflater.from(host.getContext2())
                                .inflate(R.layout.item_load_more_view, null);
                    }
                    // Binding the load-more row asks for the next page.
                    paginator.loadMore();
                } else {

                    if(convertView == null) {
                        convertView = LayoutInflater.from(host.getContext2()).inflate(R
                                .layout.item_following, null);

                        // The click area's tag is the row view, whose own tag is the ViewHolder.
                        // Because of this, the listener attached once at inflation always reads
                        // the user currently bound to the recycled row.
                        View clickArea = convertView.findViewById(R.id.clickarea);
                        clickArea.setTag(convertView);
                        clickArea.setOnClickListener(new View.OnClickListener(){

                            @Override
                            public void onClick(View view) {
                                FollowingPresenter.ViewHolder holder = (FollowingPresenter
                                        .ViewHolder) ((View) view.getTag()).getTag();
                                if(holder != null && holder.getUser() != null){
                                    // Logs a view_user event naming the list kind and the target
                                    // before navigating to that user's page.
                                    EventFactory.createEvent("view_user")
                                            .putParam("from", fromFans ? "fans" : "following")
                                            .putParam("target", holder.getUser().getLeappId())
                                            .send();
                                    navigate(host.getContext2(), "amaze://userinfo", holder.getUser());
                                }

                            }
                        });

                    }

                    // A holder is created once per inflated row, and setFromFans and
                    // setCurrentUser are fixed at that point; later reuses of the row only run
                    // bind().
                    FollowingPresenter.ViewHolder holder = (FollowingPresenter.ViewHolder)
                            convertView.getTag();
                    if(holder == null) {
                        holder = new FollowingPresenter.ViewHolder();
                        ButterKnife.bind(holder, convertView);
                        convertView.setTag(holder);
                        holder.setFromFans(fromFans);
                        holder.setCurrentUser(userInfo);
                    }
                    // paginator is non-null here because getCount returns 0 without it, so no user
                    // row is requested.
                    holder.bind(paginator.get(position), followToMe);
                }
                return convertView;
            }
        };

        // Posted before the paginator exists; the adapter copes with a null paginator by reporting
        // no rows.
        getAppComponent().post(new FollowingAdapterEvent(adapter));

        paginator = new PagedList.Builder<UserInfo>().setLoader(new PagedList.Loader<UserInfo>() {

            @Override
            public boolean shouldAccept(ListData<UserInfo> userInfoListData) {
                return true;
            }

            @Override
            public void load(String before, HttpUtils.ResultListener<ListData<UserInfo>> callback) {
                if(layout != null) {
                    // The spinner turns on for each page load and turns off again in onSuccess or
                    // onError.
                    layout.setRefreshing(true);
                }
                if (fromFans) {
                    UserRepository.getInstance().loadFansList(userInfo.getLeappId(), before, callback);
                } else {
                    UserRepository.getInstance().loadFollowingList(userInfo.getLeappId(), before, callback);
                }
            }
        }).setListener(new PagedList.Listener<UserInfo>() {
            @Override
            public void onStart(PagedList<UserInfo> paginator, String before) {

            }

            @Override
            public void onError(PagedList<UserInfo> paginator, String errorMessage) {
                showToast(errorMessage);
                if(layout != null) {
                    layout.setRefreshing(false);
                }
            }

            @Override
            public void onSuccess(PagedList<UserInfo> paginator, int count) {
                if(layout != null) {
                    layout.setRefreshing(false);
                }
                if(adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onFinish(PagedList<UserInfo> paginator) {

            }
        }).build();

        // Starts the first page load; the adapter shows no rows until onSuccess notifies it.
        paginator.refresh();
    }

    /**
     * Holds one user row's views and the user the row currently shows; fromFans and currentUser
     * only feed the analytics events.
     */
    public static class ViewHolder {

        @BindView(R.id.avatar)
        SimpleDraweeView avatar;
        @BindView(R.id.name)
        TextView nickName;
        @BindView(R.id.info)
        TextView infoView;
        @BindView(R.id.followbutton)
        TextView followButton;
        @BindView(R.id.unfollowbutton)
        TextView unfollowButton;

        private boolean fromFans;
        private UserInfo user;
        private UserInfo currentUser;

        public void setCurrentUser(UserInfo userInfo) {
            currentUser = userInfo;
        }

        public void setFromFans(boolean fromFans) {
            this.fromFans = fromFans;
        }

        public UserInfo getUser() {
            return user;
        }

        /**
         * asfans carries the presenter's followToMe flag. Follow buttons are hidden for such lists
         * and for logged-out viewers. Otherwise the listeners are attached once per holder and
         * read ViewHolder.this.user at click time, so a recycled row acts on the user it shows
         * now.
         */
        public void bind(UserInfo user, boolean asfans) {
            this.user = user;

            if(asfans || !AccountManager.getInstance().isLoggedIn()) {
                followButton.setVisibility(View.GONE);
                unfollowButton.setVisibility(View.GONE);
            } else {

                if(!followButton.hasOnClickListeners()) {
                    followButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            EventFactory.createEvent("subscribe")
                                    .putParam("target", ViewHolder.this.user.getLeappId())
                                    .putParam("from", fromFans ? "fans" : "following")
                                    .putParam("from_user", currentUser.getLeappId())
                                    .send();
                            UserRepository.getInstance().follow(ViewHolder.this.user.getLeappId(),
                                    new HttpUtils.ResultListener<Void>() {
                                        @Override
                                        public void onError(String errorMessage) {
                                            Toast.makeText(avatar.getContext(), errorMessage, Toast.LENGTH_SHORT)
                                                    .show();
                                        }

                                        @Override
                                        public void onSuccess(Void result) {
                                            // On success the row switches to the unfollow button,
                                            // and the user object is marked as followed with one
                                            // more fan.
                                            followButton.setVisibility(View.GONE);
                                            unfollowButton.setVisibility(View.VISIBLE);
                                            ViewHolder.this.user.setFansCount(ViewHolder.this.user.getFansCount() + 1);
                                            ViewHolder.this.user.setIsFollowing(1);
                                        }
                                    });
                        }
                    });
                }

                if(!unfollowButton.hasOnClickListeners()) {
                    unfollowButton.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {

                            // Unfollow asks for confirmation first; only onConfirm sends the event
                            // and the request, while cancel and close do nothing.
                            Dialogs.showConfirmDialog(view.getContext(), null,
                                    ResourceUtils.getString(view.getContext(), R.string.cancel_follow),
                                    ResourceUtils.getString(view.getContext(), R.string.cancel_follow_content),
                                    ResourceUtils.getString(view.getContext(), R.string.cancel_follow_yes),
                                    ResourceUtils.getString(view.getContext(), R.string.cancel_follow_no),
                                    new Dialogs.ConfirmDialogListener() {
                                @Override
                                public void onConfirm() {
                                    EventFactory.createEvent("unsubscribe")
                                            .putParam("target", ViewHolder.this.user.getLeappId())
                                            .putParam("from", fromFans ? "fans" : "following")
                                            .putParam("from_user", currentUser.getLeappId())
                                            .send();
                                    UserRepository.getInstance().unfollow(ViewHolder.this.user.getLeappId(),
                                            new HttpUtils.ResultListener<Void>() {
                                        @Override
                                        public void onError(String errorMessage) {
                                            Toast.makeText(avatar.getContext(), errorMessage, Toast.LENGTH_SHORT)
                                                    .show();
                                        }

                                        @Override
                                        public void onSuccess(Void result) {
                                            unfollowButton.setVisibility(View.GONE);
                                            followButton.setVisibility(View.VISIBLE);
                                            // The fan count is clamped at zero: a stale count of 0
                                            // gives -1, which is stored as 0.
                                            int fans = ViewHolder.this.user.getFansCount() - 1;
                                            ViewHolder.this.user.setFansCount(fans < 0 ? 0 : fans);
                                            ViewHolder.this.user.setIsFollowing(0);
                                        }
                                    });
                                }

                                @Override
                                public void onCancel() {

                                }

                                @Override
                                public void onClose() {

                                }
                            });
                        }
                    });
                }

                // The button shown follows getIsFollowing(): any value above 0 shows unfollow, and
                // 0 or less shows follow.
                if(user.getIsFollowing() > 0) {
                    followButton.setVisibility(View.GONE);
                    unfollowButton.setVisibility(View.VISIBLE);
                } else {
                    unfollowButton.setVisibility(View.GONE);
                    followButton.setVisibility(View.VISIBLE);
                }
            }

            // A missing avatar is still set, as a null String, instead of leaving the view
            // untouched, so a recycled row does not keep showing the previous user's image.
            if(user.getAvatarImage() != null){
                avatar.setImageURI(Uri.parse(user.getAvatarImage()));
            }else {
                avatar.setImageURI((String) null);
            }
            nickName.setText(user.getNickname());

            // Fan lists show the feel_to_me label followed by getFeelToMe(). Other lists show VIP
            // info and fall back to the introduction only when VIP info is null, not when it is
            // empty. With VIP info "" and introduction "hi", vipText is "" and the info line is
            // hidden.
            if(asfans) {
                infoView.setVisibility(View.VISIBLE);
                infoView.setText(ResourceUtils.getString(infoView.getContext(), R.string.feel_to_me) + user.getFeelToMe());
            } else {
                String vipText = user.getVipInfo();
                if(vipText == null) {
                    vipText = user.getIntroduction();
                }
                if(!TextUtils.isEmpty(vipText)) {
                    infoView.setVisibility(View.VISIBLE);
                    infoView.setText(vipText);
                } else {
                    infoView.setVisibility(View.GONE);
                }
            }
        }
    }
}
