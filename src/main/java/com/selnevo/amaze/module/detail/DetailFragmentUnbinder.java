/*
 * Binds the detail fragment's layout to the fragment. The constructor looks up each required view
 * by resource id and stores it in the matching field of the target. For clickable views it also
 * installs a debounced click listener that forwards to a no-argument method on the target. Views
 * that carry a listener are kept in this object's private fields so that unbind can later detach
 * their listeners. The constructor runs first, and unbind may run only once: a second call throws
 * because the target reference has already been cleared.
 */
package com.selnevo.amaze.module.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;
import com.selnevo.amaze.module.detail.widgets.BubbleView;

/**
 * Every assignment goes through fields that T inherits from DetailFragment, so the same code also
 * binds a subclass of the fragment.
 */
public class DetailFragmentUnbinder<T extends DetailFragment> implements Unbinder {
  /**
   * Set in the constructor and read by unbind, which uses it to detect a second call and then sets
   * it to null; protected, so subclasses of this binder can reach it.
   */
  protected T target;

  /**
   * Each private View field below holds a view whose click listener is set in the constructor.
   * Unbind calls setOnClickListener(null) on each one and then drops the reference, so all of them
   * are non-null between construction and unbind.
   */
  private View avatarView;

  private View commentButtonView;

  private View feelButtonView;

  private View feelFullScreenView;

  private View favoriteButtonView;

  private View shareButtonView;

  private View downloadButtonView;

  private View feelButton1View;

  private View feelButton2View;

  private View feelButton3View;

  private View feelButton4View;

  private View openCloseFeelButtonView;

  private View cutBtnView;

  private View cut1View;

  private View cut2View;

  private View cut3View;

  private View cut4View;

  private View cut5View;

  private View cut6View;

  private View cut7View;

  private View cut8View;

  private View cut9View;

  private View showCutBtnView;

  private View hideFeelMenuView;

  private View backButtonView;

  private View shareWeixinButtonView;

  private View sharePengyouquanButtonView;

  private View shareWeiboButtonView;

  private View shareQQButtonView;

  private View cutBgView;

  /**
   * Any required id that cannot be resolved in source, or that resolves to a view of the wrong
   * class, makes the Finder throw and stops binding at that view; fields assigned before it keep
   * their values. target is final because every anonymous listener below captures this parameter
   * rather than the field.
   */
  public DetailFragmentUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    // findRequiredViewAsType combines lookup and cast. The quoted description is only used to name
    // this binding in the error raised when the id is missing or the view is not a
    // SimpleDraweeView.
    target.firstFrame = finder.findRequiredViewAsType(source, R.id.firstframe, "field 'firstFrame'", SimpleDraweeView.class);
    // Plain findRequiredView returns the View without a cast, which is all that fields typed as
    // View, such as mask, infoView and bottomControlBar, need.
    target.mask = finder.findRequiredView(source, R.id.mask, "field 'mask'");
    target.fullScreenControl = finder.findRequiredViewAsType(source, R.id.controlbutton, "field 'fullScreenControl'", Button.class);
    target.videoHolder = finder.findRequiredViewAsType(source, R.id.videoholder, "field 'videoHolder'", ViewGroup.class);
    target.infoView = finder.findRequiredView(source, R.id.info, "field 'infoView'");
    // For a view that is both a field and a click target, lookup and cast are split. The untyped
    // View is found first, with a description naming both the field and the method. castView then
    // narrows it for the field, while the same object is kept untyped for the listener.
    View avatar = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'viewAuthoer'");
    target.avatar = finder.castView(avatar, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    avatarView = avatar;
    // DebouncingOnClickListener ignores a click that arrives before the previously accepted
    // click's re-enable task has run on the main thread, so a fast double tap calls viewAuthoer
    // once. Its enabled flag is static, so for that brief moment an accepted tap here also blocks
    // taps on every other view bound this way.
    avatarView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.viewAuthoer();
      }
    });
    // timeBar is only stored here; no change listener is attached to the SeekBar by this binder.
    target.bottomControlBar = finder.findRequiredView(source, R.id.controlbar, "field 'bottomControlBar'");
    target.timeBar = finder.findRequiredViewAsType(source, R.id.timebar, "field 'timeBar'", SeekBar.class);
    target.shownTime = finder.findRequiredViewAsType(source, R.id.showntime, "field 'shownTime'", TextView.class);
    target.duration = finder.findRequiredViewAsType(source, R.id.videotime, "field 'duration'", TextView.class);
    // commentButton's field type is plain View, so no cast is needed, and a chained assignment
    // stores one lookup in both the target field and the private listener field.
    commentButtonView = target.commentButton = finder.findRequiredView(source, R.id.comment, "field 'commentButton' and method 'goComment'");
    commentButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goComment();
      }
    });
    feelButtonView = target.feelButton = finder.findRequiredView(source, R.id.feel, "field 'feelButton' and method 'showFeelMenu'");
    feelButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showFeelMenu();
      }
    });
    target.progressBar = finder.findRequiredViewAsType(source, R.id.progressbar, "field 'progressBar'", SimpleDraweeView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.tagsView = finder.findRequiredViewAsType(source, R.id.tags, "field 'tagsView'", ViewGroup.class);
    target.commentNum = finder.findRequiredViewAsType(source, R.id.commentnum, "field 'commentNum'", TextView.class);
    target.feelNum = finder.findRequiredViewAsType(source, R.id.feelnum, "field 'feelNum'", TextView.class);
    target.feelNum2 = finder.findRequiredViewAsType(source, R.id.feelnum2, "field 'feelNum2'", TextView.class);
    target.backView = finder.findRequiredView(source, R.id.backcontainer, "field 'backView'");
    target.comboTextView = finder.findRequiredViewAsType(source, R.id.combo, "field 'comboTextView'", TextView.class);
    target.feelAnimationView = finder.findRequiredViewAsType(source, R.id.feelanimation, "field 'feelAnimationView'", SimpleDraweeView.class);
    target.feelContent = finder.findRequiredViewAsType(source, R.id.feelcontent, "field 'feelContent'", RelativeLayout.class);
    feelFullScreenView = target.feelFullScreen = finder.findRequiredView(source, R.id.feelfullscreen, "field 'feelFullScreen' and method 'showFeelMenuFullScreen'");
    feelFullScreenView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showFeelMenuFullScreen();
      }
    });
    // The cast succeeds only if the view at R.id.bubbleview is a BubbleView or a subclass of it.
    target.bubbleView = finder.findRequiredViewAsType(source, R.id.bubbleview, "field 'bubbleView'", BubbleView.class);
    target.playButton = finder.findRequiredViewAsType(source, R.id.play, "field 'playButton'", ImageButton.class);
    target.pauseButton = finder.findRequiredViewAsType(source, R.id.pause, "field 'pauseButton'", ImageButton.class);
    target.feelImage = finder.findRequiredViewAsType(source, R.id.feelimage, "field 'feelImage'", ImageView.class);
    target.textHolder = finder.findRequiredView(source, R.id.textholder, "field 'textHolder'");
    target.centerText = finder.findRequiredViewAsType(source, R.id.centertext, "field 'centerText'", TextView.class);
    target.centerIamge = finder.findRequiredViewAsType(source, R.id.centerimage, "field 'centerIamge'", ImageView.class);
    // Favorite, share and download follow the same find, cast, keep, listen sequence as the
    // avatar. A wrong widget class at one of these ids fails in castView, after the untyped lookup
    // has already succeeded.
    View favorite = finder.findRequiredView(source, R.id.favorite, "field 'favoriteButton' and method 'favoriteVideo'");
    target.favoriteButton = finder.castView(favorite, R.id.favorite, "field 'favoriteButton'", ImageView.class);
    favoriteButtonView = favorite;
    favoriteButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.favoriteVideo();
      }
    });
    View share = finder.findRequiredView(source, R.id.share, "field 'shareButton' and method 'showShareMenu'");
    target.shareButton = finder.castView(share, R.id.share, "field 'shareButton'", ImageView.class);
    shareButtonView = share;
    shareButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showShareMenu();
      }
    });
    View download = finder.findRequiredView(source, R.id.download, "field 'downloadButton' and method 'downloadVideo'");
    target.downloadButton = finder.castView(download, R.id.download, "field 'downloadButton'", ImageView.class);
    downloadButtonView = download;
    downloadButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.downloadVideo();
      }
    });
    // The four feel buttons map one to one onto clickFeel1 through clickFeel4. A tap on feel3, for
    // example, reaches only clickFeel3, because each listener hard-codes its method and ignores
    // the view argument it receives.
    View feel1 = finder.findRequiredView(source, R.id.feel1, "field 'feelButton1' and method 'clickFeel1'");
    target.feelButton1 = finder.castView(feel1, R.id.feel1, "field 'feelButton1'", SimpleDraweeView.class);
    feelButton1View = feel1;
    feelButton1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickFeel1();
      }
    });
    View feel2 = finder.findRequiredView(source, R.id.feel2, "field 'feelButton2' and method 'clickFeel2'");
    target.feelButton2 = finder.castView(feel2, R.id.feel2, "field 'feelButton2'", SimpleDraweeView.class);
    feelButton2View = feel2;
    feelButton2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickFeel2();
      }
    });
    View feel3 = finder.findRequiredView(source, R.id.feel3, "field 'feelButton3' and method 'clickFeel3'");
    target.feelButton3 = finder.castView(feel3, R.id.feel3, "field 'feelButton3'", SimpleDraweeView.class);
    feelButton3View = feel3;
    feelButton3View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickFeel3();
      }
    });
    View feel4 = finder.findRequiredView(source, R.id.feel4, "field 'feelButton4' and method 'clickFeel4'");
    target.feelButton4 = finder.castView(feel4, R.id.feel4, "field 'feelButton4'", SimpleDraweeView.class);
    feelButton4View = feel4;
    feelButton4View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.clickFeel4();
      }
    });
    // feelList is bound as a field only and gets no listener, so it has no private field here; the
    // same holds for shareMenu, rightContent and guideView.
    target.feelList = finder.findRequiredView(source, R.id.feellist, "field 'feelList'");
    View openCloseFeel = finder.findRequiredView(source, R.id.openclosefeel, "field 'openCloseFeelButton' and method 'openOrCloseFeel'");
    target.openCloseFeelButton = finder.castView(openCloseFeel, R.id.openclosefeel, "field 'openCloseFeelButton'", ImageView.class);
    openCloseFeelButtonView = openCloseFeel;
    openCloseFeelButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.openOrCloseFeel();
      }
    });
    target.shareMenu = finder.findRequiredView(source, R.id.sharemenu, "field 'shareMenu'");
    target.rightContent = finder.findRequiredView(source, R.id.rightcontent, "field 'rightContent'");
    target.guideView = finder.findRequiredView(source, R.id.guide, "field 'guideView'");
    // cutBtn is narrowed to TextView for the field, while its listener calls cutVideo.
    View cutBtn = finder.findRequiredView(source, R.id.cutbtn, "field 'cutBtn' and method 'cutVideo'");
    target.cutBtn = finder.castView(cutBtn, R.id.cutbtn, "field 'cutBtn'", TextView.class);
    cutBtnView = cutBtn;
    cutBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cutVideo();
      }
    });
    // The nine cut entries, cut1 to cut9, each bind a TextView field and a same-named method on
    // the target. Because each listener ignores the clicked view, the id alone decides which
    // method runs.
    View cut1 = finder.findRequiredView(source, R.id.cut1, "field 'cut1' and method 'cut1'");
    target.cut1 = finder.castView(cut1, R.id.cut1, "field 'cut1'", TextView.class);
    cut1View = cut1;
    cut1View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cut1();
      }
    });
    View cut2 = finder.findRequiredView(source, R.id.cut2, "field 'cut2' and method 'cut2'");
    target.cut2 = finder.castView(cut2, R.id.cut2, "field 'cut2'", TextView.class);
    cut2View = cut2;
    cut2View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cut2();
      }
    });
    View cut3 = finder.findRequiredView(source, R.id.cut3, "field 'cut3' and method 'cut3'");
    target.cut3 = finder.castView(cut3, R.id.cut3, "field 'cut3'", TextView.class);
    cut3View = cut3;
    cut3View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cut3();
      }
    });
    View cut4 = finder.findRequiredView(source, R.id.cut4, "field 'cut4' and method 'cut4'");
    target.cut4 = finder.castView(cut4, R.id.cut4, "field 'cut4'", TextView.class);
    cut4View = cut4;
    cut4View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cut4();
      }
    });
    View cut5 = finder.findRequiredView(source, R.id.cut5, "field 'cut5' and method 'cut5'");
    target.cut5 = finder.castView(cut5, R.id.cut5, "field 'cut5'", TextView.class);
    cut5View = cut5;
    cut5View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cut5();
      }
    });
    View cut6 = finder.findRequiredView(source, R.id.cut6, "field 'cut6' and method 'cut6'");
    target.cut6 = finder.castView(cut6, R.id.cut6, "field 'cut6'", TextView.class);
    cut6View = cut6;
    cut6View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cut6();
      }
    });
    View cut7 = finder.findRequiredView(source, R.id.cut7, "field 'cut7' and method 'cut7'");
    target.cut7 = finder.castView(cut7, R.id.cut7, "field 'cut7'", TextView.class);
    cut7View = cut7;
    cut7View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cut7();
      }
    });
    View cut8 = finder.findRequiredView(source, R.id.cut8, "field 'cut8' and method 'cut8'");
    target.cut8 = finder.castView(cut8, R.id.cut8, "field 'cut8'", TextView.class);
    cut8View = cut8;
    cut8View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cut8();
      }
    });
    View cut9 = finder.findRequiredView(source, R.id.cut9, "field 'cut9' and method 'cut9'");
    target.cut9 = finder.castView(cut9, R.id.cut9, "field 'cut9'", TextView.class);
    cut9View = cut9;
    cut9View.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cut9();
      }
    });
    target.cutHint = finder.findRequiredViewAsType(source, R.id.cuthint, "field 'cutHint'", TextView.class);
    // showCutBtn is kept as plain View and reuses the chained-assignment form used for
    // commentButton.
    showCutBtnView = target.showCutBtn = finder.findRequiredView(source, R.id.showcut, "field 'showCutBtn' and method 'showOrHideCutView'");
    showCutBtnView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.showOrHideCutView();
      }
    });
    target.cutView = finder.findRequiredView(source, R.id.cutview, "field 'cutView'");
    target.wholeContent = finder.findRequiredView(source, R.id.wholecontent, "field 'wholeContent'");
    // From here on the views are listener-only: the target gets no field for them, and the private
    // field is the only reference unbind has for removing the listener. The description names just
    // the method, and that is what appears in the error if R.id.feeltmp is missing.
    hideFeelMenuView = finder.findRequiredView(source, R.id.feeltmp, "method 'hideFeelMenu'");
    hideFeelMenuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.hideFeelMenu();
      }
    });
    backButtonView = finder.findRequiredView(source, R.id.back, "method 'goBack'");
    backButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.goBack();
      }
    });
    // Each share view calls its own method; shareWiexin is called by that exact name, so renaming
    // it on the fragment means changing this call too.
    shareWeixinButtonView = finder.findRequiredView(source, R.id.weixin, "method 'shareWiexin'");
    shareWeixinButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.shareWiexin();
      }
    });
    sharePengyouquanButtonView = finder.findRequiredView(source, R.id.pengyouquan, "method 'sharePengyouquan'");
    sharePengyouquanButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.sharePengyouquan();
      }
    });
    shareWeiboButtonView = finder.findRequiredView(source, R.id.weibo, "method 'shareWeibo'");
    shareWeiboButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.shareWeibo();
      }
    });
    shareQQButtonView = finder.findRequiredView(source, R.id.qq, "method 'shareQQ'");
    shareQQButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.shareQQ();
      }
    });
    // Any listener added in this constructor needs a matching setOnClickListener(null) and field
    // reset in unbind, as cutBgView has at the end of that method.
    cutBgView = finder.findRequiredView(source, R.id.cutbg, "method 'cutBg'");
    cutBgView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.cutBg();
      }
    });
  }

  /**
   * Clears the target's view fields, detaches every listener the constructor installed and drops
   * all references, so that afterwards this binder holds neither views nor the fragment.
   */
  @Override
  public void unbind() {
    // Copied to a local so that the null check and every assignment below use one read of the
    // field.
    T target = this.target;
    // Guards against a second call: the first call ends by nulling this.target, so a repeat throws
    // IllegalStateException before it reaches the already-nulled listener fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulls each field the constructor assigned on the target, in the same order. Listener-only
    // views were never stored on the target, so they do not appear in this block.
    target.firstFrame = null;
    target.mask = null;
    target.fullScreenControl = null;
    target.videoHolder = null;
    target.infoView = null;
    target.avatar = null;
    target.bottomControlBar = null;
    target.timeBar = null;
    target.shownTime = null;
    target.duration = null;
    target.commentButton = null;
    target.feelButton = null;
    target.progressBar = null;
    target.title = null;
    target.tagsView = null;
    target.commentNum = null;
    target.feelNum = null;
    target.feelNum2 = null;
    target.backView = null;
    target.comboTextView = null;
    target.feelAnimationView = null;
    target.feelContent = null;
    target.feelFullScreen = null;
    target.bubbleView = null;
    target.playButton = null;
    target.pauseButton = null;
    target.feelImage = null;
    target.textHolder = null;
    target.centerText = null;
    target.centerIamge = null;
    target.favoriteButton = null;
    target.shareButton = null;
    target.downloadButton = null;
    target.feelButton1 = null;
    target.feelButton2 = null;
    target.feelButton3 = null;
    target.feelButton4 = null;
    target.feelList = null;
    target.openCloseFeelButton = null;
    target.shareMenu = null;
    target.rightContent = null;
    target.guideView = null;
    target.cutBtn = null;
    target.cut1 = null;
    target.cut2 = null;
    target.cut3 = null;
    target.cut4 = null;
    target.cut5 = null;
    target.cut6 = null;
    target.cut7 = null;
    target.cut8 = null;
    target.cut9 = null;
    target.cutHint = null;
    target.showCutBtn = null;
    target.cutView = null;
    target.wholeContent = null;

    // Each listener is removed before its reference is dropped. Removing it also lets go of the
    // anonymous listener, which holds the captured fragment.
    avatarView.setOnClickListener(null);
    avatarView = null;
    commentButtonView.setOnClickListener(null);
    commentButtonView = null;
    feelButtonView.setOnClickListener(null);
    feelButtonView = null;
    feelFullScreenView.setOnClickListener(null);
    feelFullScreenView = null;
    favoriteButtonView.setOnClickListener(null);
    favoriteButtonView = null;
    shareButtonView.setOnClickListener(null);
    shareButtonView = null;
    downloadButtonView.setOnClickListener(null);
    downloadButtonView = null;
    feelButton1View.setOnClickListener(null);
    feelButton1View = null;
    feelButton2View.setOnClickListener(null);
    feelButton2View = null;
    feelButton3View.setOnClickListener(null);
    feelButton3View = null;
    feelButton4View.setOnClickListener(null);
    feelButton4View = null;
    openCloseFeelButtonView.setOnClickListener(null);
    openCloseFeelButtonView = null;
    cutBtnView.setOnClickListener(null);
    cutBtnView = null;
    cut1View.setOnClickListener(null);
    cut1View = null;
    cut2View.setOnClickListener(null);
    cut2View = null;
    cut3View.setOnClickListener(null);
    cut3View = null;
    cut4View.setOnClickListener(null);
    cut4View = null;
    cut5View.setOnClickListener(null);
    cut5View = null;
    cut6View.setOnClickListener(null);
    cut6View = null;
    cut7View.setOnClickListener(null);
    cut7View = null;
    cut8View.setOnClickListener(null);
    cut8View = null;
    cut9View.setOnClickListener(null);
    cut9View = null;
    showCutBtnView.setOnClickListener(null);
    showCutBtnView = null;
    // Listener-only views are cleared the same way; their private field is the only reference this
    // binder had to them.
    hideFeelMenuView.setOnClickListener(null);
    hideFeelMenuView = null;
    backButtonView.setOnClickListener(null);
    backButtonView = null;
    shareWeixinButtonView.setOnClickListener(null);
    shareWeixinButtonView = null;
    sharePengyouquanButtonView.setOnClickListener(null);
    sharePengyouquanButtonView = null;
    shareWeiboButtonView.setOnClickListener(null);
    shareWeiboButtonView = null;
    shareQQButtonView.setOnClickListener(null);
    shareQQButtonView = null;
    cutBgView.setOnClickListener(null);
    cutBgView = null;

    // Cleared last, so the guard at the top throws if unbind is called again.
    this.target = null;
  }
}
