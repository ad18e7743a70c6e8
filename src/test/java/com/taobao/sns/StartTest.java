package com.taobao.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

import com.alibaba.fastjson.JSONObject;
import com.taobao.etao.R;
import com.taobao.etao.app.temai.TemaiActivity;
import com.taobao.login4android.Login;
import com.taobao.sns.activity.ISTabBaseActivity;
import com.taobao.sns.views.tab.ISTabView;
import com.telnenor.order.pay.Alipay;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAlipay;

/** The program's start: ISApplication, then the launcher, its first-run privacy dialog, then the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Before
    @After
    public void freshProcess() throws Exception {
        // a device starts each run in a new process; the tests of one run share the program's statics
        StartScreen.freshProcess();
    }

    @Test
    public void launcherReachesHomeOncePrivacyIsAccepted() throws Exception {
        try (Gateway gateway = Gateway.serve("etao-home")) {
            Activity launcher = StartScreen.run(StartScreen.launcherIntent());
            AlertDialog privacy = (AlertDialog) ShadowDialog.getLatestDialog();
            assertTrue(privacy.isShowing());
            privacy.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StartScreen.settle();
            assertTrue(launcher.isFinishing());
            Activity home = StartScreen.run(StartScreen.nextStarted());
            assertEquals("com.taobao.etao.app.home.view.NewHomeActivity", home.getClass().getName());
            // the tab bar holds the theme's tabs; choosing one opens its screen with its served content
            ISTabView tabs = ((ISTabBaseActivity) home).mActivityTabView;
            assertEquals(4, tabs.getTabCount());
            for (int i = 0; i < 4; i++) {
                // each tab shows its art, the bundled theme's placeholder (a word on a shape)
                View art = tabs.getViewByIndex(i).findViewById(R.id.bfw);
                Gateway.waitFor(() -> art.getWidth() > 0 && art.getHeight() > 0);
                assertTrue(art.isShown() && art.getWidth() > 0 && art.getHeight() > 0);
            }
            gateway.use("etao-temai");
            tabs.getViewByIndex(1).performClick();
            TemaiActivity temai = (TemaiActivity) StartScreen.run(StartScreen.nextStarted());
            Gateway.waitFor(() -> temai.findViewById(R.id.brk).getVisibility() == View.VISIBLE);
            assertEquals(3, temai.mAdapter.getCount());
            // accepted once: the next start goes on without asking
            assertFalse(StartScreen.run(StartScreen.launcherIntent()) instanceof com.taobao.sns.activity.LaunchActivity);
        }
    }

    /**
     * The start's remote config (its wx_config namespace) registers payment: paying a submitted order (Alipay.pay, as
     * the order page's submit does) opens the order's cashier page.
     */
    @Test
    public void payingASubmittedOrderOpensItsCashier() throws Exception {
        try (Gateway gateway = Gateway.serve("etao-home")) {
            StartScreen.run(StartScreen.launcherIntent());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StartScreen.settle();
            Activity home = StartScreen.run(StartScreen.nextStarted());
            Gateway.waitFor(() -> UNWManager.getInstance().getService(IAlipay.class) != null);

            JSONObject order = new JSONObject();
            order.put("bizOrderId", "7001");
            order.put("nextUrl", "//cashier.example/pay?orderId=7001");
            Alipay.pay(home, order);
            StartScreen.settle();

            Intent cashier = StartScreen.nextStarted();
            assertTrue(cashier.toUri(0), cashier.toUri(0).contains("https://cashier.example/pay?orderId=7001&sid="));
        }
    }

    /**
     * A signed-in user's cart tab opens the cart with its title on screen: the layer that the page lays over the
     * status bar is as tall as the window's top inset, so where the window has no status bar nothing covers the title.
     */
    @Test
    public void theCartTabShowsTheCartsTitle() throws Exception {
        try (Gateway gateway = Gateway.serve("etao-home")) {
            StartScreen.run(StartScreen.launcherIntent());
            ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            StartScreen.settle();
            Activity home = StartScreen.run(StartScreen.nextStarted());
            Login.login(false);
            ((ISTabBaseActivity) home).mActivityTabView.getViewByIndex(2).performClick();
            Activity cart = StartScreen.run(StartScreen.nextStarted());

            View title = cart.findViewById(R.id.awh);
            assertTrue(StartScreen.shownTexts(title).contains("省钱购物车"));
            Rect shown = new Rect(), layer = new Rect();
            title.getGlobalVisibleRect(shown);
            ViewGroup window = (ViewGroup) cart.getWindow().getDecorView();
            for (int i = 1; i < window.getChildCount(); i++) {
                assertFalse(window.getChildAt(i).getGlobalVisibleRect(layer) && Rect.intersects(layer, shown));
            }
        } finally {
            Login.logout();
        }
    }

    @Test
    public void decliningPrivacyLeavesTheApp() throws Exception {
        Activity launcher = StartScreen.run(StartScreen.launcherIntent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        StartScreen.settle();
        assertTrue(launcher.isFinishing());
        assertNull(StartScreen.nextStarted());
    }
}
