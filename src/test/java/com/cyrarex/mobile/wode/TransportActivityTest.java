/*
 * Checks an order's logistics screen against the gateway's oldapp-myorder fixture. The test clears
 * the panel path list, initialises the application and signs a user in. It then starts the
 * transport screen for order 70001, waits until the list holds three rows and reads the first two.
 * Row 0 carries the courier's company and row 1 the newest step. The After method clears the login
 * so the next test starts signed out, and try-with-resources closes the gateway even when an
 * assertion fails.
 */
package com.cyrarex.mobile.wode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.cyrarex.mobile.common.panel.PanelManager;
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

/** An order's logistics show the courier served by mtop.daigou.orderLocusInfoService.queryOrderLocusInfo, newest step first. */
@RunWith(RobolectricTestRunner.class)
public class TransportActivityTest {

    @After
    public void signOut() {
        LoginInfo.clear();
    }

    @Test
    public void theCourierStepsShowNewestFirst() throws Exception {
        try (Gateway gateway = Gateway.serve("oldapp-myorder")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            TaoApplication.init(RuntimeEnvironment.getApplication());
            // The screen runs under this user id, nick and session until signOut clears them.
            LoginInfo.getInstance().setUserInfo("1001", "tester", "sid-1", "ecode-1", new String[0]);
            // as a shipped order's logistics button does
            TransportActivity.start("70001");
            Activity transport = StartScreen.run(StartScreen.nextStarted());
            assertTrue(transport instanceof TransportActivity);
            ListView list = transport.findViewById(R.id.listview);
            // The list fills only after the gateway answers, so the test polls until the adapter
            // reports three rows; reading it earlier would find it short.
            Gateway.waitFor(() -> MyOrderActivityTest.items(list).getCount() == 3);

            // getView with a null convert view inflates a fresh row each time, so each read
            // reflects the adapter's current data.
            ListAdapter items = MyOrderActivityTest.items(list);
            assertEquals("国内快递[顺丰]", ((TextView) items.getView(0, null, list).findViewById(R.id.transport_info)).getText().toString());
            // Row 1, right under the courier header, holds the step marked as signed for, which is
            // the newest one, so steps run in reverse time order.
            View newest = items.getView(1, null, list);
            assertEquals("已签收", ((TextView) newest.findViewById(R.id.info)).getText().toString());
            assertEquals("2026-12-12 15:00", ((TextView) newest.findViewById(R.id.time)).getText().toString());
        }
    }
}
