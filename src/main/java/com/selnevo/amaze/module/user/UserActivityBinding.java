/*
 * Wires the views of a user-profile screen into fields of a UserActivity and routes six clickable
 * views to its methods. The constructor finds each view by resource id through the Finder, casts
 * it to the field's type and stores it on the target. For each clickable view it also keeps a
 * private reference, so the listener can be removed later. unbind must run at most once, after
 * construction; it clears every target field and every listener, so the views no longer reach the
 * activity.
 */
package com.selnevo.amaze.module.user;

import android.support.v4.widget.SwipeRefreshLayout;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.widgets.CustomRecyclerView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

/**
 * Generic over T so the same binding fills the view fields of UserActivity or of any subclass of
 * it.
 */
public class UserActivityBinding<T extends UserActivity> implements Unbinder {
    protected T target;

    /**
     * Views that got a click listener, kept here because unbind has to clear those listeners;
     * three of them (following, fans, back) have no field on the target, so only these references
     * reach them.
     */
    private View avatarView;
    private View followView;
    private View unfollowView;
    private View followingView;
    private View fansView;
    private View backView;

    /**
     * Every lookup is required: if the source holds no view with the id, or a cast does not fit,
     * the Finder fails and puts the quoted description in its message. The layout must therefore
     * carry all of these ids.
     */
    public UserActivityBinding(final T target, Finder finder, Object source) {
        this.target = target;

        target.recyclerView = finder.findRequiredViewAsType(source, R.id.recyclerview, "field \'recyclerView\'", CustomRecyclerView.class);
        target.refreshLayout = finder.findRequiredViewAsType(source, R.id.refreshLayout, "field \'refreshLayout\'", SwipeRefreshLayout.class);
        target.tabBar = finder.findRequiredView(source, R.id.tabbar, "field \'tabBar\'");
        // The avatar is looked up once as a plain View and then cast, so one instance both fills
        // the field and carries the listener; the description names both uses for the error
        // message.
        avatarView = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'viewAvatar'");
        target.avatar = finder.castView(avatarView, R.id.avatar, "field \'avatar\'", SimpleDraweeView.class);
        // DebouncingOnClickListener drops a second click that arrives before the first has been
        // handled, so a quick double tap calls viewAvatar only once; the other five listeners
        // behave the same way.
        avatarView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewAvatar();
            }
        });
        target.infoView = finder.findRequiredView(source, R.id.infoview, "field \'infoView\'");
        target.naviView = finder.findRequiredView(source, R.id.naviview, "field \'naviView\'");
        target.nickName = finder.findRequiredViewAsType(source, R.id.nickname, "field \'nickName\'", TextView.class);
        target.naviName = finder.findRequiredViewAsType(source, R.id.naviname, "field \'naviName\'", TextView.class);
        target.videoCount = finder.findRequiredViewAsType(source, R.id.videocount, "field \'videoCount\'", TextView.class);
        target.followingCount = finder.findRequiredViewAsType(source, R.id.followingcount, "field \'followingCount\'", TextView.class);
        target.fansCount = finder.findRequiredViewAsType(source, R.id.fanscount, "field \'fansCount\'", TextView.class);
        followView = finder.findRequiredView(source, R.id.follow, "field 'followButton' and method 'follow'" );
        target.followButton = finder.castView(followView, R.id.follow, "field \'followButton\'", TextView.class);
        followView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.follow();
            }
        });
        unfollowView = finder.findRequiredView(source, R.id.unfollow, "field 'unfollowButton' and method 'unfollow'");
        target.unfollowButton = finder.castView(unfollowView, R.id.unfollow, "field \'unfollowButton\'", TextView.class);
        unfollowView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.unfollow();
            }
        });
        target.vipInfoView = finder.findRequiredViewAsType(source, R.id.vipinfo, "field \'vipInfoView\'", TextView.class);
        target.introductionView = finder.findRequiredViewAsType(source, R.id.sign, "field \'introductionView\'", TextView.class);
        target.tagContent = finder.findRequiredViewAsType(source, R.id.tagcontent, "field \'tagContent\'", ViewGroup.class);
        // Following, fans and back are bound only for their clicks, so they are held in this
        // binding and not on the target.
        followingView = finder.findRequiredView(source, R.id.following, "method 'viewFollowing'");
        followingView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewFollowing();
            }
        });
        fansView = finder.findRequiredView(source, R.id.fans, "method 'viewFans'");
        fansView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.viewFans();
            }
        });
        backView = finder.findRequiredView(source, R.id.btnback, "method 'back'");
        backView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.back();
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // A second unbind finds target already null and throws here, before it touches the view
        // references that were cleared the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        target.recyclerView = null;
        target.refreshLayout = null;
        target.tabBar = null;
        target.avatar = null;
        target.infoView = null;
        target.naviView = null;
        target.nickName = null;
        target.naviName = null;
        target.videoCount = null;
        target.followingCount = null;
        target.fansCount = null;
        target.followButton = null;
        target.unfollowButton = null;
        target.vipInfoView = null;
        target.introductionView = null;
        target.tagContent = null;
        // Each listener closes over the target, so the listener is removed before the view
        // reference is dropped; nulling the reference first would make the setOnClickListener call
        // throw.
        avatarView.setOnClickListener(null);
        avatarView = null;
        followView.setOnClickListener(null);
        followView = null;
        unfollowView.setOnClickListener(null);
        unfollowView = null;
        followingView.setOnClickListener(null);
        followingView = null;
        fansView.setOnClickListener(null);
        fansView = null;
        backView.setOnClickListener(null);
        backView = null;

        // Cleared last; this null is what the check at the top uses to mark the binding as spent.
        this.target = null;
    }
}
