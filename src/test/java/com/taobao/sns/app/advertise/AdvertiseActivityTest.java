/*
 * Each test serves the "sns-shell" gateway, marks the privacy terms read and runs the app's init
 * before it opens a screen through StartScreen. After each test, close() clears the ad result in
 * InitDataModel and the splash data in SplashManager, then closes the gateway. The first two tests
 * tell the cases apart by the class of the screen that open() ends on. The third test drives
 * SplashAdActivity through its lifecycle by hand and checks what starts afterwards.
 */
package com.taobao.sns.app.advertise;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.app.uc.UserCenterActivity;
import com.taobao.sns.init.InitDataModel;
import com.taobao.sns.splashad.SplashManager;

import in.srain.cube.request.JsonData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.time.Duration;

import telnenor.com.unweventparse.model.SplashResourceData;

/** The splash advertisement: the chosen ad counts down with a skip button; without one the screen goes on to the home at once. */
@RunWith(RobolectricTestRunner.class)
public class AdvertiseActivityTest {
    /**
     * Kept as a field so close() can shut the gateway after each test.
     */
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("sns-shell");
        LaunchActivity.setReadPrivacy();
        com.taobao.etao.EtaoInit.execInit(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        // Both values live in singletons that outlive a test, so both are reset here to keep one
        // test's ad out of the next.
        InitDataModel.getInstance().setAdvResult(null);
        SplashManager.getInstance().showData = null;
        gateway.close();
    }

    /**
     * Returns whichever screen StartScreen.run ends on, which is AdvertiseActivity itself or the
     * screen it passed on to.
     */
    private static Activity open() throws Exception {
        return StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), AdvertiseActivity.class));
    }

    @Test
    public void noAdvertLeavesAtOnce() throws Exception {
        // Set here as well, so the case does not depend on the order the tests run in.
        InitDataModel.getInstance().setAdvResult(null);
        assertEquals("com.taobao.etao.app.home.view.NewHomeActivity", open().getClass().getName());
    }

    @Test
    public void advertCountsDownUntilSkipped() throws Exception {
        // The JSON gives one item with countdown 3. The test then sets isShow true directly and
        // points advLocalPath at a new empty temp file, so the item has a local image path.
        AdvResult result = new AdvResult(JsonData.create("[{\"isShow\":\"1\",\"countdown\":3}]"));
        AdvResult.AdvItem item = result.advItems.get(0);
        item.isShow = true;
        item.advLocalPath = File.createTempFile("adv", ".png").getPath();
        InitDataModel.getInstance().setAdvResult(result);

        Activity ad = open();
        assertEquals(AdvertiseActivity.class, ad.getClass());
        assertFalse(ad.isFinishing());
        TextView next = ad.findViewById(R.id.adv_next);
        // The expected text is the adv_next string, a space, then the countdown 3 from the JSON.
        assertEquals(ad.getString(R.string.adv_next) + " 3", next.getText().toString());

        // The click comes before any countdown time passes, so finishing here is caused by the
        // click alone.
        next.performClick();
        assertTrue(ad.isFinishing());
    }

    /** The splash ad shows over the open app and the user goes back during its countdown: the home does not open then. */
    @Test
    public void backDuringTheSplashCountdownOpensNoHome() throws Exception {
        StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class));
        SplashManager.getInstance().showData = new SplashResourceData();
        ActivityController<SplashAdActivity> splash = Robolectric.buildActivity(SplashAdActivity.class).setup();
        // Drains StartScreen's record of started screens, so the last nextStarted() sees only what
        // starts after the back press.
        while (StartScreen.nextStarted() != null) { }
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        // Advancing the main looper by 4 seconds runs anything posted for the 3-second countdown
        // before the assertion.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(4));
        assertNull(StartScreen.nextStarted());
    }
}
