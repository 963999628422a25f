/*
 * Event payload wrapping a list of Tag objects; the getter returns the very list passed in.
 */
package com.selnevo.amaze.module.upload.event;

import com.selnevo.amaze.model.models.Tag;

import java.util.List;

public class TagsEvent {
    private List<Tag> tags;

    public List<Tag> getTags() {
        return tags;
    }

    public TagsEvent(List<Tag> tags) {
        this.tags = tags;
    }
}
