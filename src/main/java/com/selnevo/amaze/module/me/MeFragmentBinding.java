package com.selnevo.amaze.module.me;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

import butterknife.a.a_2;
import butterknife.a.b_2;

public class MeFragmentBinding<T extends MeFragment> implements Unbinder {
  protected T target;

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

  public MeFragmentBinding(final T target, b_2 finder, Object source) {
    this.target = target;

    View avatarContainer = finder.a(source, R.id.avatar, "field 'avatarView' and method 'changeAvatar'");
    target.avatarView = finder.a(avatarContainer, R.id.avatar, "field 'avatarView'", SimpleDraweeView.class);
    this.avatarContainerView = avatarContainer;
    this.avatarContainerView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.changeAvatar();
      }
    });
    target.loginView = finder.a(source, R.id.logininfo, "field 'loginView'");
    target.userView = finder.a(source, R.id.userinfo, "field 'userView'");
    target.worksNumView = finder.b(source, R.id.worknum, "field 'worksNumView'", TextView.class);
    target.saveNumView = finder.b(source, R.id.savenum, "field 'saveNumView'", TextView.class);
    target.followNumView = finder.b(source, R.id.follownum, "field 'followNumView'", TextView.class);
    target.fansNumView = finder.b(source, R.id.fansnum, "field 'fansNumView'", TextView.class);
    View nickNameView = finder.a(source, R.id.nickname, "field 'nickNameView' and method 'editIntroduction'");
    target.nickNameView = finder.a(nickNameView, R.id.nickname, "field 'nickNameView'", TextView.class);
    this.nickNameView = nickNameView;
    this.nickNameView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.editIntroduction();
      }
    });
    target.downloadNumView = finder.b(source, R.id.downloadnum, "field 'downloadNumView'", TextView.class);
    target.introductionView = finder.b(source, R.id.introduction, "field 'introductionView'", TextView.class);
    target.introAreaView = finder.a(source, R.id.introarea, "field 'introAreaView'");
    target.vipInfoView = finder.b(source, R.id.vipinfo, "field 'vipInfoView'", TextView.class);
    target.messageCount = finder.b(source, R.id.messagecount, "field 'messageCount'", TextView.class);
    target.tagContent = finder.b(source, R.id.tagcontent, "field 'tagContent'", ViewGroup.class);
    this.settingView = finder.a(source, R.id.setting, "method 'goSetting'");
    this.settingView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.goSetting();
      }
    });
    this.loginButtonView = finder.a(source, R.id.loginbutton, "method 'goLogin'");
    this.loginButtonView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.goLogin();
      }
    });
    this.followingView = finder.a(source, R.id.viewfollowing, "method 'viewFollowing'");
    this.followingView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.viewFollowing();
      }
    });
    this.fansView = finder.a(source, R.id.viewfans, "method 'viewFans'");
    this.fansView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.viewFans();
      }
    });
    this.myVideoView = finder.a(source, R.id.myvideo, "method 'viewMyVideo'");
    this.myVideoView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.viewMyVideo();
      }
    });
    this.myFavouriteView = finder.a(source, R.id.myfavourite, "method 'viewMyFavourite'");
    this.myFavouriteView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.viewMyFavourite();
      }
    });
    this.messageView = finder.a(source, R.id.message, "method 'viewMessage'");
    this.messageView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.viewMessage();
      }
    });
    this.downloadView = finder.a(source, R.id.download, "method 'viewMyDownload'");
    this.downloadView.setOnClickListener(new a_2() {
      @Override
      public void a(android.view.View view) {
        target.viewMyDownload();
      }
    });
  }
}
