/*
 * Butter Knife view binding for TagsActivity: the constructor looks up four FlowLayout containers
 * in source and stores them in the activity's fields, and unbind() nulls them again. It must run
 * after the layout exists, because every lookup is required and the Finder throws when an id is
 * absent.
 */
package com.selnevo.amaze.module.upload;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.selnevo.amaze.R;

import org.apmem.tools.layouts.FlowLayout;

public class TagsActivityBinding<T extends TagsActivity> implements Unbinder {
  protected T target;

  public TagsActivityBinding(T target, Finder finder, Object source) {
    this.target = target;

    target.selectedLayout = finder.findRequiredViewAsType(source, R.id.selectedtags, "field 'selectedLayout'", FlowLayout.class);
    target.artLayout = finder.findRequiredViewAsType(source, R.id.arttags, "field 'artLayout'", FlowLayout.class);
    target.ageLayout = finder.findRequiredViewAsType(source, R.id.agetags, "field 'ageLayout'", FlowLayout.class);
    target.styleLayout = finder.findRequiredViewAsType(source, R.id.styletags, "field 'styleLayout'", FlowLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind() fails fast here, since target was nulled at the end of the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.selectedLayout = null;
    target.artLayout = null;
    target.ageLayout = null;
    target.styleLayout = null;

    this.target = null;
  }
}
