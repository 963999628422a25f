/*
 * Lifecycle delegate that MainActivity constructs with itself as host; each of its three overrides
 * only calls the superclass, so behavior is LifecycleDelegate's.
 */
package com.selnevo.amaze.module.index;

import android.content.Context;

import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;

public class MainActivityDelegate extends LifecycleDelegate {

  public MainActivityDelegate(LifecycleHost host) {
    super(host);
  }

  @Override
  public boolean navigate(Context context, String url) {
    return super.navigate(context, url);
  }

  @Override
  public void onPause() {
    super.onPause();
  }

  @Override
  public void onCreate(Context context) {
    super.onCreate(context);
  }
}
