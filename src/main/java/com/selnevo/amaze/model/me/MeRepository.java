/*
 * A lazily created singleton for the signed-in user's data: profile, own videos, interest images,
 * system and comment messages, notice counts and guid info. Requests go through one Retrofit
 * MeService built in the private constructor, and each method enqueues an asynchronous call and
 * returns. Most results are forwarded unchanged to the listener. getMyUserInfo first stores the
 * fetched profile in AccountManager. The two mark-read methods send their request with no
 * listener. Some inputs are normalized before sending: line breaks are trimmed from name and
 * brief, and the image set is joined with commas.
 */
package com.selnevo.amaze.model.me;

import com.selnevo.amaze.common.StringUtils;
import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.helper.Callbacks;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.CommentMessage;
import com.selnevo.amaze.model.models.GUidInfo;
import com.selnevo.amaze.model.models.InterestImage;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.Message;
import com.selnevo.amaze.model.models.MessageList;
import com.selnevo.amaze.model.models.NoticeCount;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.service.MeService;
import com.selnevo.support.framework.network.HttpUtils;

import java.util.List;
import java.util.Set;

public class MeRepository {
    private MeService service;
    /**
     * volatile makes the double-checked locking in getInstance publish a fully constructed
     * instance.
     */
    private static volatile MeRepository instance = null;

    public static MeRepository getInstance() {
        if(null == instance) {
            synchronized (MeRepository.class) {
                if(null == instance) {
                    instance = new MeRepository();
                }
            }
        }
        return instance;
    }

    private MeRepository() {
        // Built once with a fixed base URL; every method shares this service proxy.
        this.service = AppConfigurator.getRetrofitBuilder()
                .baseUrl("https://api.backend.example/")
                .build().create(MeService.class);
    }

    /**
     * The profile is saved to AccountManager before the listener runs, so the listener already
     * sees the updated account. A null listener is allowed and is checked on both paths.
     */
    public void getMyUserInfo(final HttpUtils.ResultListener<UserInfo> listener) {
        service.getMyUserInfo().enqueue(new Callbacks.BaseCallback<UserInfo>() {
            @Override
            public void onSuccess(UserInfo userInfo) {
                AccountManager.getInstance().saveUserInfo(userInfo);
                if(null != listener) listener.onSuccess(userInfo);
            }

            @Override
            public void onError(String message) {
                if(null != listener) listener.onError(message);
            }
        });
    }

    public void updateUserInfo(String id, Integer gender, String name, String brief,
                               String birth, Integer country_id, String avatar, String banner,
                               final HttpUtils.ResultListener<UserInfo> listener) {
        // Line breaks are trimmed from brief and name before sending. The two null arguments fill
        // setUserInfo parameters this method does not expose.
        brief = StringUtils.trimLineBreaks(brief);
        name = StringUtils.trimLineBreaks(name);
        service.setUserInfo(id, gender, name, brief, null, null, birth, country_id, avatar, banner)
                .enqueue(new Callbacks.ForwardingCallback<UserInfo>(listener));
    }

    public void getMyVideoList(String lastId, final HttpUtils.ResultListener<ListData<Card>> listener) {
        // lastId is the paging cursor, and each page asks for 20 items.
        service.getMyVideoList(lastId, 20)
                .enqueue(new Callbacks.ForwardingCallback<ListData<Card>>(listener));
    }

    public void getInterestImageList(final HttpUtils.ResultListener<List<InterestImage>> listener) {
        service.getInterestImageList().enqueue(new Callbacks.ForwardingCallback<List<InterestImage>>(listener));
    }

    public void changeInterestImages(Set<String> images, final HttpUtils.ResultListener<Void> listener) {
        // Joined with commas in the set's own iteration order, which a HashSet does not fix.
        String temp = StringUtils.joinSet(images, ",");
        service.changeInterestImage(temp).enqueue(new Callbacks.ForwardingCallback<Void>(listener));
    }

    public void getSystemMessages(String startId, final HttpUtils.ResultListener<MessageList<Message>> listener) {
        // The "system" type string selects the message kind; startId pages through results 20 at a
        // time.
        service.getSystemMessage("system", startId, 20)
                .enqueue(new Callbacks.ForwardingCallback<MessageList<Message>>(listener));
    }

    public void getCommentMessages(String startId, final HttpUtils.ResultListener<MessageList<CommentMessage>> listener) {
        // Same as getSystemMessages but with type "comment" and CommentMessage items.
        service.getCommentMessage("comment", startId, 20)
                .enqueue(new Callbacks.ForwardingCallback<MessageList<CommentMessage>>(listener));
    }

    public void markSystemMessageRead(int messageId) {
        // Passing a null listener to the callback means the outcome of the mark-read request is
        // never reported.
        service.markHasRead(messageId, "system")
                .enqueue(new Callbacks.ForwardingCallback<>(null));
    }

    public void markCommentMessageRead(int messageId) {
        service.markHasRead(messageId, "comment")
                .enqueue(new Callbacks.ForwardingCallback<>(null));
    }

    public void getNoticeCount(final HttpUtils.ResultListener<NoticeCount> listener) {
        service.getNoticeCount().enqueue(new Callbacks.ForwardingCallback<NoticeCount>(listener));
    }

    public void getGuidInfo(final HttpUtils.ResultListener<GUidInfo> listener) {
        service.getGuidInfo().enqueue(new Callbacks.ForwardingCallback<GUidInfo>(listener));
    }
}
