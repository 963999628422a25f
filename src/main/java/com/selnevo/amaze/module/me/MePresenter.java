/*
 * Keeps the profile screen's data current. On resume, and after two kinds of activity result, it
 * reads the current user on a pool thread and builds a tag list from the user's roles and
 * instruments. It then posts a MeInfoUpdateEvent through getAppComponent() on the thread that owns
 * the handler. When the user is logged in, onResume also asks MeRepository for user info and
 * rebuilds once it arrives, so one resume can post the event twice. onActivityResult uploads a
 * chosen image through ImageUploader, saves the returned url with AccountManager.updateUserInfo
 * and then refreshes.
 */
package com.selnevo.amaze.module.me;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;

import com.selnevo.amaze.R;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.module.me.event.MeInfoUpdateEvent;
import com.selnevo.amaze.model.user.AccountManager;
import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.amaze.model.upload.ImageUploader;
import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.network.HttpUtils;
import com.selnevo.support.framework.storage.FileUtils;
import com.selnevo.support.framework.threading.ThreadPools;
import com.selnevo.support.ui.ResourceUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class MePresenter extends LifecycleDelegate {
    /**
     * Created without a Looper argument, so it binds to the looper of the thread that constructs
     * the presenter. refreshMeInfo uses it to move event posting back to that thread.
     */
    private Handler handler = new Handler();

    public MePresenter(LifecycleHost lifecycleHost) {
        super(lifecycleHost);
    }

    /**
     * Set on the first onResume, because reading the string needs a Context. refreshMeInfo reads
     * this field for the fallback tag.
     */
    private String defaultInstrument = null;

    @Override
    public void onResume(Context context) {
        super.onResume(context);

        if (defaultInstrument == null) {
            defaultInstrument = ResourceUtils.getString(context, R.string.tag5);
        }
        // The local refresh runs first, using whatever user AccountManager already holds, so the
        // screen updates before the network call below returns.
        refreshMeInfo();

        if (AccountManager.getInstance().isLoggedIn()) {
            // The response is not read here. The success path calls refreshMeInfo, which reads the
            // user from AccountManager again.
            MeRepository.getInstance().getMyUserInfo(new HttpUtils.ResultListener<UserInfo>() {
                @Override
                public void onSuccess(UserInfo response) {
                    refreshMeInfo();
                }

                @Override
                public void onError(String error) {
                    showToast(error);
                }
            });
        }
    }

    private void refreshMeInfo() {
        // fetchUser is started from a ThreadPools worker. handler.post below moves the event onto
        // the handler's looper thread, whatever thread onUser runs on.
        ThreadPools.execute(new Runnable() {
            @Override
            public void run() {
                AccountManager.getInstance().fetchUser(new AccountManager.UserCallback() {
                    @Override
                    public void onUser(User user) {
                        // A user without an access token counts as logged out even if it has user
                        // info. A null user gives a logged-out event with null info and a null tag
                        // list.
                        boolean isLoggedIn = false;
                        UserInfo userInfo = null;

                        if (user != null) {
                            if (user.getUserInfo() != null) {
                                // The result of freezeData, not the live UserInfo, goes into both
                                // the event and buildTagList.
                                userInfo = user.getUserInfo().freezeData();
                            }
                            if (user.getAccessToken() != null) {
                                isLoggedIn = true;
                            }

                        }
                        // final so that the Runnable below can capture it.
                        final MeInfoUpdateEvent updateEvent = new MeInfoUpdateEvent(isLoggedIn, userInfo, buildTagList(userInfo, defaultInstrument));
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                getAppComponent().post(updateEvent);
                            }
                        });
                    }
                });

            }
        });

    }

    /**
     * Returns null when userInfo is null. Otherwise it returns the first role after sorting, if
     * any, followed by the instruments in sorted order, or only defaultInstrument when there are
     * neither.
     */
    private List<String> buildTagList(UserInfo userInfo, String defaultInstrument) {
        List<String> tags = null;

        if (userInfo != null) {
            tags = new ArrayList<>();

            if (userInfo.getInstruments() != null) {
                // Both fields hold tab-separated entries. An entry may end in _@_ plus a number
                // that is used only for ordering, and the suffix stays in the tag text. An empty
                // string still splits into one empty entry, so the fallback tag is not used in
                // that case.
                String[] split = userInfo.getInstruments().split("\t");
                for (String s : split) {
                    tags.add(s);
                }
            }
            Collections.sort(tags, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareByIndex((String) o, (String) t1);
                }

                // Entries without _@_ sort before suffixed ones and tie with each other. Since
                // Collections.sort is stable, they keep their input order. Two suffixed entries
                // compare by the number after the marker: a_@_2 against b_@_10 gives 2 - 10 = -8,
                // so a_@_2 comes first.
                public int compareByIndex(String o1, String o2) {
                    int o1Index = o1.indexOf("_@_");
                    if (o1Index < 0) {
                        return o2.indexOf("_@_") < 0 ? 0 : -1;
                    }
                    int o2Index = o2.indexOf("_@_");
                    if (o2Index < 0) {
                        return 1;
                    }

                    return Integer.parseInt(o1.substring(o1Index + 3)) - Integer.parseInt(o2.substring(o2Index + 3));
                }
            });

            List<String> roles = new ArrayList<>();
            if (userInfo.getRoles() != null) {
                String[] split = userInfo.getRoles().split("\t");
                for (String s : split) {
                    roles.add(s);
                }
            }

            // Roles use the same ordering as instruments, but only the first role after sorting is
            // used.
            Collections.sort(roles, new Comparator() {
                @Override
                public int compare(Object o, Object t1) {
                    return compareByIndex((String) o, (String) t1);
                }

                public int compareByIndex(String o1, String o2) {
                    int o1Index = o1.indexOf("_@_");
                    if (o1Index < 0) {
                        return o2.indexOf("_@_") < 0 ? 0 : -1;
                    }
                    int o2Index = o2.indexOf("_@_");
                    if (o2Index < 0) {
                        return 1;
                    }

                    return Integer.parseInt(o1.substring(o1Index + 3)) - Integer.parseInt(o2.substring(o2Index + 3));
                }
            });

            if (roles.size() > 0) {
                // Inserted at index 0, so the role leads the list ahead of every instrument.
                tags.add(0, roles.get(0));
            }

            // Reached only when there are no roles and the instruments field is null.
            if (tags.size() == 0) {
                tags.add(defaultInstrument);
            }
        }

        return tags;
    }

    @Override
    public void onActivityResult(Context context, int requestCode, int resultCode, Intent data, Object extraData) {
        super.onActivityResult(context, requestCode, resultCode, data, extraData);
        // Only RESULT_OK results with request code 13 or 14 are handled. Anything else gets just
        // the superclass call.
        if (requestCode == 13 && resultCode == Activity.RESULT_OK) {
            // upload the chosen image and store its url in the user info
            Uri uri = data.getData();
            // FileUtils converts the returned content Uri into a filesystem path so that the
            // uploader can take a File.
            File file = new File(FileUtils.getFilePath(context, uri));

            ImageUploader.getInstance().upload(file, new ImageUploader.ImageUploadListener() {
                @Override
                public void onSuccess(String url) {
                    // The url is the first argument and every other field is passed as null. After
                    // success, refreshMeInfo re-reads the user and posts a new MeInfoUpdateEvent.
                    AccountManager.getInstance().updateUserInfo(url, null, null,
                            null, null, null, null, null, new HttpUtils.ResultListener<UserInfo>() {
                        @Override
                        public void onSuccess(UserInfo response) {
                            refreshMeInfo();
                        }

                        @Override
                        public void onError(String error) {
                            showToast(error);

                        }
                    });
                }

                @Override
                public void onFailure(String error) {
                    showToast(error);
                }
            });
        } else if (requestCode == 14 && resultCode == Activity.RESULT_OK) {
            // Request code 14 only triggers a re-read and re-post of the user data.
            refreshMeInfo();
        }
    }

}
