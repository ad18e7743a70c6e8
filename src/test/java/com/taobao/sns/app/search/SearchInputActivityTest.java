package com.taobao.sns.app.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import com.taobao.etao.EtaoInit;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import in.srain.cube.cache.CacheManagerFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The older search input (its list bound by SearchInputActivity$$ViewBinder): each search puts its keyword first in
 * the kept history, once; the history's last row clears it.
 */
@RunWith(RobolectricTestRunner.class)
public class SearchInputActivityTest {

    @Test
    public void searchesAreKeptNewestFirstAndTheLastRowClearsThem() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        // the hot tags that the last fetch left in the request cache (kept ten minutes): no fetch now
        CacheManagerFactory.getDefault().setCacheData("search-hot-tag", "[{\"name\":\"连衣裙\"},{\"name\":\"凉鞋\"}]");
        SearchInputActivity screen = (SearchInputActivity) StartScreen.run(
                new Intent(RuntimeEnvironment.getApplication(), SearchInputActivity.class));
        assertSame(screen.mAdapter, screen.mRecyclerView.getAdapter());
        assertEquals("[连衣裙, 凉鞋]", java.util.Arrays.toString(screen.mTagGroup.getTags()));
        for (String keyword : new String[]{"手机", "耳机", "手机"}) {
            screen.mEditText.setText(keyword);
            screen.mBar.getRightViewContainer().performClick();
        }
        assertEquals(3, screen.mAdapter.getDataItemCount()); // two keywords and the clear row
        assertEquals("手机", screen.mAdapter.getDataItem(0));
        assertEquals("耳机", screen.mAdapter.getDataItem(1));
        while (StartScreen.nextStarted() != null) { } // each search opened its page (PageRouterTest)

        SearchInputActivity again = (SearchInputActivity) StartScreen.run(
                new Intent(RuntimeEnvironment.getApplication(), SearchInputActivity.class));
        assertEquals("手机", again.mAdapter.getDataItem(0)); // the history is kept
        again.mRecyclerView.measure(0, 0);
        again.mRecyclerView.layout(0, 0, 1080, 1920);
        again.mRecyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        assertEquals(0, again.mAdapter.getDataItemCount());
        CacheManagerFactory.getDefault().invalidateCache("search-hot-tag");
    }
}
