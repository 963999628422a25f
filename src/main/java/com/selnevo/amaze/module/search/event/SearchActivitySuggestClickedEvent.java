/*
 * Carries the position of a clicked suggestion, fixed at construction and exposed read-only.
 */
package com.selnevo.amaze.module.search.event;

public class SearchActivitySuggestClickedEvent {

    private int position;

    public int getPosition() {
        return position;
    }

    public SearchActivitySuggestClickedEvent(int position) {
        this.position = position;
    }
}
