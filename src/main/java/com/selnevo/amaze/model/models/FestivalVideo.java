package com.selnevo.amaze.model.models;

/**
 * A festival entry: the video and its festival data.
 */
public class FestivalVideo {
    private Card card;
    private Festival festival;

    public Card getCard() {
        return card;
    }

    public Festival getFestival() {
        return festival;
    }
}
