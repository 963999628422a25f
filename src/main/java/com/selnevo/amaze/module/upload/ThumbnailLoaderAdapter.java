/*
 * Base for list adapters whose rows show thumbnails decoded off the UI thread. Subclasses supply
 * the item list, the decoder, the BaseAdapter and an event; the constructor builds the adapter and
 * posts that event on the app component's bus. Each onResume replaces the 64-entry LruCache and
 * the 3-thread loader. It then queues one task that loads the items and refreshes the adapter, and
 * a second task for refreshMedia. getView code calls loadThumbnail, which tags the ImageView with
 * its position so that a finished ThumbnailTask can tell whether the view still shows that row.
 */
package com.selnevo.amaze.module.upload;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Handler;
import android.support.v4.util.LruCache;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.selnevo.support.framework.LifecycleDelegate;
import com.selnevo.support.framework.LifecycleHost;
import com.selnevo.support.framework.threading.CallbackThreadPool;
import com.selnevo.support.framework.threading.LifecycleTask;
import com.selnevo.support.ui.ViewAnimations;

import java.util.List;

public abstract class ThumbnailLoaderAdapter<T> extends LifecycleDelegate {
    protected LruCache<Integer, Bitmap> thumbnailCache;
    protected List<T> items;
    protected BaseAdapter adapter;
    private CallbackThreadPool loader;

    public ThumbnailLoaderAdapter(LifecycleHost host) {
        super(host);

        adapter = createAdapter(host);
        getAppComponent().post(createEvent(adapter));
    }

    protected abstract List<T> loadItems(Context context);
    protected abstract void refreshMedia(Context context);
    protected abstract Bitmap decodeThumbnail(Context context, T vi);
    protected abstract BaseAdapter createAdapter(LifecycleHost host);
    protected abstract Object createEvent(BaseAdapter adapter);

    @Override
    public void onResume(final Context context) {
        super.onResume(context);

        // A new cache on every resume means thumbnails are decoded again after each resume; this
        // LruCache counts entries, so it holds at most 64 bitmaps.
        thumbnailCache = new LruCache<>(64);
        if (loader != null) {
            loader.shutdownNow();
        }
        // The Handler is created on the thread that calls onResume and is given to the pool
        // together with a size of 3.
        loader = CallbackThreadPool.newFixed(new Handler(), 3);

        loader.execute(new LifecycleTask() {
            @Override
            public void onStart() {
                showLoading();
            }

            @Override
            public void onFinish() {
                hideLoading();

                // Notified only after run has set items, so getCount sees the new list.
                adapter.notifyDataSetChanged();
            }

            @Override
            public void run() {
                items = loadItems(context);
            }
        });

        loader.execute(new Runnable() {
            @Override
            public void run() {
                refreshMedia(context);
            }
        });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // With the cache null, a task that is still running shows its bitmap without caching it.
        thumbnailCache = null;
        if (loader != null) {
            loader.shutdownNow();
            loader = null;
        }
    }

    private class ThumbnailTask implements LifecycleTask {
        private Bitmap bitmap;
        private int position;
        private Context context;
        private ImageView view;

        public ThumbnailTask(int position, Context context, ImageView view) {
            this.position = position;
            this.context = context;
            this.view = view;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onFinish() {
            // There is nothing to show when decoding returned no bitmap or no view was given.
            if (bitmap == null || view == null) {
                return;
            }

            // the view may have been recycled for another position meanwhile
            Object tag = view.getTag();
            if (tag == null) {
                bitmap.recycle();
                return;
            }

            int p = (int)tag;
            // Example: the view asked for position 5 and was then reused for 12, so this task for
            // 5 finds tag 12 and recycles its bitmap instead of showing it.
            if (p == position) {
                if (thumbnailCache == null) {
                    view.setImageBitmap(bitmap);
                    return;
                }

                // A hit means this row was already cached, so the bitmap is set without the fade;
                // a first load fades in.
                Bitmap cachedBitmap = thumbnailCache.get(p);
                if (cachedBitmap != null) {
                    view.setImageBitmap(bitmap);
                } else {
                    ViewAnimations.fadeInImage(view, bitmap);
                }

                // The new bitmap replaces any bitmap already cached for this position.
                thumbnailCache.put(p, bitmap);
            } else {
                bitmap.recycle();
            }
        }

        @Override
        public void run() {
            // Runs on the loader pool and reads items by the position captured when the task was
            // created.
            T vi =  items.get(position);
            bitmap = decodeThumbnail(context, vi);
        }
    }

    protected void loadThumbnail(final Context context, final ImageView view, final Integer position) {
        // The view is tagged before any early return, so earlier tasks for this view see the new
        // position and drop their result.
        view.setTag(position);

        if (thumbnailCache != null) {
            Bitmap cachedBitmap = thumbnailCache.get(position);
            if (cachedBitmap != null) {
                view.setImageBitmap(cachedBitmap);
                return;
            }
        }

        // Clears the picture that a reused view may still show from its previous row while the
        // decode runs.
        view.setImageBitmap(null);

        // loader is null before the first onResume and after onDestroy, so no decode is queued in
        // those states.
        if (loader != null) {
            loader.execute(new ThumbnailTask(position, context, view));
        }
    }
}
