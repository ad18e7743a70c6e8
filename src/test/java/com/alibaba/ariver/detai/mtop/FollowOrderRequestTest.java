/*
 * Checks that a follow-order request sent from an activity with no listener shows a loading dialog
 * and closes it once the served answer arrives. Setup serves the "trade-sku" answers through a
 * gateway, initialises the app core and the UNW manager, registers a UNWMtop for IMtop, and clears
 * the dialog queue's showing slot by reflection. The After method closes the gateway, so each test
 * serves its own answers.
 */
package com.alibaba.ariver.detai.mtop;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;

import com.taobao.sns.AppCoreInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.views.dialog.ShowDialogActionQueue;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbaseimpl.UNWMtop;

import java.lang.reflect.Field;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The red-packet check sent before an order: its loading dialog goes once the answer is in. */
@RunWith(RobolectricTestRunner.class)
public class FollowOrderRequestTest {
    private Gateway gateway;

    @Before
    public void serveAnswers() throws Exception {
        // The gateway opened here must be serving before the request goes out, since the request's
        // answer comes from it.
        gateway = Gateway.serve("trade-sku");
        Application application = RuntimeEnvironment.getApplication();
        AppCoreInit.init(application);
        UNWManager.getInstance().init(application);
        UNWManager.getInstance().registerService(IMtop.class, new UNWMtop());
        // a dialog that an earlier test left open would hold this one back in the app's dialog queue
        Field showing = ShowDialogActionQueue.class.getDeclaredField("mShowing");
        showing.setAccessible(true);
        showing.set(ShowDialogActionQueue.getInstance(), null);
    }

    @After
    public void stop() {
        gateway.close();
    }

    @Test
    public void loadingDialogGoesWhenTheAnswerArrivesWithoutAListener() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        new FollowOrderBuilder().setScenario("1").build().sendRequest(activity);
        // The latest dialog the shadow recorded is the loading dialog that sendRequest just
        // showed.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());

        // waitFor polls until the dialog is gone; the assert after it fails if the wait ended with
        // the dialog still up.
        Gateway.waitFor(() -> !loading.isShowing());
        assertFalse(loading.isShowing());
    }
}
