/*
 * Fetches every tag from VideoRepository as soon as the presenter is constructed. A failure
 * message is shown as a toast, and a successful list is wrapped in a TagsEvent and posted through
 * getAppComponent() for its subscribers; there is no retry or caching here.
 */
package com.selnevo.amaze.module.upload;

import com.selnevo.amaze.model.api.VideoRepository;
import com.selnevo.amaze.model.models.Tag;
import com.selnevo.amaze.module.upload.event.TagsEvent;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.network.HttpUtils;

import java.util.List;

public class TagsPresenter extends LifecycleDelegate {
    public TagsPresenter(LifecycleHost host) {
        super(host);
        VideoRepository.getInstance().loadAllTags(new HttpUtils.ResultListener<List<Tag>>() {
            @Override
            public void onError(String s) {
                showToast(s);
            }

            @Override
            public void onSuccess(List<Tag> tags) {
                getAppComponent().post(new TagsEvent(tags));
            }
        });
    }
}
