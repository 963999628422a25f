/*
 * Keeps the user's channel tabs in a Realm file named "channels" and forwards channel and card
 * queries to a Retrofit CardsService. Local tabs are replaced as a whole by saveTabs, which
 * records each tab's list position in its index field so that readers can sort by it.
 * initDefaultTab seeds one tab when the store is empty and then asks the server for the user's
 * channels. followTabs sends the new follow list, rewrites the local tabs at once and logs the
 * change. Network results reach callers through Callbacks.ForwardingCallback.
 */
package com.selnevo.amaze.model.cards;

import com.selnevo.amaze.helper.AppConfigurator;
import com.selnevo.amaze.helper.Callbacks;
import com.selnevo.amaze.helper.EventFactory;
import com.selnevo.amaze.model.AppRealmMigration;
import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.Channel;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.models.Tab;
import com.selnevo.amaze.service.CardsService;
import com.selnevo.support.framework.network.HttpUtils;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;

import java.util.ArrayList;
import java.util.List;

public class ChannelRepository {

    /**
     * Built once in the private constructor against a fixed base URL; every remote call in this
     * class goes through it.
     */
    private CardsService cardsService;

    private static volatile ChannelRepository instance;

    public static ChannelRepository getInstance() {
        if (instance == null) {
            synchronized (ChannelRepository.class) {
                if (instance == null) {
                    instance = new ChannelRepository();
                }
            }
        }
        return instance;
    }

    private ChannelRepository() {
        cardsService = AppConfigurator.getRetrofitBuilder()
                .baseUrl("https://api.videoapp.example/")
                .build()
                .create(CardsService.class);
    }

    /**
     * The seeded tab is created only when no tab is stored; the server refresh runs on every call
     * either way.
     */
    public void initDefaultTab() {
        Realm realm = Realm.getInstance(getRealmConfig());
        if (realm.where(Tab.class).findAll().size() == 0) {
            realm.beginTransaction();
            // Creates the seed tab with primary key 0, following the isFollowing flag of 1 and the
            // displayId "-1" set below.
            Tab tab = realm.createObject(Tab.class, 0);
            tab.setName("推荐");
            tab.setIsFollowing(1);
            tab.setDisplayId("-1");
            realm.commitTransaction();
        }
        realm.close();
        // The refresh is asynchronous; when it succeeds, saveTabs replaces the seeded tab with the
        // server's list.
        refreshMyChannels();
    }

    private RealmConfiguration realmConfig;

    private RealmConfiguration getRealmConfig() {
        if (realmConfig == null) {
            realmConfig = new RealmConfiguration.Builder()
                    .name("channels")
                    .schemaVersion(9L)
                    .migration(new AppRealmMigration.MigrationStep())
                    .build();
        }
        return realmConfig;
    }

    public interface OnTabsLoadedListener {
        void onTabsLoaded(List<Tab> tabs);
    }

    /**
     * The callback runs while the Realm is still open, because the Tab objects passed to it are
     * managed and cannot be read after close; listeners should copy what they need to keep.
     */
    public void loadLocalTabs(OnTabsLoadedListener callback) {
        if (callback != null) {
            Realm realm = Realm.getInstance(getRealmConfig());
            RealmResults<Tab> tabs = realm.where(Tab.class)
                    .findAll();
            // Sorting by index restores the order that saveTabs wrote.
            tabs = tabs.sort("index");
            List<Tab> result = new ArrayList<>();
            for (int i = 0; i < tabs.size(); i++) {
                Tab tab = tabs.get(i);
                result.add(tab);
            }
            callback.onTabsLoaded(result);
            realm.close();
        }
    }

    public void queryCards(int page, int pageSize, String channelId, String sortby, HttpUtils.ResultListener<ListData<Card>> resultListener) {
        // The trailing argument is always passed as null.
        cardsService.queryCards(page, pageSize, channelId, sortby, null)
                .enqueue(new Callbacks.ForwardingCallback<>(resultListener));
    }

    /**
     * A null or empty list is ignored, so an empty server reply never wipes the stored tabs.
     */
    private void saveTabs(List<Tab> tabs) {
        if (tabs != null && tabs.size() > 0) {
            Realm realm = Realm.getInstance(getRealmConfig());
            RealmResults<Tab> localTabs = realm.where(Tab.class)
                    .findAll();
            realm.beginTransaction();
            // Every stored tab is deleted first, so the stored set matches the given list exactly.
            localTabs.deleteAllFromRealm();
            for (int i = 0; i < tabs.size(); i++) {
                Tab tab = tabs.get(i);
                // The list position is written as index; for example tabs [A, B, C] get 0, 1 and
                // 2.
                tab.setIndex(i);
                realm.copyToRealmOrUpdate(tab);
            }
            realm.commitTransaction();
            realm.close();
        }
    }

    /**
     * Failures leave the local tabs unchanged.
     */
    public void refreshMyChannels() {
        cardsService
                .queryMyChannels()
                .enqueue(new Callbacks.BaseCallback<List<Tab>>() {
                    @Override
                    public void onSuccess(List<Tab> tabs) {
                        saveTabs(tabs);
                    }

                    @Override
                    public void onError(String s) {
                        // failures are ignored
                    }
                });
    }

    /**
     * tabs is changed in place: the non-editable local tabs are inserted at its front. The names
     * are sent before that insertion, so only the passed tabs reach the server.
     */
    public void followTabs(List<Tab> tabs) {
        if (tabs != null) {
            StringBuilder afterName = new StringBuilder();
            for (int i = 0; i < tabs.size(); i++) {
                if (i > 0) {
                    afterName.append(",");
                }
                afterName.append(tabs.get(i).getName());
            }
            // The request is asynchronous; if it succeeds, the server's list later overwrites the
            // local save made below.
            cardsService.follow(afterName.toString())
                    .enqueue(new Callbacks.BaseCallback<List<Tab>>() {
                        @Override
                        public void onSuccess(List<Tab> tabs) {
                            saveTabs(tabs);
                        }

                        @Override
                        public void onError(String s) {
                            // failures are ignored
                        }
                    });

            List<Tab> unfollowingTabs = new ArrayList<>();
            Realm realm = Realm.getInstance(getRealmConfig());
            RealmResults<Tab> localTabs = realm.where(Tab.class)
                    .findAll();
            localTabs = localTabs.sort("index");
            // non-editable local tabs are put in front of the followed ones
            for (int i = localTabs.size() - 1; i >= 0; i--) {
                Tab localTab = localTabs.get(i);
                if (localTab.getEditable() == 0) {
                    // A frozen copy stays readable after the Realm is closed, which saveTabs needs
                    // later on.
                    tabs.add(0, localTab.freeze());
                } else {
                    // Editable local tabs, meaning the previous follow list, are collected for the
                    // event's "before" value and are read before the close below.
                    unfollowingTabs.add(localTab);
                }
            }

            StringBuilder afterIds = new StringBuilder();
            for (int i = 0; i < tabs.size(); i++) {
                if (i > 0) {
                    afterIds.append(",");
                }
                afterIds.append(tabs.get(i).getDisplayId());
            }
            StringBuilder beforeIds = new StringBuilder();
            for (int i = 0; i < unfollowingTabs.size(); i++) {
                if (i > 0) {
                    beforeIds.append(",");
                }
                beforeIds.append(unfollowingTabs.get(i).getDisplayId());
            }
            realm.close();

            // The local order is rewritten at once, so loadLocalTabs reflects the edit before the
            // server answers.
            saveTabs(tabs);

            EventFactory.createEvent("edit_channels")
                    .putParam("before", beforeIds.toString())
                    .putParam("after", afterIds.toString())
                    .send();
        }
    }

    public void loadChannelTabs(HttpUtils.ResultListener<List<Tab>> resultListener) {
        cardsService.queryChannels()
                .enqueue(new Callbacks.ForwardingCallback<>(resultListener));
    }

    public void loadChannels(HttpUtils.ResultListener<List<Channel>> resultListener) {
        cardsService.getChannels()
                .enqueue(new Callbacks.ForwardingCallback<>(resultListener));
    }
}
