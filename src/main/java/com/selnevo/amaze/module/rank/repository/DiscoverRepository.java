/*
 * Lazily created singleton that fetches the discover list through the model-layer repository of
 * the same simple name and keeps the last successful result. fetch forwards errors and results to
 * an optional listener, storing a successful list before notifying, so getDiscoverList returns it
 * from then on. Until a fetch succeeds, getDiscoverList returns null, and a failed fetch leaves
 * any earlier list in place.
 */
package com.selnevo.amaze.module.rank.repository;

import com.selnevo.amaze.model.models.DiscoverList;
import com.selnevo.support.framework.network.HttpUtils;

public class DiscoverRepository {

    private static volatile DiscoverRepository instance = null;

    /**
     * Double-checked locking: the volatile field lets the unlocked check see a fully built
     * instance, and the second check inside the lock stops two threads from both creating one.
     */
    public static DiscoverRepository getInstance() {

        if (instance == null) {

            synchronized (DiscoverRepository.class) {

                if (instance == null) {

                    instance = new DiscoverRepository();

                }

            }

        }

        return instance;

    }

    private DiscoverRepository() {
    }

    private DiscoverList discoverList;

    public void fetch(final HttpUtils.ResultListener<DiscoverList> resultListener) {

        // Fully qualified because it shares this class's simple name.
        com.selnevo.amaze.model.discover.DiscoverRepository
                .getInstance()
                .loadDiscoverList(new HttpUtils.ResultListener<DiscoverList>() {

                    @Override
                    public void onError(String error) {

                        // A null listener is allowed; the fetch then only updates the stored list.
                        if (resultListener != null) {

                            resultListener.onError(error);

                        }

                    }

                    @Override
                    public void onSuccess(DiscoverList discoverList) {

                        // Stored before the listener runs, so the listener can already read it
                        // through getDiscoverList.
                        DiscoverRepository.this.discoverList = discoverList;

                        if (resultListener != null) {

                            resultListener.onSuccess(discoverList);

                        }

                    }

                });

    }

    public DiscoverList getDiscoverList() {
        return discoverList;
    }

}
