package com.cyrarex.mobile.wode;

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
import com.cyrarex.mobile.login.data.LoginInfo;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The proxy-purchase orders (etao://myOrder) list what mtop.daigou.orderService.queryUserOrderListByPage serves;
 * a shipped order offers its logistics, which open for that order.
 */
@RunWith(RobolectricTestRunner.class)
public class MyOrderActivityTest {

    @After
    public void signOut() {
        LoginInfo.clear();
    }

    @Test
    public void aShippedOrderIsListedAndOpensItsLogistics() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-myorder")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // The order list is opened signed in; the session is set before the jump.
            LoginInfo.getInstance().setUserInfo("1001", "tester", "sid-1", "ecode-1", new String[0]);
            JumpModule.jumpToPageByEtaoSchema("etao://myOrder");
            Activity orders = StartScreen.run(StartScreen.nextStarted());
            assertTrue(orders instanceof MyOrderActivity);
            ListView list = orders.findViewById(R.id.order_list_view);
            // Polls until exactly one order is listed; counting on the unwrapped adapter keeps
            // header or footer views out of the count.
            Gateway.waitFor(() -> items(list).getCount() == 1);

            View row = items(list).getView(0, null, list);
            assertEquals("Comfort stroller", ((TextView) row.findViewById(R.id.title)).getText().toString());
            // The state line is the label, a colon, three spaces, then the state name.
            assertEquals("当前状态:   已发货", ((TextView) row.findViewById(R.id.cur_state)).getText().toString());
            // For this shipped order the buy button is gone while the logistics button stays.
            assertEquals(View.GONE, row.findViewById(R.id.buy).getVisibility());
            row.findViewById(R.id.see_transport).performClick();
            // The click only fires an intent; nextStarted picks it up and run launches it so the
            // logistics screen can be inspected.
            Activity transport = StartScreen.run(StartScreen.nextStarted());
            assertTrue(transport instanceof TransportActivity);
            // "70001" is the served order's id, which the row passes on to the logistics screen.
            assertEquals("70001", transport.getIntent().getStringExtra("orderId"));
        }
    }

    /**
     * Package-private and static, so other tests in this package can unwrap list adapters the same
     * way; it returns null when the list has no adapter.
     */
    static ListAdapter items(ListView list) {
        ListAdapter adapter = list.getAdapter();
        return adapter instanceof HeaderViewListAdapter ? ((HeaderViewListAdapter) adapter).getWrappedAdapter() : adapter;
    }
}
