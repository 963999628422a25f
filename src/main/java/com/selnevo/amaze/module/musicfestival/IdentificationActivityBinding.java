/*
 * Wires an IdentificationActivity to its layout: the constructor looks up four views by resource
 * id and stores them in the target's fields, and a debounced click on the certificate image calls
 * goSelectPicture. unbind can run only once; afterwards the target fields are null and the image
 * no longer holds the listener.
 */
package com.selnevo.amaze.module.musicfestival;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.facebook.drawee.view.SimpleDraweeView;
import com.selnevo.amaze.R;

public class IdentificationActivityBinding<T extends IdentificationActivity> implements Unbinder {
  protected T target;

  /**
   * Kept apart from the target field so that unbind can still detach the listener, which captures
   * the target, after the target's own field has been nulled.
   */
  private View certifiphotoView;

  public IdentificationActivityBinding(final T target, Finder finder, Object source) {
    this.target = target;

    target.selectPicView = finder.findRequiredViewAsType(source, R.id.selectpicture, "field 'selectPicView'", ImageButton.class);
    View view;
    // A single lookup serves both the field and the click handler. findRequiredView fails when
    // certificatepho is absent, and castView then requires that same view to be an ImageView.
    view = finder.findRequiredView(source, R.id.certificatepho, "field 'certifiphoView' and method 'goSelectPicture'");
    target.certifiphoView = finder.castView(view, R.id.certificatepho, "field 'certifiphoView'", ImageView.class);
    certifiphotoView = view;
    // The debounced listener drops a click that is posted while another debounced click is still
    // pending in the same frame, so a rapid double tap does not reach goSelectPicture twice.
    certifiphotoView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.goSelectPicture();
      }
    });
    target.draweeView = finder.findRequiredViewAsType(source, R.id.certificatedraweeview, "field 'draweeView'", SimpleDraweeView.class);
    target.certextView = finder.findRequiredView(source, R.id.certext, "field 'certextView'");
  }

  @Override public void unbind() {
    T target = this.target;
    // On a second unbind, target is already null and the call fails here rather than touching
    // views that were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectPicView = null;
    target.certifiphoView = null;
    target.draweeView = null;
    target.certextView = null;

    certifiphotoView.setOnClickListener(null);
    certifiphotoView = null;

    this.target = null;
  }
}
