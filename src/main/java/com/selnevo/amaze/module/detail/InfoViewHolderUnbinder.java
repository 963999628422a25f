/*
 * Binds an InfoViewHolder to its item view. The constructor finds each required view by id and
 * assigns it to the holder's fields. For four clickable views it installs debounced listeners that
 * call download, viewAuthor, subcribe and viewDownload on the holder. Those views are also kept in
 * private fields so that unbind can detach their listeners; unbind then nulls the holder's fields
 * and this binder's target, and a second call throws.
 */
package com.selnevo.amaze.module.detail;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class InfoViewHolderUnbinder<T extends InfoViewHolder> implements Unbinder {
  protected T target;

  private View downloadView;

  private View avatarView;

  private View subcribeButtonView;

  private View viewDownloadButtonView;

  /**
   * target is final because each anonymous listener captures this parameter. A missing id or a
   * view of the wrong class makes the Finder throw and stops binding at that view.
   */
  public InfoViewHolderUnbinder(final T target, Finder finder, Object source) {
    this.target = target;

    target.owner = finder.findRequiredViewAsType(source, R.id.owner, "field 'owner'", TextView.class);
    target.title = finder.findRequiredViewAsType(source, R.id.title, "field 'title'", TextView.class);
    target.desp = finder.findRequiredViewAsType(source, R.id.desp, "field 'desp'", TextView.class);
    target.tagsView = finder.findRequiredViewAsType(source, R.id.tags, "field 'tagsView'", ViewGroup.class);
    // The download view is found untyped, narrowed to ImageView for downloadImage, and kept
    // untyped in downloadView for the listener. The description names both the field and the
    // download method in the error raised when R.id.download is absent.
    View download = finder.findRequiredView(source, R.id.download, "field 'downloadImage' and method 'download'");
    target.downloadImage = finder.castView(download, R.id.download, "field 'downloadImage'", ImageView.class);
    downloadView = download;
    downloadView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.download();
      }
    });
    target.downloadText = finder.findRequiredViewAsType(source, R.id.downloadtext, "field 'downloadText'", TextView.class);
    target.downloadSize = finder.findRequiredViewAsType(source, R.id.downloadsize, "field 'downloadSize'", TextView.class);
    target.indexArea = finder.findRequiredView(source, R.id.indexarea, "field 'indexArea'");
    target.staff = finder.findRequiredViewAsType(source, R.id.staff, "field 'staff'", TextView.class);
    target.despArea = finder.findRequiredView(source, R.id.desparea, "field 'despArea'");
    target.despBrief = finder.findRequiredViewAsType(source, R.id.despbrief, "field 'despBrief'", TextView.class);
    View avatar = finder.findRequiredView(source, R.id.avatar, "field 'avatar' and method 'viewAuthor'");
    target.avatar = finder.castView(avatar, R.id.avatar, "field 'avatar'", SimpleDraweeView.class);
    avatarView = avatar;
    avatarView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.viewAuthor();
      }
    });
    // subcribeButton is cast to TextView for the field, while its listener calls subcribe by that
    // exact name.
    View subcribe = finder.findRequiredView(source, R.id.subcribebtn, "field 'subcribeButton' and method 'subcribe'");
    target.subcribeButton = finder.castView(subcribe, R.id.subcribebtn, "field 'subcribeButton'", TextView.class);
    subcribeButtonView = subcribe;
    subcribeButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.subcribe();
      }
    });
    target.authorName = finder.findRequiredViewAsType(source, R.id.authorname, "field 'authorName'", TextView.class);
    target.authorDesp = finder.findRequiredViewAsType(source, R.id.authordesp, "field 'authorDesp'", TextView.class);
    // viewdownload is bound only for its click: the holder gets no field for it, so
    // viewDownloadButtonView is the only reference to it here.
    viewDownloadButtonView = finder.findRequiredView(source, R.id.viewdownload, "method 'viewDownload'");
    viewDownloadButtonView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View view) {
        target.viewDownload();
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // Throws on a second call, since the first call sets this.target to null at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.owner = null;
    target.title = null;
    target.desp = null;
    target.tagsView = null;
    target.downloadImage = null;
    target.downloadText = null;
    target.downloadSize = null;
    target.indexArea = null;
    target.staff = null;
    target.despArea = null;
    target.despBrief = null;
    target.avatar = null;
    target.subcribeButton = null;
    target.authorName = null;
    target.authorDesp = null;

    // All four listeners are removed, including viewDownload's, whose view never appears among the
    // holder's fields.
    downloadView.setOnClickListener(null);
    downloadView = null;
    avatarView.setOnClickListener(null);
    avatarView = null;
    subcribeButtonView.setOnClickListener(null);
    subcribeButtonView = null;
    viewDownloadButtonView.setOnClickListener(null);
    viewDownloadButtonView = null;

    this.target = null;
  }
}
