/*
 * Stores recent search queries in a dedicated Realm database and keeps only the newest twenty. A
 * query that came from autocomplete is stored with a "__user__:" prefix, and saveQuery matches a
 * query with or without that prefix so each query keeps one record, whose prefix and time are
 * overwritten on every save. Each method opens its own Realm instance and closes it before
 * returning, and writes run inside a single transaction.
 */
package com.selnevo.amaze.model.search;

import android.text.TextUtils;

import com.selnevo.amaze.model.AppRealmMigration;
import com.selnevo.amaze.model.models.History;

import io.realm.Realm;
import io.realm.RealmConfiguration;
import io.realm.RealmResults;
import io.realm.Sort;

import java.util.ArrayList;
import java.util.List;

public class HistoryRepository {

    private static final int DEFAULT_HISTORY_LIMIT = 20;
    private static volatile HistoryRepository instance;

    public static HistoryRepository getInstance() {
        if (instance == null) {
            synchronized (HistoryRepository.class) {
                if (instance == null) {
                    instance = new HistoryRepository();
                }
            }
        }
        return instance;
    }

    private RealmConfiguration configuration;
    private HistoryRepository() {
    }

    /**
     * The configuration is created lazily on first use and reused for every later call.
     */
    private RealmConfiguration getConfiguration() {
        if (configuration == null) {
            configuration = new RealmConfiguration.Builder()
                    .name("history")
                    .schemaVersion(9)
                    .migration(new AppRealmMigration.MigrationStep())
                    .build();
        }
        return configuration;
    }

    public void clearAll() {
        Realm db = Realm.getInstance(getConfiguration());
        RealmResults<History> result = db.where(History.class).findAll();

        db.beginTransaction();
        result.deleteAllFromRealm();
        db.commitTransaction();
        db.close();
    }

    /**
     * Returns stored strings newest first, prefix included, or null rather than an empty list when
     * no history exists.
     */
    public List<String> getQueries() {

        List<String> data = null;
        Realm db = Realm.getInstance(getConfiguration());

        RealmResults<History> result = db.where(History.class).findAllSorted("time", Sort.DESCENDING);
        for (int i = 0; i < result.size(); i++) {
            History history = result.get(i);
            if (data == null) {
                data = new ArrayList<>();
            }
            data.add(history.getQuery());
        }
        db.close();
        return data;
    }

    /**
     * Everything past the twentieth newest record is deleted, walking from the oldest end, e.g. 23
     * records lose indices 22, 21 and 20. Nothing is written when the count is twenty or below.
     */
    public void trimHistory() {
        Realm db = Realm.getInstance(getConfiguration());
        RealmResults<History> others = db.where(History.class).findAllSorted("time", Sort.DESCENDING);
        if (others.size() > DEFAULT_HISTORY_LIMIT) {
            db.beginTransaction();
            for (int i = others.size() - 1; i >= DEFAULT_HISTORY_LIMIT; i--) {
                History history = others.get(i);
                history.deleteFromRealm();
            }
            db.commitTransaction();
        }
        db.close();
    }

    public void saveQuery(String query, boolean autoCompleted) {

        // An empty query or the bare prefix is ignored; a prefixed query is stripped first so the
        // lookups below compare plain text.
        if (TextUtils.isEmpty(query) || query.equals("__user__:")) {
            return;
        }

        if (query.startsWith("__user__:")) {
            query = query.substring("__user__:".length());
        }

        boolean isNew = true;
        Realm db = Realm.getInstance(getConfiguration());
        History existed = db.where(History.class)
                .equalTo("query", query)
                .findFirst();

        if (existed == null) {
            existed = db.where(History.class)
                    .equalTo("query", "__user__:" + query)
                    .findFirst();
        }

        // Times are whole seconds since the epoch, so saves within the same second get equal
        // times.
        int now = (int) (System.currentTimeMillis() / 1000L);
        db.beginTransaction();
        History history;
        if (existed != null) {
            isNew = false;
            history = existed;
        } else {
            history = db.createObject(History.class);
        }
        history.setTime(now);
        // An existing record is rewritten with the latest flag, e.g. "cats" saved with
        // autoCompleted true becomes "__user__:cats".
        if (autoCompleted) {
            history.setQuery("__user__:" + query);
        } else {
            history.setQuery(query);
        }
        db.commitTransaction();
        db.close();

        // Only a newly created record can push the count past the limit, so trimming is skipped
        // when an existing record was updated.
        if (isNew) {
            trimHistory();
        }
    }
}
