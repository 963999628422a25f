/*
 * Holds a cursor-paged list where fetched pages are staged rather than shown: a refresh (null
 * cursor) fills pendingNew, a load-more fills pendingMore, and only flushPending or prependPending
 * move staged items into the visible items. A single load runs at a time, guarded by the loading
 * flag; listeners that arrive during it are queued and receive that load's success or error and
 * finish callbacks, then the queue is cleared. On a failed load, items from the ItemSource are
 * staged as if a refresh had succeeded, and the cursor stops further paging.
 */
package com.selnevo.amaze.model.cards;

import com.selnevo.amaze.model.models.ListData;
import com.selnevo.support.framework.network.HttpUtils.ResultListener;

import java.util.LinkedList;
import java.util.List;

public class PagedList<T> {

    public interface ItemSource<T> {
        List<T> getCached();
    }

    public interface Listener<T> {

        void onError(PagedList<T> data, String error);

        void onSuccess(PagedList<T> data, int refreshed);

        void onStart(PagedList<T> data, String key);

        void onFinish(PagedList<T> data);
    }

    public interface Loader<T> {

        void load(String key, ResultListener<ListData<T>> listener);

        boolean shouldAccept(ListData<T> data);
    }

    public static class Builder<T> {

        private Loader<T> loader;
        private Listener<T> listener;
        private ItemSource<T> source;

        public Builder<T> setLoader(Loader<T> loader) {
            this.loader = loader;
            return this;
        }

        public Builder<T> setSource(ItemSource<T> source) {
            this.source = source;
            return this;
        }

        public Builder<T> setListener(Listener<T> listener) {
            this.listener = listener;
            return this;
        }

        public PagedList<T> build() {
            return new PagedList<T>(this.loader, this.listener, this.source);
        }
    }

    private Listener<T> listener;
    private Loader<T> loader;
    private ItemSource<T> source;

    /**
     * Listeners queued while a load was running; they join that load's callbacks after its start
     * was already announced, so they see no onStart.
     */
    private List<Listener<T>> listeners = new LinkedList<>();

    /**
     * Cursor from the last accepted page, sent by loadMore; null until a page arrives.
     */
    private String lastId = null;
    private boolean hasMore = true;
    private boolean loading = false;

    private List<T> items = new LinkedList<T>();
    private List<T> pendingNew = new LinkedList<T>();
    private List<T> pendingMore = new LinkedList<T>();
    /**
     * Scratch buffer for prependPending; it is emptied again before that method returns.
     */
    private List<T> tmp = new LinkedList<T>();

    public PagedList(Loader<T> loader,
                     Listener<T> listener,
                     ItemSource<T> source) {
        this.loader = loader;
        this.listener = listener;
        this.source = source;
    }

    public boolean hasMore() {
        return hasMore;
    }

    /**
     * A staged refresh wins: it replaces the items and drops any staged load-more pages; otherwise
     * staged pages are appended. Returns the total item count, not the number moved, e.g. 10 items
     * plus 5 staged yields 15, while a staged refresh of 20 yields 20. Returns 0 when nothing is
     * visible.
     */
    public int flushPending() {

        int refreshed = 0;
        if (items != null) {

            if (pendingNew != null && pendingNew.size() > 0) {

                synchronized (items) {
                    items.clear();
                    if (pendingMore != null) {
                        pendingMore.clear();
                    }
                    for (T item: pendingNew) {
                        items.add(item);
                    }
                    pendingNew.clear();
                }
            } else if (pendingMore != null && pendingMore.size() > 0) {

                synchronized (items) {
                    for (T item: pendingMore) {
                        items.add(item);
                    }
                    pendingMore.clear();
                }
            }

            refreshed = items.size();
        }

        return refreshed;
    }

    /**
     * Puts staged load-more items before the current ones and returns how many were added, e.g.
     * items [a, b] with staged [x] become [x, a, b] and the result is 1. A staged refresh in
     * pendingNew is left untouched.
     */
    public int prependPending() {

        int refreshed = 0;

        if (pendingMore != null && pendingMore.size() > 0) {
            refreshed = pendingMore.size();
            synchronized (items) {

                for (T item: items) {
                    tmp.add(item);
                }
                items.clear();

                for (T item: pendingMore) {
                    items.add(item);
                }
                for (T item: tmp) {
                    items.add(item);
                }
                pendingMore.clear();
                tmp.clear();
            }
        }
        return refreshed;
    }

    /**
     * Returns null for any index outside the visible items.
     */
    public T get(int i) {
        if (items != null) {
            if (i >= 0 && i < items.size()) {
                return items.get(i);
            }
        }
        return null;
    }

    public void refresh() {
        load(null, null);
    }

    public void loadMore() {
        load(lastId, null);
    }

    /**
     * Starts a refresh with this listener for its callbacks; if a load is already running, the
     * listener is queued for that one.
     */
    public void addListener(Listener<T> listener) {
        load(null, listener);
    }

    public void loadMore(Listener<T> listener) {
        load(lastId, listener);
    }

    /**
     * Clears the busy flag without waiting for the loader's callback, so a later call can start a
     * new load.
     */
    public void endLoading() {
        this.loading = false;
    }

    public boolean isLoading() {
        return loading;
    }

    /**
     * Clears only the visible items and the cursor; staged pages remain. With hasMore false,
     * load-more calls do nothing until a refresh returns a page that reports more.
     */
    public void reset() {
        if (items != null) {
            items.clear();
        }
        hasMore = false;
        lastId = null;
    }

    private void load(final String key, final Listener<T> listener) {

        // While busy, the request is not repeated; only its listener is attached to the running
        // load.
        if (loading) {
            if (listener != null) {
                listeners.add(listener);
            }
            return;
        }

        // Load-more stops silently once paging is exhausted, with no callbacks, while a refresh
        // always proceeds.
        if (key != null) {
            if (!hasMore) {
                return;
            }
        }

        loading = true;
        if (loader != null) {

            notifyStart(listener, key);

            loader.load(key, new ResultListener<ListData<T>>() {

                @Override
                public void onError(String error) {

                    // The cache is read only when no refresh is already staged, and its items are
                    // staged into pendingNew. A non-null cached list, even an empty one, turns the
                    // failure into onSuccess with the cached size, and a null one reports the
                    // error.
                    List<T> items = null;
                    if (source != null && pendingNew.size() == 0) {
                        items = source.getCached();
                        if (items != null) {
                            for (T item: items) {
                                pendingNew.add(item);
                            }
                        }
                    }
                    // Paging ends after any failure, so only a refresh can resume it.
                    hasMore = false;
                    loading = false;
                    if (items != null) {
                        notifySuccess(items.size(), listener);
                    } else {
                        notifyError(error, listener);
                    }
                    notifyFinish(listener);

                    listeners.clear();
                }

                @Override
                public void onSuccess(ListData<T> data) {

                    int refreshed = 0;
                    // A rejected page still ends in onSuccess with a count of 0, and the cursor
                    // and hasMore stay unchanged.
                    if (loader == null || loader.shouldAccept(data)) {
                        if (data != null) {
                            List<T> items = data.getData();
                            if (items != null) {
                                // A refresh replaces any refresh still pending.
                                if (key == null) {
                                    pendingNew.clear();
                                }
                                for (int i = 0; i < items.size(); i++) {
                                    if (key == null) {
                                        pendingNew.add(items.get(i));
                                    } else {
                                        pendingMore.add(items.get(i));
                                    }
                                    refreshed ++;
                                }
                            }
                            lastId = data.getLastId();
                            // Any positive flag means more pages; zero or negative ends paging.
                            hasMore = data.getHasMore() > 0;
                        }
                    }

                    // The flag is cleared before callbacks run, so a listener may start the next
                    // load from inside onSuccess or onFinish.
                    loading = false;
                    notifySuccess(refreshed, listener);
                    notifyFinish(listener);

                    listeners.clear();
                }
            });
        } else {
            // With no loader, queued listeners are dropped and no callback of any kind fires.
            listeners.clear();
            loading = false;
        }
    }

    /**
     * Each notify method calls the builder listener first, then the per-call listener, then the
     * queued listeners in the order they were added.
     */
    private void notifyStart(Listener<T> listener, String key) {

        if (this.listener != null) {
            this.listener.onStart(this, key);
        }

        if (listener != null) {
            listener.onStart(this, key);
        }

        if (listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                Listener<T> l = listeners.get(i);
                if (i < listeners.size()) {
                    l.onStart(this, key);
                }
            }
        }
    }

    private void notifyError(String error, Listener<T> listener) {

        if (this.listener != null) {
            this.listener.onError(this, error);
        }

        if (listener != null) {
            listener.onError(this, error);
        }

        if (listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                Listener<T> l = listeners.get(i);
                if (i < listeners.size()) {
                    l.onError(this, error);
                }
            }
        }
    }

    private void notifySuccess(int refreshed, Listener<T> listener) {

        if (this.listener != null) {
            this.listener.onSuccess(PagedList.this, refreshed);
        }

        if (listener != null) {
            listener.onSuccess(PagedList.this, refreshed);
        }

        if (listeners.size() > 0) {

            for (int i = 0; i < listeners.size(); i++) {
                Listener<T> l = listeners.get(i);
                if (i < listeners.size()) {
                    l.onSuccess(PagedList.this, refreshed);
                }
            }
        }
    }

    private void notifyFinish(Listener<T> listener) {

        if (this.listener != null) {
            this.listener.onFinish(this);
        }

        if (listener != null) {
            listener.onFinish(this);
        }

        if (listeners.size() > 0) {
            for (int i = 0; i < listeners.size(); i++) {
                Listener<T> l = listeners.get(i);
                if (i < listeners.size()) {
                    l.onFinish(this);
                }
            }
        }
    }

    /**
     * Positions outside the visible items are ignored.
     */
    public void removeAt(int position) {
        if (position >= 0 && position < items.size()) {
            items.remove(position);
        }
    }

    /**
     * No bounds check here: a position below 0 or above the current size makes the list throw
     * IndexOutOfBoundsException.
     */
    public void addAt(int position, T t) {
        items.add(position, t);
    }
}
