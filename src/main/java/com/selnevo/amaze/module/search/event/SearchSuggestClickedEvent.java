/*
 * Describes a suggestion click by an int type and a position, both fixed at construction;
 * historyType is the only mutable field and stays null until setHistoryType is called.
 */
package com.selnevo.amaze.module.search.event;

public class SearchSuggestClickedEvent {

    private int type;
    private String historyType;
    private int position;

    public String getHistoryType() {
        return historyType;
    }

    public void setHistoryType(String historyType) {
        this.historyType = historyType;
    }

    public int getType() {
        return type;
    }

    public int getPosition() {
        return position;
    }

    public SearchSuggestClickedEvent(int type, int position) {
        this.type = type;
        this.position = position;
    }
}
