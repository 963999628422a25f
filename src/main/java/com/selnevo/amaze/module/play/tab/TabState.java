/*
 * Process-wide singleton that holds a tab index and a pending Tab. setPendingTab stores both and
 * raises a flag. consumePending then returns true once and clears the flag.
 */
package com.selnevo.amaze.module.play.tab;

import com.selnevo.amaze.model.models.Tab;

public class TabState {
  /**
   * volatile makes the double-checked locking in getInstance publish a fully built instance.
   */
  private static volatile TabState instance;
  private int index;
  private boolean pending;
  private Tab tab;

  public static TabState getInstance() {
    if (instance == null) {
      synchronized (TabState.class) {
        if (instance == null) {
          instance = new TabState();
        }
      }
    }

    return instance;
  }

  private TabState() {
  }

  public int getIndex() {
    return index;
  }

  public void setIndex(int index) {
    this.index = index;
  }

  public Tab getTab() {
    return tab;
  }

  public void setPendingTab(Tab tab, int index) {
    this.tab = tab;
    this.pending = true;
    this.index = index;
  }

  /**
   * After setPendingTab, the first call returns true and later calls return false, until the next
   * setPendingTab.
   */
  public boolean consumePending() {
    boolean rtn = false;

    if (pending) {
      pending = false;
      rtn = true;
    }

    return rtn;
  }
}
