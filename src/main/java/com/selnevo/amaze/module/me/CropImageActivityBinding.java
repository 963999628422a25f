package com.selnevo.amaze.module.me;

import butterknife.Unbinder;

import com.selnevo.amaze.R;
import com.theartofdev.edmodo.cropper.CropImageView;

import butterknife.a.b_2;

public class CropImageActivityBinding<T extends CropImageActivity> implements Unbinder {
  protected T target;

  public CropImageActivityBinding(T target, b_2 finder, Object source) {
    this.target = target;

    target.cropImageView = finder.b(source, R.id.cropimageview, "field 'cropImageView'", CropImageView.class);
  }
}
