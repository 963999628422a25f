/*
 * Keeps one process-wide registry of paged card lists keyed by a string, plus a shared map of
 * per-key integer positions. getOrCreateList lazily builds a PagedList whose loader asks
 * ChannelRepository for cards and saves accepted pages through CardRepository, and whose fallback
 * source reads those saved cards back. The loader reads the cache's channel field on each load, so
 * setChannel affects later loads of every list, including lists already built.
 */
package com.selnevo.amaze.model.cards;

import android.text.TextUtils;

import com.selnevo.amaze.model.models.Card;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.support.framework.network.HttpUtils.ResultListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CardListCache {

    private static volatile CardListCache instance;

    /**
     * Double-checked locking; the volatile field makes the instance built inside the lock visible
     * to threads that skip it.
     */
    public static CardListCache getInstance() {
        if (instance == null) {
            synchronized (CardListCache.class) {
                if (instance == null) {
                    instance = new CardListCache();
                }
            }
        }
        return instance;
    }

    private Map<String, Integer> positions = new HashMap<String, Integer>();
    private Map<String, PagedList<Card>> lists = new HashMap<String, PagedList<Card>>();

    private int channel = 0;

    private CardListCache() {
    }

    public void setChannel(int channel) {
        this.channel = channel;
    }

    /**
     * Returns the live map itself, so entries callers put or remove persist for every later
     * caller.
     */
    public Map<String, Integer> getPositions() {
        return positions;
    }

    public PagedList<Card> getList(String name) {

        if (name == null) {
            return null;
        }
        return this.lists.get(name);
    }

    /**
     * A list built here is registered under the key and reused on later calls, so its pending
     * pages and cursor outlive any one screen.
     */
    public PagedList<Card> getOrCreateList(final String key) {

        PagedList<Card> list = lists.get(key);
        if (list == null) {
            list = new PagedList.Builder<Card>()
                    .setLoader(new PagedList.Loader<Card>() {
                        @Override
                        public void load(String lastId, ResultListener<ListData<Card>> listener) {
                            int refreshed = -1;
                            // A non-empty cursor means a load-more: pending results are moved into
                            // the visible items first, and the resulting total count is sent with
                            // the query; a refresh sends -1. The list is looked up by key at load
                            // time, so after putList replaces it, the replacement is the one
                            // flushed.
                            if (!TextUtils.isEmpty(lastId)) {
                                refreshed = lists.get(key).flushPending();
                            }
                            ChannelRepository.getInstance().queryCards(refreshed, channel, key, lastId, listener);
                        }

                        @Override
                        public boolean shouldAccept(ListData<Card> data) {
                            if (data != null && data.getData() != null) {
                                CardRepository.getInstance().saveChannelCards(data.getData(), key);
                            }
                            // Always accepts, so every page reaches the list even if it had no
                            // data to save.
                            return true;
                        }
                    })
                    .setSource(new PagedList.ItemSource<Card>() {
                        @Override
                        public List<Card> getCached() {
                            // Key "-3" has no cached fallback, so a failed load on it reports an
                            // error instead of cached cards.
                            if (key != null && key.equals("-3")) {
                                return null;
                            }
                            return CardRepository.getInstance().loadChannelCards(key);
                        }
                    }).build();
            lists.put(key, list);
        }
        return list;
    }

    public void putList(String k, PagedList<Card> list) {
        lists.put(k, list);
    }
}
