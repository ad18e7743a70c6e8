/*
 * Opens the overseas group-buy page through its link against the served answers, waits until the
 * list's own adapter holds exactly one item, and checks that row's title and nickname.
 */
package com.cyrarex.mobile.haitao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.HeaderViewListAdapter;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.jump.JumpModule;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The overseas group-buy page (etao://haitao_index) lists the posts com.cyrarex.haitao.home serves. */
@RunWith(RobolectricTestRunner.class)
public class HaitaoActivityTest {

    @Test
    public void theServedPostsAreListed() throws Exception {
        // Closing the gateway in try-with-resources ends serving even when an assertion fails.
        try (Gateway gateway = Gateway.serve("oldapp-haitaoindex")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://haitao_index");
            // The link only starts the activity; run brings it up so its request can go out.
            Activity haitao = StartScreen.run(StartScreen.nextStarted());
            assertTrue(haitao instanceof HaitaoActivity);
            ListView list = haitao.findViewById(R.id.haitao_listview);
            // waitFor re-reads the count until the served post arrives.
            Gateway.waitFor(() -> items(list).getCount() == 1);

            // Position 0 is the first served post, not a header, because items() unwraps the
            // adapter.
            View row = items(list).getView(0, null, list);
            assertEquals("日本代购 保温杯", ((TextView) row.findViewById(R.id.title)).getText().toString());
            assertEquals("淘友小林", ((TextView) row.findViewById(R.id.user_nick)).getText().toString());
        }
    }

    private static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        // A HeaderViewListAdapter counts headers and footers as well, so it is unwrapped to reach
        // the served rows.
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
