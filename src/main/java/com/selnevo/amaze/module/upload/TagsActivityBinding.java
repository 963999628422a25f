package com.selnevo.amaze.module.upload;

import butterknife.Unbinder;
import butterknife.a.b_2;

import com.selnevo.amaze.R;

import org.apmem.tools.layouts.FlowLayout;

/**
 * Binds the four tag FlowLayouts of TagsActivity by view id: the selected tags plus the art, age
 * and style groups.
 */
public class TagsActivityBinding<T extends TagsActivity> implements Unbinder {
  protected T target;

  public TagsActivityBinding(T target, b_2 finder, Object source) {
    this.target = target;

    target.selectedLayout = finder.b(source, R.id.selectedtags, "field 'selectedLayout'", FlowLayout.class);
    target.artLayout = finder.b(source, R.id.arttags, "field 'artLayout'", FlowLayout.class);
    target.ageLayout = finder.b(source, R.id.agetags, "field 'ageLayout'", FlowLayout.class);
    target.styleLayout = finder.b(source, R.id.styletags, "field 'styleLayout'", FlowLayout.class);
  }
}
