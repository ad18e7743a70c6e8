/*
 * Checks the PHA pull-to-refresh layout's auto refresh. With a listener that counts onRefresh
 * calls and never reports a scrollable child, setAutoRefreshing(true) must call onRefresh exactly
 * once. A second layout with no listener must accept the same call.
 */
package com.cyrarex.pha;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;

import com.taobao.pha.core.phacontainer.pullrefresh.IPullRefreshLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** An auto refresh asks the page's listener to reload once, and needs no listener to start. */
@RunWith(RobolectricTestRunner.class)
public class EtaoPHAPullRefreshLayoutTest {

    @Test
    public void autoRefreshReloadsOnceAndRunsWithoutAListener() {
        // A one-element array lets the anonymous listener increment a counter, since captured
        // locals must be effectively final.
        final int[] refreshes = {0};
        EtaoPHAPullRefreshLayout layout = new EtaoPHAPullRefreshLayout(RuntimeEnvironment.getApplication());
        layout.setListener(new IPullRefreshLayout.IPullRefreshListener() {
            @Override
            public void onRefresh() {
                refreshes[0]++;
            }

            @Override
            public boolean canChildScrollUp(ViewGroup view, View child) {
                return false;
            }
        });
        layout.setAutoRefreshing(true);
        assertEquals(1, refreshes[0]);

        // There is no assertion here: the test passes as long as this call does not throw while
        // the listener is unset.
        new EtaoPHAPullRefreshLayout(RuntimeEnvironment.getApplication()).setAutoRefreshing(true);
    }
}
