/*
 * Tests two model rules: how PagedList pages, refreshes and falls back to cached items, and the
 * starting values of the settings and the video guide flag. The paging test drives PagedList
 * through a fake loader and reads results only via flushPending, which returns the list size after
 * pending loads are applied. The expected sizes are worked from the fake's three pages of two
 * strings each. The settings test reads SettingEntity through a callback and checks that the guide
 * flag stays cleared once marked.
 */
package com.selnevo.amaze.model;

import com.selnevo.amaze.AppTestBase;
import com.selnevo.amaze.model.common.GuideSettings;
import com.selnevo.amaze.model.cards.PagedList;
import com.selnevo.amaze.model.models.ListData;
import com.selnevo.amaze.model.setting.SettingEntity;
import com.selnevo.amaze.model.setting.SettingManager;
import com.selnevo.support.framework.network.HttpUtils.ResultListener;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

public class ModelRulesTest extends AppTestBase {

    /** Pages of two strings; the third page is the last; "fail" makes the next load fail. */
    private static class FakeLoader implements PagedList.Loader<String> {
        /**
         * Counts every load call, including failed ones, so the test can tell when loadMore issued
         * no request.
         */
        int loads;
        boolean fail;

        @Override
        public void load(String key, ResultListener<ListData<String>> listener) {
            loads++;
            if (fail) {
                listener.onError("无法连接网络");
                return;
            }
            // A null key means the first page; later keys are the lastId from the previous page,
            // so page 1 answers with lastId "2".
            int page = key == null ? 0 : Integer.parseInt(key);
            ListData<String> data = new ListData<>();
            data.setData(Arrays.asList("p" + page + "a", "p" + page + "b"));
            data.setLastId(String.valueOf(page + 1));
            // Pages 0 and 1 report more data, and page 2 reports none, so after three pages the
            // list holds six items and hasMore is false.
            data.setHasMore(page < 2 ? 1 : 0);
            listener.onSuccess(data);
        }

        @Override
        public boolean shouldAccept(ListData<String> data) {
            return true;
        }
    }

    @Test
    public void pagedListPagesRefreshesAndFallsBackToCache() {
        FakeLoader loader = new FakeLoader();
        PagedList<String> list = new PagedList.Builder<String>().setLoader(loader)
                .setSource(new PagedList.ItemSource<String>() {
                    @Override
                    public List<String> getCached() {
                        // Returns a new mutable list on each call.
                        return new ArrayList<>(Arrays.asList("cached"));
                    }
                }).build();

        list.refresh();
        list.refresh();
        // Two refreshes before one flush still leave a single first page of two items, not four.
        assertEquals(2, list.flushPending());
        list.loadMore();
        list.loadMore();
        // Pages 1 and 2 are appended to page 0, giving 2 + 2 + 2 = 6.
        assertEquals(6, list.flushPending());
        assertFalse(list.hasMore());
        list.loadMore();
        // Four loads across the two refreshes and three loadMore calls, so no request is made once
        // hasMore is false.
        assertEquals(4, loader.loads);
        assertEquals("p2b", list.get(5));

        loader.fail = true;
        list.refresh();
        // A failed refresh replaces the loaded pages with the one cached item from the ItemSource.
        assertEquals(1, list.flushPending());
        assertEquals("cached", list.get(0));
    }

    @Test
    public void settingsAndGuideStartWithTheirDefaults() {
        // The one-element array lets the callback hand back its value, and the assertions below
        // read it right away, so getSetting must call back before it returns.
        final SettingEntity[] loaded = new SettingEntity[1];
        SettingManager.getInstance().getSetting(new SettingManager.SettingCallback() {
            @Override
            public void onLoaded(SettingEntity settings) {
                loaded[0] = settings;
            }
        });
        assertFalse(loaded[0].isPushEnabled());
        assertTrue(loaded[0].isCommentNotify());
        assertEquals(0, loaded[0].getVersion());

        GuideSettings guide = GuideSettings.getInstance();
        // The flag may already be cleared before this test runs, so it is only marked when set,
        // and either way it must read false afterwards.
        if (guide.shouldShowVideoGuide()) {
            guide.markVideoGuideShown();
        }
        assertFalse(guide.shouldShowVideoGuide());
    }
}
