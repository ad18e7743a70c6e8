/*
 * Opens the environment switch and checks that it shows prod with that radio button checked. It
 * then checks another button: the environment turns pre at once, and after the main looper runs
 * for one second a main intent is started and the process is killed.
 */
package com.taobao.sns.app.uc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowProcess;

import java.time.Duration;

/**
 * The developers' environment switch (DebugActivity's entry): it shows the current environment; picking another
 * keeps it and, a second later, starts the app anew in a new process.
 */
@RunWith(RobolectricTestRunner.class)
public class TestConfigActivityTest {

    /**
     * The environment is kept on the shared component manager, so the test sets it back to prod
     * for the tests after it.
     */
    @After
    public void backToProd() {
        EtaoComponentManager.getInstance().getEnvironment().setEnv("prod"); // the environment the app starts in
    }

    @Test
    public void showsTheEnvironmentAndRestartsIntoThePickedOne() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        TestConfigActivity screen = Robolectric.buildActivity(TestConfigActivity.class).setup().get();
        assertEquals("当前的网络环境为: prod-线上", ((TextView) screen.findViewById(R.id.aw2)).getText().toString());
        assertTrue(((RadioButton) screen.findViewById(R.id.aw6)).isChecked());
        // Drops any start left from the setup, so the next nextStarted returns the restart's
        // intent.
        StartScreen.nextStarted();

        ((RadioButton) screen.findViewById(R.id.aw5)).setChecked(true);
        assertTrue(EtaoComponentManager.getInstance().getEnvironment().isPre());
        // The restart comes after a delay; running the main looper for 1000 ms lets it fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        Intent again = StartScreen.nextStarted();
        assertEquals(Intent.ACTION_MAIN, again.getAction());
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
