package com.taobao.etao.newcart;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** The cart page's fragment (route etao://cart-home) takes the "cartRefreshData" broadcast while it is away and
 * asks for the cart again when it shows; other keys leave it alone. */
@RunWith(RobolectricTestRunner.class)
public class EtaoCartFragmentTest {
    private Gateway gateway;

    @After
    public void close() {
        gateway.close();
    }

    @Test
    public void aRefreshBroadcastReloadsTheCartOnReturn() throws Exception {
        // The fail answers are enough here, because the test reads only the fragment's flags,
        // never the cart's content.
        gateway = Gateway.serve("fail");
        ActivityController<NewCartActivity> controller = Robolectric.buildActivity(NewCartActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("etao://cart-home"))).setup();
        EtaoCartFragment cart = controller.get().fragment;
        StartScreen.settle();
        // Paused, so both broadcasts arrive while the page is away.
        controller.pause();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(EtaoCartFragment.ACTION_REFRESH)
                .putExtra(EtaoCartFragment.BROADCAST_KEY, "other"));
        // Each sendBroadcast is followed by a settle before the flags are read.
        StartScreen.settle();
        assertFalse(cart.isNeedRefreshCart || cart.isOpenDetailRefresh);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(EtaoCartFragment.ACTION_REFRESH)
                .putExtra(EtaoCartFragment.BROADCAST_KEY, EtaoCartFragment.BROADCAST_REFRESH));
        StartScreen.settle();
        assertTrue(cart.isNeedRefreshCart);
        controller.resume();
        assertFalse(cart.isNeedRefreshCart);
    }
}
