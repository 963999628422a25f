/*
 * Binds the view with id cropimageview into a CropImageActivity's cropImageView field on
 * construction and clears it on unbind. Because target is nulled at the end of unbind, a second
 * unbind throws IllegalStateException.
 */
package com.selnevo.amaze.module.me;

import butterknife.Unbinder;

import com.selnevo.amaze.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import butterknife.internal.Finder;

public class CropImageActivityBinding<T extends CropImageActivity> implements Unbinder {
  protected T target;

  public CropImageActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.cropImageView = finder.findRequiredViewAsType(source, R.id.cropimageview, "field 'cropImageView'", CropImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.cropImageView = null;

    this.target = null;
  }
}
