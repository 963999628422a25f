/*
 * Attaches a MeFragment to its layout. The constructor fills the fragment's view fields from
 * required id lookups and sets debounced click listeners that forward taps to fragment methods.
 * The avatar and nickname views are both fields and click targets, while the other eight click
 * targets are held only in this object. unbind clears the fragment's fields, removes all ten
 * listeners and drops the target, and a second call throws IllegalStateException.
 */
package com.selnevo.amaze.module.me;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

public class MeFragmentBinding<T extends MeFragment> implements Unbinder {
  protected T target;

  /**
   * Each private view has a listener set in the constructor and is kept only so unbind can remove
   * it again.
   */
  private View avatarContainerView;

  private View nickNameView;

  private View settingView;

  private View loginButtonView;

  private View followingView;

  private View fansView;

  private View myVideoView;

  private View myFavouriteView;

  private View messageView;

  private View downloadView;

  /**
   * target is final because every listener captures it. Each lookup is required, so construction
   * fails if the layout lacks any of these ids.
   */
  public MeFragmentBinding(final T target, Finder finder, Object source) {
    this.target = target;

    // The avatar id is read once as a plain View, cast to SimpleDraweeView for avatarView, and
    // kept as avatarContainerView for the changeAvatar listener, so both names refer to the same
    // view.
    View avatarContainer = finder.findRequiredView(source, R.id.avatar, "field 'avatarView' and method 'changeAvatar'");
    target.avatarView = finder.castView(avatarContainer, R.id.avatar, "field 'avatarView'", SimpleDraweeView.class);
    this.avatarContainerView = avatarContainer;
    this.avatarContainerView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.changeAvatar();
      }
    });
    // loginView, userView and introAreaView are bound untyped, with no cast check.
    target.loginView = finder.findRequiredView(source, R.id.logininfo, "field 'loginView'");
    target.userView = finder.findRequiredView(source, R.id.userinfo, "field 'userView'");
    target.worksNumView = finder.findRequiredViewAsType(source, R.id.worknum, "field 'worksNumView'", TextView.class);
    target.saveNumView = finder.findRequiredViewAsType(source, R.id.savenum, "field 'saveNumView'", TextView.class);
    target.followNumView = finder.findRequiredViewAsType(source, R.id.follownum, "field 'followNumView'", TextView.class);
    target.fansNumView = finder.findRequiredViewAsType(source, R.id.fansnum, "field 'fansNumView'", TextView.class);
    // The local nickNameView shadows this object's field of the same name until it is copied
    // across two lines below. Tapping it calls editIntroduction, not a nickname handler.
    View nickNameView = finder.findRequiredView(source, R.id.nickname, "field 'nickNameView' and method 'editIntroduction'");
    target.nickNameView = finder.castView(nickNameView, R.id.nickname, "field 'nickNameView'", TextView.class);
    this.nickNameView = nickNameView;
    this.nickNameView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.editIntroduction();
      }
    });
    target.downloadNumView = finder.findRequiredViewAsType(source, R.id.downloadnum, "field 'downloadNumView'", TextView.class);
    target.introductionView = finder.findRequiredViewAsType(source, R.id.introduction, "field 'introductionView'", TextView.class);
    target.introAreaView = finder.findRequiredView(source, R.id.introarea, "field 'introAreaView'");
    target.vipInfoView = finder.findRequiredViewAsType(source, R.id.vipinfo, "field 'vipInfoView'", TextView.class);
    target.messageCount = finder.findRequiredViewAsType(source, R.id.messagecount, "field 'messageCount'", TextView.class);
    target.tagContent = finder.findRequiredViewAsType(source, R.id.tagcontent, "field 'tagContent'", ViewGroup.class);
    // From here on each view is only a click target without a fragment field, and each forwards to
    // one argument-less fragment method.
    this.settingView = finder.findRequiredView(source, R.id.setting, "method 'goSetting'");
    this.settingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.goSetting();
      }
    });
    this.loginButtonView = finder.findRequiredView(source, R.id.loginbutton, "method 'goLogin'");
    this.loginButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.goLogin();
      }
    });
    this.followingView = finder.findRequiredView(source, R.id.viewfollowing, "method 'viewFollowing'");
    this.followingView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.viewFollowing();
      }
    });
    this.fansView = finder.findRequiredView(source, R.id.viewfans, "method 'viewFans'");
    this.fansView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.viewFans();
      }
    });
    this.myVideoView = finder.findRequiredView(source, R.id.myvideo, "method 'viewMyVideo'");
    this.myVideoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.viewMyVideo();
      }
    });
    this.myFavouriteView = finder.findRequiredView(source, R.id.myfavourite, "method 'viewMyFavourite'");
    this.myFavouriteView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.viewMyFavourite();
      }
    });
    this.messageView = finder.findRequiredView(source, R.id.message, "method 'viewMessage'");
    this.messageView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.viewMessage();
      }
    });
    this.downloadView = finder.findRequiredView(source, R.id.download, "method 'viewMyDownload'");
    this.downloadView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(android.view.View view) {
        target.viewMyDownload();
      }
    });
  }

  /**
   * The target check comes first, so a repeated unbind throws before touching the private views
   * the first call already nulled.
   */
  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.avatarView = null;
    target.loginView = null;
    target.userView = null;
    target.worksNumView = null;
    target.saveNumView = null;
    target.followNumView = null;
    target.fansNumView = null;
    target.nickNameView = null;
    target.downloadNumView = null;
    target.introductionView = null;
    target.introAreaView = null;
    target.vipInfoView = null;
    target.messageCount = null;
    target.tagContent = null;
    // Each listener is cleared before its reference is dropped, so a surviving view no longer
    // reaches the fragment through the captured target.
    avatarContainerView.setOnClickListener(null);
    avatarContainerView = null;
    nickNameView.setOnClickListener(null);
    nickNameView = null;
    settingView.setOnClickListener(null);
    settingView = null;
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    followingView.setOnClickListener(null);
    followingView = null;
    fansView.setOnClickListener(null);
    fansView = null;
    myVideoView.setOnClickListener(null);
    myVideoView = null;
    myFavouriteView.setOnClickListener(null);
    myFavouriteView = null;
    messageView.setOnClickListener(null);
    messageView = null;
    downloadView.setOnClickListener(null);
    downloadView = null;

    this.target = null;
  }
}
