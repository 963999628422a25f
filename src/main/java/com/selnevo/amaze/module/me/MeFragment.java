/*
 * Shows a profile page with counts, avatar, nickname with a gender icon and a pen marker,
 * introduction and tags, or a login prompt with reduced counts when signed out. The first
 * onCreateView inflates and binds the layout and constructs a MePresenter with this fragment. All
 * profile drawing happens in updateInfo, which Otto calls with a MeInfoUpdateEvent; it stores
 * userInfo and loggedIn, which the click handlers later read to choose a route or fall back to
 * login. onResume fetches the unread notice count, and results from the photo picker and info
 * editor come back through onActivityResult by request code.
 */
package com.selnevo.amaze.module.me;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.analytics.agent.AnalyticsAgent;
import com.squareup.otto.Subscribe;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.helper.BaseFragment;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.download.DownloadManager;
import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.amaze.model.models.GUidInfo;
import com.selnevo.amaze.model.models.NoticeCount;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.module.me.event.MeInfoUpdateEvent;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.ui.ResourceUtils;
import com.selnevo.support.ui.UiUtils;

import java.util.List;

public class MeFragment extends BaseFragment {

    /**
     * Set only from the update event; changeAvatar branches on this flag, while most view handlers
     * check userInfo instead.
     */
    private boolean loggedIn = false;

    /**
     * These codes must stay distinct so onActivityResult can tell the picker result from the
     * editor result.
     */
    private static int loginRequestCode = 12;
    private static int pickPhotoRequestCode = 13;
    private static int editInfoRequestCode = 14;

    @BindView(R.id.tagcontent)
    ViewGroup tagContent;
    @BindView(R.id.messagecount)
    TextView messageCount;
    @BindView(R.id.logininfo)
    View loginView;
    @BindView(R.id.avatar)
    SimpleDraweeView avatarView;
    @BindView(R.id.nickname)
    TextView nickNameView;
    @BindView(R.id.introarea)
    View introAreaView;
    @BindView(R.id.vipinfo)
    TextView vipInfoView;
    @BindView(R.id.introduction)
    TextView introductionView;
    @BindView(R.id.userinfo)
    View userView;
    @BindView(R.id.downloadnum)
    TextView downloadNumView;
    @BindView(R.id.worknum)
    TextView worksNumView;
    @BindView(R.id.savenum)
    TextView saveNumView;
    @BindView(R.id.follownum)
    TextView followNumView;
    @BindView(R.id.fansnum)
    TextView fansNumView;
    /**
     * Stays null until an event supplies one; while null, following, fans, my-video and message
     * all route to login.
     */
    private UserInfo userInfo = null;
    /**
     * Caches the favourite count fetched while logged out, so a later logged-out redraw can show
     * it before the new request returns.
     */
    private GUidInfo guidInfo;

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation, binding, presenter creation and setContentView run only while
        // unregisterEvents() returns null, so later calls return that same root without binding
        // again.
        if (unregisterEvents() == null) {
            View rootView = inflater.inflate(R.layout.fragment_me, null);

            ButterKnife.bind(this, rootView);

            // The presenter is not stored in any field of this fragment.
            new MePresenter(this);

            setContentView(rootView);
        }

        return unregisterEvents();
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }


    @OnClick
    public void goSetting() {
        navigate("amaze://setting");
    }

    @OnClick
    public void goLogin() {
        navigateForResult("amaze://login", loginRequestCode);
    }

    @OnClick
    public void changeAvatar() {
        // Logged in opens the cropping picker for a result handled in onActivityResult; logged out
        // opens login with plain navigate, not for a result.
        if (loggedIn) {
            EventFactory.createEvent("edit_avatar").send();
            navigateForResult("amaze://pick-photo?crop=1", pickPhotoRequestCode);
        } else {
            navigate("amaze://login");
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Paired with onPageEnd in onPause under the same simple class name.
        AnalyticsAgent.onPageStart(getClass().getSimpleName());

        // Unread notices are fetched only for a logged-in user. Otherwise the badge is hidden.
        if (AccountManager.getInstance().isLoggedIn()) {
            //获取未读数
            MeRepository.getInstance().getNoticeCount(new HttpUtils.ResultListener<NoticeCount>() {
                @Override
                public void onError(String s) {
                    showToast(s);
                }

                @Override
                public void onSuccess(NoticeCount noticeCount) {
                    // The text is set even for zero, then visibility follows the count: 3 shows
                    // "3", 0 hides the badge.
                    messageCount.setText(String.valueOf(noticeCount.getNoticeCount()));
                    if (noticeCount.getNoticeCount() > 0) {
                        messageCount.setVisibility(View.VISIBLE);
                    } else {
                        messageCount.setVisibility(View.GONE);
                    }
                }
            });
        } else {
            messageCount.setVisibility(View.GONE);
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        AnalyticsAgent.onPageEnd(getClass().getSimpleName());
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // A cancelled pick fails the RESULT_OK test and leaves the avatar unchanged; an accepted
        // one shows the returned Uri at once.
        if (requestCode == pickPhotoRequestCode && resultCode == Activity.RESULT_OK) {
            Uri uri = data.getData();
            avatarView.setImageURI(uri);

        } else if (requestCode == editInfoRequestCode && resultCode == Activity.RESULT_OK) {
            showToast(R.string.edit_info_done);
        }
    }

    @Subscribe
    public void updateInfo(MeInfoUpdateEvent event) {
        this.userInfo = event.getUserInfo();
        this.loggedIn = event.isLoggedIn();

        // The download count shows in both login states: the completed count plus the number_works
        // suffix, or "0" plus the suffix when nothing has completed.
        downloadNumView.setVisibility(View.VISIBLE);
        //下载数
        if (DownloadManager.getInstance().hasCompleted()) {
            downloadNumView.setText(DownloadManager.getInstance().getCompletedCount() + ResourceUtils.getString(getActivity(), R.string.number_works));
        } else {
            downloadNumView.setText("0" + ResourceUtils.getString(getActivity(), R.string.number_works));
        }
        if (loggedIn) {
            // Tags are rebuilt from the event's list, replacing any earlier ones.
            renderTags(event.getTagList());
            loginView.setVisibility(View.GONE);
            userView.setVisibility(View.VISIBLE);
            //已登录-显示数量
            worksNumView.setVisibility(View.VISIBLE);
            saveNumView.setVisibility(View.VISIBLE);
            followNumView.setVisibility(View.VISIBLE);
            fansNumView.setVisibility(View.VISIBLE);
            // If logged in without userInfo, the count views become visible but keep their
            // previous texts, and avatar and nickname are not touched.
            if (userInfo != null) {
                String worksNum = userInfo.getVideoCount() + ResourceUtils.getString(getActivity(), R.string.number_works);
                worksNumView.setText(worksNum);
                //收藏数
                String saveNum = userInfo.getFavouriteCount() + ResourceUtils.getString(getActivity(), R.string.number_works);
                saveNumView.setText(saveNum);
                //关注数
                String followNum = userInfo.getFollowingCount() + ResourceUtils.getString(getActivity(), R.string.number_person);
                followNumView.setText(followNum);
                //粉丝数
                String fansNum = userInfo.getFansCount() + ResourceUtils.getString(getActivity(), R.string.number_person);
                fansNumView.setText(fansNum);
                //头像显示
                if (userInfo.getAvatarImage() == null) {
                    avatarView.setImageURI(Uri.parse("res:///2130903101"));
                } else {
                    avatarView.setImageURI(Uri.parse(userInfo.getAvatarImage()));
                }
                //性别
                Drawable genderCubs;
                // Gender 0 picks the female icon and every other value the male one; both get
                // 10x12 dp bounds because setCompoundDrawables draws only drawables with bounds
                // set.
                if (userInfo.getGender() == 0) {
                    genderCubs = ResourceUtils.getDrawable2(getActivity(), R.mipmap.fragment_me_female);
                    if (genderCubs != null) {
                        genderCubs.setBounds(0, 0, UiUtils.dpToPx(getActivity(), 10.0f), UiUtils.dpToPx(getActivity(), 12.0f));
                    }

                } else {
                    genderCubs = ResourceUtils.getDrawable2(getActivity(), R.mipmap.fragment_me_male);
                    if (genderCubs != null) {
                        genderCubs.setBounds(0, 0, UiUtils.dpToPx(getActivity(), 10.0f), UiUtils.dpToPx(getActivity(), 12.0f));
                    }
                }
                nickNameView.setCompoundDrawables(genderCubs, null, null, null);
                nickNameView.setCompoundDrawablePadding(UiUtils.dpToPx(getActivity(), 10.0f));
                setNickname(userInfo.getNickname());
                // The area hides only when both texts are empty; with only vip info empty, it
                // shows with the vip line hidden and the introduction still set.
                if (TextUtils.isEmpty(userInfo.getIntroduction()) && TextUtils.isEmpty(userInfo.getVipInfo())) {
                    introAreaView.setVisibility(View.GONE);
                } else {
                    introAreaView.setVisibility(View.VISIBLE);
                    if (TextUtils.isEmpty(userInfo.getVipInfo())) {
                        vipInfoView.setVisibility(View.GONE);
                    } else {
                        vipInfoView.setVisibility(View.VISIBLE);
                        vipInfoView.setText(ResourceUtils.getString(getContext(), R.string.vip_prefix) + userInfo.getVipInfo());
                    }
                    setIntroduction(userInfo.getIntroduction());
                }
            }
        } else {
            // Passing null clears the tags; signed out, only the download and saved counts can
            // stay visible.
            renderTags(null);
            //未登录
            loginView.setVisibility(View.VISIBLE);
            userView.setVisibility(View.GONE);

            //作品数
            worksNumView.setVisibility(View.GONE);
            followNumView.setVisibility(View.GONE);
            fansNumView.setVisibility(View.GONE);
            avatarView.setImageURI(Uri.parse("res:///2130903101"));
            //收藏数
            if (guidInfo == null) {
                saveNumView.setVisibility(View.GONE);
            } else {
                saveNumView.setVisibility(View.VISIBLE);
                saveNumView.setText(guidInfo.getFavouriteCount() + ResourceUtils.getString(getActivity(), R.string.number_works));
            }
            // Errors are ignored, leaving the saved count as set above; success stores the result
            // in guidInfo for the next logged-out redraw.
            MeRepository.getInstance().getGuidInfo(new HttpUtils.ResultListener<GUidInfo>() {
                @Override
                public void onError(String s) {
                }

                @Override
                public void onSuccess(GUidInfo info) {
                    guidInfo = info;
                    saveNumView.setVisibility(View.VISIBLE);
                    saveNumView.setText(guidInfo.getFavouriteCount() + ResourceUtils.getString(getActivity(), R.string.number_works));
                }
            });
        }
    }

    private void renderTags(List<String> tags) {
        // Clearing first keeps repeated events from piling up tags; a null list leaves the
        // container empty.
        tagContent.removeAllViews();
        if (tags != null) {
            for (String tag : tags) {
                tagContent.addView(createTagView(tag));
            }
        }
    }
    private View createTagView(String tag) {
        // Text from the "_@_" marker on is dropped, e.g. "travel_@_17" becomes "travel"; a tag
        // starting with the marker has index 0 and is kept whole.
        if (tag.indexOf("_@_") > 0) {
            tag = tag.substring(0, tag.indexOf("_@_"));
        }
        View tagView = LayoutInflater.from(getActivity()).inflate(R.layout.grid_item_user_tag, null);
        ((TextView) tagView.findViewById(R.id.tagtext)).setText(tag);
        return tagView;
    }

    private void setNickname(String nickname) {
        if (nickname == null) {
            nickname = "";
        }
        // The trailing space is the character the ImageSpan replaces with the pen icon: "abc"
        // becomes "abc " with the span over index 3 to 4; a null nickname leaves only the icon.
        SpannableString value = new SpannableString(nickname + " ");

        Drawable dr;
        // API 21 and later use Context.getDrawable; older versions use the deprecated
        // Resources.getDrawable(int).
        if (Build.VERSION.SDK_INT >= 21) {
            dr = getActivity().getDrawable(R.mipmap.pen);
        } else {
            dr = getResources().getDrawable(R.mipmap.pen);
        }
        // Left 4 dp and right 16 dp give a 12 dp wide icon set 4 dp from the text, 12 dp tall.
        dr.setBounds(UiUtils.dpToPx(getContext(), 4.0f), 0, UiUtils.dpToPx(getContext(), 16.0f), UiUtils.dpToPx(getContext(), 12.0f));

        value.setSpan(new ImageSpan(dr, ImageSpan.ALIGN_BOTTOM), nickname.length(), nickname.length() + 1,
                Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        nickNameView.setText(value);
    }

    private void setIntroduction(String introduction) {
        introductionView.setText(introduction);
    }

    @OnClick
    public void editIntroduction() {
        EventFactory.createEvent("edit_introduction").send();
        // A RESULT_OK return from the editor shows the edit_info_done toast in onActivityResult.
        navigateForResult("amaze://edit-info", editInfoRequestCode);
    }

    @OnClick
    public void viewFollowing() {
        if (userInfo != null) {
            EventFactory.createEvent("access_followings").send();
            // userInfo travels with the route so the following screen knows whose list to show.
            navigate("amaze://following", userInfo);

        } else {
            navigate("amaze://login");
        }
    }

    @OnClick
    public void viewFans() {
        if (userInfo != null) {
            EventFactory.createEvent("access_fans").send();
            // Same route as viewFollowing, switched to the fans list by the asfans and queryfans
            // query flags.
            navigate("amaze://following?asfans=1&queryfans=1", userInfo);

        } else {
            navigate("amaze://login");
        }
    }

    @OnClick
    public void viewMyVideo() {
        if (userInfo != null) {
            EventFactory.createEvent("access_my_video").send();
            navigate("amaze://my-video");

        } else {
            navigate("amaze://login");
        }
    }

    @OnClick
    public void viewMyFavourite() {
        // Unlike most view handlers, favourites and downloads skip the userInfo check, matching
        // their counts, which stay visible when logged out.
        EventFactory.createEvent("access_favourite").send();
        navigate("amaze://my-video?favourite=1");
    }

    @OnClick
    public void viewMessage() {
        if (userInfo != null) {
            EventFactory.createEvent("access_message").send();
            navigate("amaze://message");

        } else {
            navigate("amaze://login");
        }
    }

    @OnClick
    public void viewMyDownload() {
        // Opens the download list in either login state, like the download count, which is drawn
        // in both.
        EventFactory.createEvent("access_download").send();
        navigate("amaze://my-download");
    }
}
