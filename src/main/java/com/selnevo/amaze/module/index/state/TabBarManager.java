/*
 * Keeps process-wide state for the bottom tab bar: each tab id maps to an item with normal and
 * selected icon Uris, a selected flag and a badge count. The singleton constructor registers four
 * tabs and selects "recommend". Later calls change those same items, which callers read through
 * getTab.
 */
package com.selnevo.amaze.module.index.state;

import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

public class TabBarManager {

    /**
     * Keyed by tab id. Adding an existing id replaces its item, which resets that tab's selection
     * and badge.
     */
    private Map<String, TabBarItem> tabs = new HashMap<>();

    private static volatile TabBarManager instance;

    public static TabBarManager getInstance() {
        if (instance == null) {
            synchronized (TabBarManager.class) {
                if (instance == null) {
                    instance = new TabBarManager();
                }
            }
        }
        return instance;
    }

    private TabBarManager() {
        addTab("recommend", "asset:///images/tabbar/recommended.png", "asset:///images/tabbar/recommended_selected.png");
        addTab("play", "asset:///images/tabbar/homepage.png", "asset:///images/tabbar/homepage_selected.png");
        addTab("discover", "asset:///images/tabbar/rank.png", "asset:///images/tabbar/rank_selected.png");
        addTab("me", "asset:///images/tabbar/me.png", "asset:///images/tabbar/me_selected.png");
        selectTab("recommend");
    }

    public TabBarItem getTab(String tabId) {
        return tabs.get(tabId);
    }

    public void addTab(String tabId, String iconUrl, String selectedIconUrl) {
        TabBarItem item = new TabBarItem();
        // If parsing throws, the exception is swallowed and the tab is not added.
        try {
            item.iconUrl = Uri.parse(iconUrl);
            item.selectedIconUrl = Uri.parse(selectedIconUrl);
            tabs.put(tabId, item);
        } catch (Exception ignored) {
        }
    }

    public void selectTab(String tabId) {
        // Clearing every flag first keeps at most one tab selected; an unknown id leaves none
        // selected.
        for (TabBarItem item : tabs.values()) {
            item.selected = false;
        }

        if (getTab(tabId) != null) {
            getTab(tabId).selected = true;
        }
    }

    public void setBadgeCount(String tabId, int badgeCount) {
        // Unknown ids are ignored, and the count is stored unchanged.
        if (getTab(tabId) != null) {
            getTab(tabId).badgeCount = badgeCount;
        }
    }

    public static class TabBarItem {

        private boolean selected;

        private Uri iconUrl;

        private Uri selectedIconUrl;

        private int badgeCount;

        public boolean isSelected() {
            return selected;
        }

        public Uri getIconUrl() {
            return iconUrl;
        }

        public Uri getSelectedIconUrl() {
            return selectedIconUrl;
        }

        public int getBadgeCount() {
            return badgeCount;
        }
    }
}
