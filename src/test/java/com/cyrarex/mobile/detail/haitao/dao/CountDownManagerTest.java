/*
 * Builds a bare panel of TextViews carrying the ids the countdown manager looks up, feeds the
 * manager three time strings and checks the title it sets. The first test registers the test on
 * the bus to catch the posted state. The second calls updateDate between two showCountDown calls.
 * Each test cancels the manager's timer when it is done.
 */
package com.cyrarex.mobile.detail.haitao.dao;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.cyrarex.mobile.common.otto.BusProvider;
import com.cyrarex.mobile.detail.share.dao.CountDownStateChange;
import com.squareup.otto.Subscribe;
import com.taobao.etao.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** The sale countdown reports and labels the phase the sale is in. */
@RunWith(RobolectricTestRunner.class)
public class CountDownManagerTest {

    /**
     * Collects states from events posted on the bus, filled only while the test is registered.
     */
    private final List<CountDownManager.State> posted = new ArrayList<>();

    /**
     * Otto calls this for each CountDownStateChange posted while the test is registered.
     */
    @Subscribe
    public void stateChange(CountDownStateChange event) {
        posted.add(event.state);
    }

    @Test
    public void aSaleUnderWayIsReportedAsUnderWay() {
        LinearLayout top = countDownPanel();
        // started 100 s ago, ends in 500 s
        CountDownManager manager = new CountDownManager(top, "1000", "900", "1500");
        // Registration comes before showCountDown so the state it posts is caught.
        BusProvider.getInstance().register(this);
        try {
            manager.showCountDown();
        } finally {
            // Unregistering and cancelling the timer in finally happen even if showCountDown
            // throws.
            BusProvider.getInstance().unregister(this);
            manager.timerCancel();
        }
        // Only the last posted state is checked, since more than one may be posted.
        assertEquals(CountDownManager.State.ining, posted.get(posted.size() - 1));
        assertEquals(View.VISIBLE, top.findViewById(R.id.groupon_info_layout).getVisibility());
        assertEquals("后将结束", title(top));
    }

    @Test
    public void aNextSaleStillAheadCountsDownToItsStart() {
        LinearLayout top = countDownPanel();
        // The same times as the first test: 1000 - 900 = 100 s since the start and 1500 - 1000 =
        // 500 s left.
        CountDownManager manager = new CountDownManager(top, "1000", "900", "1500");
        manager.showCountDown();
        // a refresh brings the next sale, starting in 200 s
        manager.updateDate("2000", "2200", "2600");
        // showCountDown is called again after updateDate so the new times are relabelled. 2200 -
        // 2000 = 200 s remain before the start.
        manager.showCountDown();
        manager.timerCancel();
        assertEquals("后将开始", title(top));
    }

    /**
     * The ids are given to plain TextViews in a LinearLayout instead of an inflated layout, and
     * groupon_info_layout is a TextView here too.
     */
    private static LinearLayout countDownPanel() {
        LinearLayout top = new LinearLayout(RuntimeEnvironment.getApplication());
        for (int id : new int[] {R.id.countdown_tip_title, R.id.hour_head, R.id.hour_tail, R.id.min_head,
                R.id.min_tail, R.id.sec_head, R.id.sec_tail, R.id.groupon_info_layout}) {
            TextView child = new TextView(top.getContext());
            child.setId(id);
            top.addView(child);
        }
        return top;
    }

    private static String title(View top) {
        return ((TextView) top.findViewById(R.id.countdown_tip_title)).getText().toString();
    }
}
