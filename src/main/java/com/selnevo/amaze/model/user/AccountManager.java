/*
 * Keeps the single signed-in account for the app. Network calls go through a Retrofit service, and
 * a successful login or sign-up response is written to a Realm file named account, replacing the
 * account stored before it. The access token and leapp id are mirrored in memory, filled either by
 * loadCachedUser or by saveUser, and isLoggedIn checks only that in-memory token. Calling saveUser
 * with null is the local sign-out, and login and logout also refresh the user's channels
 * afterwards. Each method opens and closes its own Realm instance.
 */
package com.selnevo.amaze.model.user;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.helper.Callbacks;
import com.selnevo.amaze.model.AppRealmMigration;
import com.selnevo.amaze.model.cards.ChannelRepository;
import com.selnevo.amaze.model.me.MeRepository;
import com.selnevo.amaze.model.models.User;
import com.selnevo.amaze.model.models.UserInfo;
import com.selnevo.amaze.service.AccountService;
import com.selnevo.support.framework.network.HttpUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.List;

public class AccountManager {
    private AccountService service;
    private RealmConfiguration realmConfig;
    /**
     * In-memory copy of the stored token; null or empty means logged out.
     */
    private String accessToken;
    private String leappId;
    /**
     * The field is volatile so that the double-checked locking in getInstance cannot publish a
     * partly built instance.
     */
    private static volatile AccountManager instance;

    public interface UserCallback {
        void onUser(User user);
    }

    public interface LogoutCallback {
        void onDone();
    }

    /**
     * Creates the singleton lazily. The second null check inside the lock stops two threads that
     * both saw null from each creating a manager.
     */
    public static AccountManager getInstance() {
        if (instance == null) {
            synchronized (AccountManager.class) {
                if (instance == null)
                    instance = new AccountManager();
            }
        }
        return instance;
    }

    /**
     * The constructor is private so that getInstance is the only way to obtain a manager. The
     * service is built once, against a fixed base URL.
     */
    private AccountManager() {
        String baseUrl = "https://api.backend.example/";
        service = AppConfigurator.getRetrofitBuilder()
                .baseUrl(baseUrl)
                .build()
                .create(AccountService.class);
    }

    /**
     * Restores the in-memory token and leapp id from the stored account without touching the
     * network. If nothing is stored, both fields keep their current values.
     */
    public void loadCachedUser() {
        Realm realm = Realm.getInstance(getRealmConfig());
        User user = realm.where(User.class).findFirst();
        if (user != null) {
            this.accessToken = user.getAccessToken();
            if (user.getUserInfo() != null) {
                leappId = user.getUserInfo().getLeappId();
            }
        }
        realm.close();
    }

    /**
     * Built lazily and then reused. Schema version 9 matches the last migration step, which moves
     * version 8 to 9, so any older account file is upgraded when it is opened.
     */
    private RealmConfiguration getRealmConfig() {
        if (realmConfig == null) {
            realmConfig = new RealmConfiguration.Builder()
                    .name("account")
                    .schemaVersion(9L)
                    .migration(new AppRealmMigration.MigrationStep())
                    .build();
        }
        return realmConfig;
    }

    public String getLeappId() {
        return leappId;
    }

    public String getAccessToken() {
        return accessToken;
    }

    /**
     * An empty string counts as logged out, the same as null.
     */
    public boolean isLoggedIn() {
        return !TextUtils.isEmpty(accessToken);
    }

    /**
     * Shared by both login routes. The flag picks the password endpoint or the third-party
     * endpoint, and the arguments that route does not use are passed as null.
     */
    private void performLogin(boolean loginWithPassword,
                              final String phone,
                              final String password,
                              final String countryCode,
                              final String openId,
                              final String loginType,
                              final String token,
                              final HttpUtils.ResultListener<User> callback) {
        Callbacks.BaseCallback<User> listener = new Callbacks.BaseCallback<User>() {
            @Override
            public void onSuccess(User user) {
                // The user is saved before the caller is told of success, so isLoggedIn and
                // getAccessToken already reflect the new account inside the callback. Channels are
                // refreshed last.
                if (user != null) {
                    saveUser(user);
                    if (callback != null)
                        callback.onSuccess(user);
                    ChannelRepository.getInstance().refreshMyChannels();
                } else {
                    // A null body is still reported as success, and the stored account is left
                    // untouched.
                    if (callback != null)
                        callback.onSuccess(null);
                }
            }

            @Override
            public void onError(String message) {
                if (callback != null)
                    callback.onError(message);
            }
        };

        if (loginWithPassword)
            service.login(phone,password,countryCode).enqueue(listener);
        else
            service.thirdPartyLogin(openId,loginType,token).enqueue(listener);
    }

    public void loginWithPassword(String phone, String password, @NonNull String countryCode, final HttpUtils.ResultListener<User> callback) {
        performLogin(true,phone,password,countryCode,null,null,null,callback);
    }

    public void loginWithThirdParty(String openId,String loginType,String token,final HttpUtils.ResultListener<User> callback) {
        performLogin(false,null,null,null,openId,loginType,token,callback);
    }

    /**
     * Whether the server call succeeds or fails, the local account is cleared and channels are
     * refreshed. The device therefore ends up logged out, and the caller is told it is done in
     * both cases.
     */
    public void logout(final LogoutCallback callback) {
        service.logout().enqueue(new HttpUtils.ListenerCallback<>(new HttpUtils.ResultListener<Void>() {
            @Override
            public void onSuccess(Void result) {
                saveUser(null);
                ChannelRepository.getInstance().refreshMyChannels();
                if (callback != null) {
                    callback.onDone();
                }
            }
            @Override
            public void onError(String message) {
                saveUser(null);
                ChannelRepository.getInstance().refreshMyChannels();
                if (callback != null) {
                    callback.onDone();
                }
            }
        }));
    }

    /**
     * The result is forwarded unchanged to the caller, and the fourth service argument is sent as
     * null.
     */
    public void sendVerifyCode(String phone, String countryCode,int type,HttpUtils.ResultListener<Void> callback) {
        service.sendVerifyCode(phone, countryCode,type,null).enqueue(new Callbacks.ForwardingCallback<>(callback));
    }

    /**
     * Follows the same save-then-notify flow as signUp below. Unlike login, neither sign-up method
     * refreshes channels afterwards.
     */
    public void signUpByMail(String email, String password,HttpUtils.ResultListener<User> callback) {
        service.signUpByMail(email,password).enqueue(new Callbacks.BaseCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (user != null) {
                    saveUser(user);
                    if (callback != null) {
                        callback.onSuccess(user);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    public void signUp(String phone, String password, String verifyCode,HttpUtils.ResultListener<User> callback) {
        service.signUp(phone, password, verifyCode).enqueue(new Callbacks.BaseCallback<User>() {
            @Override
            public void onSuccess(User user) {
                if (user != null) {
                    saveUser(user);
                    if (callback != null) {
                        callback.onSuccess(user);
                    }
                } else {
                    if (callback != null) {
                        callback.onSuccess(null);
                    }
                }
            }

            @Override
            public void onError(String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }
        });
    }

    /**
     * Lists are flattened into tab-separated strings before they are sent. For example, roles a
     * and b become one string with a tab between them, while a null or empty list becomes the
     * empty string.
     */
    public void updateUserInfo(
            String nickname,
            Integer gender,
            String avatarImage,
            String introduction,
            String backgroundImage,
            Integer birth,
            List<String> roles,
            List<String> instruments,
            final HttpUtils.ResultListener<UserInfo> callback) {
        String roleString = "";
        if (roles != null && roles.size() != 0) {
            roleString = TextUtils.join("\t",roles.toArray());
        }
        String instrumentString = "";
        if (instruments != null && instruments.size() != 0) {
            instrumentString = TextUtils.join("\t",instruments.toArray());
        }
        MeRepository.getInstance().updateUserInfo(nickname,gender,avatarImage,introduction,backgroundImage,birth,roleString,instrumentString,new HttpUtils.ResultListener<UserInfo>() {
            @Override
            public void onError(String message) {
                if (callback != null) {
                    callback.onError(message);
                }
            }

            @Override
            public void onSuccess(UserInfo result) {
                // The returned info is stored only when a local account exists, and is then passed
                // to the caller.
                saveUserInfo(result);
                if (callback != null) {
                    callback.onSuccess(result);
                }
            }
        });
    }

    /**
     * Writes nothing when no User is stored, so profile data is never saved without an account.
     * Because it uses copyToRealmOrUpdate, a stored record with the same primary key is updated
     * rather than added again.
     */
    public void saveUserInfo(UserInfo userInfo) {
        Realm realm = Realm.getInstance(getRealmConfig());
        if (realm == null) {
            return;
        }

        User user = realm.where(User.class).findFirst();
        if (user != null) {
            realm.beginTransaction();
            realm.copyToRealmOrUpdate(userInfo);
            realm.commitTransaction();
        }

        realm.close();
    }

    /**
     * Replaces the whole stored account. Every User and UserInfo row is deleted and the in-memory
     * token and id are cleared. Then, if user is non-null, it is copied in and the in-memory
     * fields are refilled, so passing null signs out locally.
     */
    public void saveUser(User user) {
        Realm realm = Realm.getInstance(getRealmConfig());
        if (realm == null) {
            return;
        }

        // Clear the previously stored account before saving the new one
        realm.beginTransaction();
        RealmResults<User> userResults = realm.where(User.class).findAll();
        RealmResults<UserInfo> userInfoResults = realm.where(UserInfo.class).findAll();
        if(userResults != null) {
            userResults.deleteAllFromRealm();
        }
        if(userInfoResults != null) {
            userInfoResults.deleteAllFromRealm();
        }
        // The fields are cleared in the same step as the delete, so memory and storage agree
        // afterwards even when user is null.
        accessToken = null;
        leappId = null;
        realm.commitTransaction();

        // A second transaction runs only for a real user; with null the store is left empty.
        if (user != null) {
            realm.beginTransaction();
            // The plain copy cannot clash with an existing row because the tables were just
            // emptied.
            realm.copyToRealm(user);
            accessToken = user.getAccessToken();
            if (user.getUserInfo() != null) {
                leappId = user.getUserInfo().getLeappId();
            }
            realm.commitTransaction();
        }

        realm.close();
    }

    public void resetPassword(final String phone, final String countryCode, final String password, final String verifyCode, final HttpUtils.ResultListener<Void> callback) {
        service.resetPassword(phone, countryCode, password, verifyCode).enqueue(new Callbacks.ForwardingCallback<>(callback));
    }

    public void updatePassword(String oldPassword, String newPassword, final HttpUtils.ResultListener<Void> callback) {
        service.updatePassword(oldPassword, newPassword).enqueue(new Callbacks.ForwardingCallback<>(callback));
    }

    /**
     * The User passed to the callback is read from an open Realm that is closed right after the
     * callback returns, so the callback should use it before returning. Null is passed when no
     * account is stored.
     */
    public void fetchUser(UserCallback callback) {
        Realm realm = Realm.getInstance(getRealmConfig());
        User user = realm.where(User.class).findFirst();
        if (callback != null) {
            callback.onUser(user);
        }
        realm.close();
    }

    public void checkVerifyCode(String phone, String countryCode, String verifyCode, final HttpUtils.ResultListener<Void> callback) {
        service.checkVerifyCode(phone, countryCode, verifyCode, 3).enqueue(new Callbacks.ForwardingCallback<>(callback));
    }
}
