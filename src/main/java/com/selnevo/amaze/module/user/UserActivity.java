/*
 * Shows a user's profile from the UserInfo passed as extra data: avatar, nickname with a gender
 * icon, tags, VIP text, counts, follow state, and a video list below. onCreate fills the header
 * and creates a UserPresenter, which loads the videos and returns the adapter and total video
 * count through the two @Subscribe handlers at the end. Scrolling the list slides the header up,
 * pins the tab bar and toggles a compact navigation bar. Follow and unfollow call UserRepository
 * and change userInfo and the fan count only after the request succeeds.
 */
package com.selnevo.amaze.module.user;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.common.Dialogs;
import com.selnevo.amaze.helper.BaseActivity;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.model.user.UserRepository;
import com.selnevo.amaze.module.user.event.UserAdapterEvent;
import com.selnevo.amaze.module.user.event.UserVideoCountUpdateEvent;
import com.selnevo.amaze.widgets.CustomRecyclerView;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.ResourceUtils;
import com.selnevo.support.ui.UiUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class UserActivity extends BaseActivity {

    @BindView(R.id.avatar)
    SimpleDraweeView avatar;

    @BindView(R.id.nickname)
    TextView nickName;

    @BindView(R.id.sign)
    TextView introductionView;

    @BindView(R.id.vipinfo)
    TextView vipInfoView;

    @BindView(R.id.fanscount)
    TextView fansCount;

    @BindView(R.id.followingcount)
    TextView followingCount;

    @BindView(R.id.videocount)
    TextView videoCount;

    @BindView(R.id.follow)
    TextView followButton;

    @BindView(R.id.unfollow)
    TextView unfollowButton;

    @BindView(R.id.recyclerview)
    CustomRecyclerView recyclerView;

    @BindView(R.id.refreshLayout)
    SwipeRefreshLayout refreshLayout;

    @BindView(R.id.tagcontent)
    ViewGroup tagContent;

    @BindView(R.id.naviview)
    View naviView;

    @BindView(R.id.infoview)
    View infoView;

    @BindView(R.id.tabbar)
    View tabBar;

    @BindView(R.id.naviname)
    TextView naviName;

    /**
     * Follow and unfollow change this object's fan count and following flag in place, so later
     * navigations pass the updated object.
     */
    private UserInfo userInfo;

    /**
     * Kept as a field so the scroll listener can ask which item sits at the top of each column.
     */
    private StaggeredGridLayoutManager layoutManager;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The extra is cast straight to UserInfo, so the instanceof test below only rejects null.
        userInfo = (UserInfo) getExtraData();
        // Without a user or a leappId the page cannot load videos or follow, so it finishes before
        // inflating any layout.
        if (userInfo instanceof UserInfo && userInfo.getLeappId() != null) {
            setContentView(R.layout.activity_user);
            ButterKnife.bind(this);

            refreshLayout.setColorSchemeResources(R.color.main);
            // The refresh spinner starts at 279dp and travels to 319dp, below the profile header
            // rather than at the top of the screen.
            refreshLayout.setProgressViewOffset(true, UiUtils.dpToPx(this, 279.0F), UiUtils.dpToPx(this, 319.0F));
            // The presenter is not stored; it reports back only through the UserAdapterEvent and
            // UserVideoCountUpdateEvent handlers, and it installs refreshLayout's refresh
            // listener.
            new UserPresenter(this, userInfo, refreshLayout);

            if (userInfo.getAvatarImage() != null) {
                avatar.setImageURI(Uri.parse(userInfo.getAvatarImage()));
            }
            // The tag5 string is used as the only tag when the user has neither instruments nor
            // roles.
            List<String> tags = buildTags(userInfo, ResourceUtils.getString(this, R.string.tag5));
            showTags(tags);

            nickName.setText(userInfo.getNickname());
            naviName.setText(userInfo.getNickname());
            // Any positive isFollowing value counts as already following.
            if (userInfo.getIsFollowing() > 0) {
                unfollowButton.setVisibility(View.VISIBLE);
                followButton.setVisibility(View.GONE);
            } else {
                unfollowButton.setVisibility(View.GONE);
                followButton.setVisibility(View.VISIBLE);
            }
            if (TextUtils.isEmpty(userInfo.getVipInfo())) {
                vipInfoView.setVisibility(View.GONE);
            } else {
                vipInfoView.setVisibility(View.VISIBLE);
                // Hidden when vipInfo is null or empty; otherwise shown with the vip_prefix string
                // in front.
                vipInfoView.setText(ResourceUtils.getString(this, R.string.vip_prefix) + userInfo.getVipInfo());
            }
            introductionView.setText(userInfo.getIntroduction());

            Drawable drawable;
            // Gender 0 picks the female icon and every other value the male one. Both are sized 10
            // by 12 dp, since setCompoundDrawables draws nothing for a drawable without bounds.
            if (userInfo.getGender() == 0) {
                drawable = ResourceUtils.getDrawable2(this, R.mipmap.fragment_me_female);
                if (drawable != null) {
                    drawable.setBounds(0, 0, UiUtils.dpToPx(this, 10.0F), UiUtils.dpToPx(this, 12.0F));
                }
            } else {
                drawable = ResourceUtils.getDrawable2(this, R.mipmap.fragment_me_male);
                if (drawable != null) {
                    drawable.setBounds(0, 0, UiUtils.dpToPx(this, 10.0F), UiUtils.dpToPx(this, 12.0F));
                }
            }
            nickName.setCompoundDrawables(drawable, null, null, null);
            nickName.setCompoundDrawablePadding(UiUtils.dpToPx(this, 10.0F));

            followingCount.setText(String.valueOf(userInfo.getFollowingCount()));
            fansCount.setText(String.valueOf(userInfo.getFansCount()));

            // A single vertical column; the staggered manager's findFirstVisibleItemPositions is
            // what the scroll listener relies on.
            layoutManager = new StaggeredGridLayoutManager(
                    1,
                    StaggeredGridLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(layoutManager);
            recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
                @Override
                public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                    // Adds 1 px on each side and 2 px below every item, the blank first row
                    // included.
                    outRect.set(1, 0, 1, 2);
                }
            });
            recyclerView.setCustomListener(new CustomRecyclerView.RecyclerScrollListener() {
                @Override
                public void onRecyclerScrolled(CustomRecyclerView customRecyclerView) {
                    // The header is only moved while the blank first item is at the top of the
                    // list; once it scrolls away, the last margins set stay as they were.
                    int[] firstItems = layoutManager.findFirstVisibleItemPositions(null);
                    if (firstItems.length > 0 && firstItems[0] == 0) {
                        int offset = customRecyclerView.computeVerticalScrollOffset();
                        int margin = UiUtils.dpToPx(UserActivity.this, 215.0F);
                        int height = UiUtils.dpToPx(UserActivity.this, 44.0F);
                        // The tab bar sits 215dp down minus the scroll offset, but never higher
                        // than 44dp. At density 1, offset 100 gives a margin of 115; offset 200
                        // gives 15, which is under 44, so the bar sticks at 44.
                        if (margin - offset < height) {
                            margin = height;
                        } else {
                            margin = margin - offset;
                        }
                        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) tabBar.getLayoutParams();
                        layoutParams.setMargins(0, margin, 0, 0);
                        tabBar.setLayoutParams(layoutParams);

                        layoutParams = (RelativeLayout.LayoutParams) infoView.getLayoutParams();
                        // A negative top margin lifts the info header by exactly the scrolled
                        // distance, so it moves with the list.
                        layoutParams.setMargins(0, 0 - offset, 0, 0);
                        infoView.setLayoutParams(layoutParams);

                        // At density 1 with a 20 px nickname, base is 140 - (44 - 20) / 2 = 128,
                        // so the navigation bar appears once the offset passes 128 and hides again
                        // below it.
                        int base = UiUtils.dpToPx(UserActivity.this, 140.0F) - (height - nickName.getHeight()) / 2 ;
                        if (offset > base) {
                            naviView.setVisibility(View.VISIBLE);
                        } else {
                            naviView.setVisibility(View.GONE);
                        }
                    }
                }
            });
        } else {
            finish();
        }
    }

    /**
     * Instruments are split on tabs and sorted by rank. The best-ranked role alone is put in
     * front, and defTag is used alone when both lists are empty. Returns null only for a null
     * userInfo, which showTags treats as no tags.
     */
    private List<String> buildTags(UserInfo userInfo, String defTag) {
        if (userInfo == null) {
            return null;
        }
        List<String> tags = new ArrayList<String>();

        if (userInfo.getInstruments() != null) {
            String[] instruments = userInfo.getInstruments().split("\t");
            for (String inst: instruments) {
                tags.add(inst);
            }
        }
        // Entries without the '_@_' marker sort before marked ones and compare equal to each
        // other. Marked ones sort by the integer after the marker, so that suffix must parse as an
        // int. Example: Piano_@_2, Drums, Guitar_@_1 sorts to Drums, Guitar_@_1, Piano_@_2.
        Collections.sort(tags, new Comparator() {
            @Override
            public int compare(Object arg0, Object arg1) {

                return compareTags((String)arg0, (String)arg1);
            }

            public int compareTags(String x, String y) {
                int letterIndex = x.indexOf("_@_");
                if (letterIndex < 0) {
                    return y.indexOf("_@_") < 0 ? 0 : -1;
                }

                letterIndex = y.indexOf("_@_");
                if (letterIndex < 0) {
                    return 1;
                }

                return Integer.parseInt(x.substring(x.indexOf("_@_") + 3)) - Integer.parseInt(y.substring(y.indexOf("_@_") + 3));
            }
        });

        List<String> roles = new ArrayList<String>();
        if (userInfo.getRoles() != null) {
            String[] rolesStr = userInfo.getRoles().split("\t");
            for (String role: rolesStr) {
                roles.add(role);
            }
        }
        // Same ordering as the instruments, so roles.get(0) is an unmarked role when one exists,
        // otherwise the lowest-numbered one.
        Collections.sort(roles, new Comparator() {
            @Override
            public int compare(Object arg0, Object arg1) {

                return compareTags((String)arg0, (String)arg1);
            }

            public int compareTags(String x, String y) {
                int letterIndex = x.indexOf("_@_");
                if (letterIndex < 0) {
                    return y.indexOf("_@_") < 0 ? 0 : -1;
                }

                letterIndex = y.indexOf("_@_");
                if (letterIndex < 0) {
                    return 1;
                }

                return Integer.parseInt(x.substring(x.indexOf("_@_") + 3)) - Integer.parseInt(y.substring(y.indexOf("_@_") + 3));
            }
        });
        if (roles.size() > 0) {
            // With roles Singer_@_3 and Host_@_1 and the instruments above, the result is
            // Host_@_1, Drums, Guitar_@_1, Piano_@_2.
            tags.add(0, roles.get(0));
        }

        if (tags.size() == 0) {
            tags.add(defTag);
        }

        return tags;
    }

    private void showTags(List<String> tags) {
        // Old tag views are removed first, so calling this again replaces the tags rather than
        // appending to them.
        tagContent.removeAllViews();
        if (tags != null) {
            for (String tag: tags) {
                tagContent.addView(createTagView(tag));
            }
        }
    }

    private View createTagView(String tag) {

        // Cuts the rank suffix for display, so Guitar_@_1 shows as Guitar; this only happens when
        // the marker follows at least one character.
        if (tag.indexOf("_@_") > 0) {
            tag = tag.substring(0, tag.indexOf("_@_"));
        }

        // Inflated with no parent, so the view gets whatever layout params tagContent assigns in
        // addView.
        View tagView = LayoutInflater.from(this).inflate(R.layout.grid_item_user_tag, null);
        TextView levelView = (TextView) tagView.findViewById(R.id.tagtext);
        levelView.setText(tag);
        return tagView;
    }

    @OnClick
    public void viewAvatar() {
        navigate("amaze://view-avatar", userInfo);
    }

    @OnClick
    public void viewFollowing() {
        // The event records whose list was opened before navigating with the same userInfo.
        EventFactory.createEvent("access_followings").putParam("from", userInfo.getLeappId()).send();
        navigate("amaze://following", userInfo);
    }

    @OnClick
    public void viewFans() {
        EventFactory.createEvent("access_fans").putParam("from", userInfo.getLeappId()).send();
        navigate("amaze://following?queryfans=1", userInfo);
    }

    @OnClick
    public void back() {
        finish();
    }

    @OnClick
    public void follow() {
        // Logged-out users go to login, and no event or request is sent.
        if (!AccountManager.getInstance().isLoggedIn()) {
            navigate("amaze://login");
        } else {
            EventFactory.createEvent("subscribe").putParam("target", userInfo.getLeappId()).putParam("from", "homepage").send();
            showLoading();
            UserRepository.getInstance().follow(userInfo.getLeappId(), new HttpUtils.ResultListener<Void>() {
                @Override
                public void onError(String error) {
                    hideLoading();
                    followButton.setEnabled(true);
                    showToast(error);
                }

                @Override
                public void onSuccess(Void data) {
                    hideLoading();
                    followButton.setEnabled(true);

                    followButton.setVisibility(View.GONE);
                    unfollowButton.setVisibility(View.VISIBLE);

                    // The local fan count and follow flag change only on success, without
                    // reloading the profile.
                    userInfo.setFansCount(userInfo.getFansCount() + 1);
                    userInfo.setIsFollowing(1);
                    fansCount.setText(String.valueOf(userInfo.getFansCount()));
                }
            });
            // The button stays disabled while the request is out; both callbacks enable it again.
            followButton.setEnabled(false);
        }
    }

    @OnClick
    public void unfollow() {
        // Unfollowing asks for confirmation first; the cancel and close callbacks do nothing.
        Dialogs.showConfirmDialog(this, null, ResourceUtils.getString(this, R.string.cancel_follow),
                ResourceUtils.getString(this, R.string.cancel_follow_content),
                ResourceUtils.getString(this, R.string.cancel_follow_yes),
                ResourceUtils.getString(this, R.string.cancel_follow_no), new Dialogs.ConfirmDialogListener() {
                    @Override
                    public void onConfirm() {
                        EventFactory.createEvent("unsubscribe").putParam("target", userInfo.getLeappId()).putParam("from", "homepage").send();

                        showLoading();
                        UserRepository.getInstance().unfollow(userInfo.getLeappId(), new HttpUtils.ResultListener<Void>() {
                            @Override
                            public void onError(String error) {
                                hideLoading();
                                unfollowButton.setEnabled(true);

                                showToast(error);
                            }

                            @Override
                            public void onSuccess(Void data) {
                                hideLoading();

                                followButton.setVisibility(View.VISIBLE);
                                unfollowButton.setEnabled(true);
                                unfollowButton.setVisibility(View.GONE);

                                // The count is clamped so a stale count of 0 never shows as -1.
                                int count = userInfo.getFansCount() - 1;
                                if (count < 0) {
                                    count = 0;
                                }
                                userInfo.setFansCount(count);
                                userInfo.setIsFollowing(0);
                                fansCount.setText(String.valueOf(userInfo.getFansCount()));
                            }
                        });

                        // Disabled while the unfollow request runs, mirroring follow; both
                        // callbacks re-enable it.
                        unfollowButton.setEnabled(false);
                    }

                    @Override
                    public void onCancel() {
                    }

                    @Override
                    public void onClose() {
                    }
                });
    }

    /**
     * Receives the adapter that UserPresenter builds and posts on the event bus, and attaches it
     * to the list.
     */
    @com.squareup.otto.Subscribe
    public void setupAdapter(UserAdapterEvent event) {
        recyclerView.setAdapter(event.getAdapter());
    }

    /**
     * Shows the total count carried by each page the video list accepts.
     */
    @com.squareup.otto.Subscribe
    public void updateVideoCount(UserVideoCountUpdateEvent event) {
        videoCount.setText(String.valueOf(event.getCount()));
    }
}
