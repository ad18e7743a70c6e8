package com.taobao.sns;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.RadioButton;
import android.widget.TextView;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;

/**
 * The environment switch of the debug panel's "环境切换" entry (InitDebugMode): the app's environment service
 * shows the current one; a picked one is kept and the app starts again.
 */
@RunWith(RobolectricTestRunner.class)
public class TestConfigActivityTest {

    @After
    public void backToProd() {
        UNWManager.getInstance().getService(IAppEnvironment.class).setEnv("prod"); // the environment the app starts in
    }

    @Test
    public void keepsThePickedEnvironmentAndStartsAgain() throws Exception {
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        TestConfigActivity screen = Robolectric.buildActivity(TestConfigActivity.class).setup().get();
        assertEquals("当前的网络环境为: prod-线上", ((TextView) screen.findViewById(R.id.aw2)).getText().toString());
        StartScreen.nextStarted();

        ((RadioButton) screen.findViewById(R.id.aw4)).setChecked(true);
        assertTrue(UNWManager.getInstance().getService(IAppEnvironment.class).isDaily());
        assertEquals(null, StartScreen.nextStarted()); // not before a second has passed
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(Intent.ACTION_MAIN, StartScreen.nextStarted().getAction());
    }
}
