package com.selnevo.amaze.module.me;

import android.widget.ProgressBar;
import android.widget.TextView;

import com.selnevo.amaze.R;
import com.selnevo.amaze.model.cards.CardListItemUnbinder;

import butterknife.a.b_2;

public class MyDownloadViewHolderBinding<T extends MyDownloadActivity.ViewHolder> extends CardListItemUnbinder<T> {
  public MyDownloadViewHolderBinding(T target, b_2 finder, Object source) {
    super(target, finder, source);

    target.progressBar = finder.b(source, R.id.progress, "field 'progressBar'", ProgressBar.class);
    target.status = finder.b(source, R.id.status, "field 'status'", TextView.class);
  }
}
