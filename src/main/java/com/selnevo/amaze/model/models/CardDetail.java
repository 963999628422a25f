package com.selnevo.amaze.model.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Extra data of a card: the timeline entries, the staff list and owner, and the text shown
 * when the card appears in a play list.
 */
public class CardDetail {
    private List<Timeline> timeline;
    private List<Staff> staff;
    private String owner;
    @SerializedName("playlist_title")
    private String playlistTitle;
    @SerializedName("playlist_description")
    private String playlistDescription;
    @SerializedName("playlist_tags")
    private List<String> playlistTags;

    public List<Timeline> getTimeline() {
        return timeline;
    }

    public List<Staff> getStaff() {
        return staff;
    }

    public String getOwner() {
        return owner;
    }

    public String getPlaylistTitle() {
        return playlistTitle;
    }

    public String getPlaylistDescription() {
        return playlistDescription;
    }

    public List<String> getPlaylistTags() {
        return playlistTags;
    }
}
