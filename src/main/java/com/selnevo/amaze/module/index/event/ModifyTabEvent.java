/*
 * Immutable message naming a tab by its id together with two image URLs, a normal one and a
 * highlighted one, each fixed at construction and only read afterwards through getters.
 */
package com.selnevo.amaze.module.index.event;

public class ModifyTabEvent {
    private String tabId;
    private String imageUrl;
    private String highlightedImageUrl;

    public String getTabId() {
        return tabId;
    }

    public String getHighlightedImageUrl() {
        return highlightedImageUrl;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public ModifyTabEvent(String tabId, String imageUrl, String highlightedImageUrl) {
        this.tabId = tabId;
        this.imageUrl = imageUrl;
        this.highlightedImageUrl = highlightedImageUrl;
    }
}
