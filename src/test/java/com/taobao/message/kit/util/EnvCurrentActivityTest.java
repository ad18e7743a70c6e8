package com.taobao.message.kit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.taobao.etao.EtaoInit;
import com.taobao.message.launcher.init.SdkInitManager;
import com.taobao.message.ui.launcher.init.MessageUIInitManager;
import com.taobao.sns.StartScreen;
import com.telnenor.unwmsgsdk.UNWMsg;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IIM;

@RunWith(RobolectricTestRunner.class)
public class EnvCurrentActivityTest {

    /** The message SDK takes its set-up once a process; the tests of one run share it, so this one starts it afresh. */
    @Before
    @After
    public void freshProcess() throws Exception {
        EtaoInit.isHasInited = false;
        Field injected = SdkInitManager.class.getDeclaredField("isInjectGlobalDependency");
        injected.setAccessible(true);
        injected.setBoolean(null, false);
        Field uiInjected = MessageUIInitManager.class.getDeclaredField("isInit");
        uiInjected.setAccessible(true);
        uiInjected.setBoolean(MessageUIInitManager.getInstance(), false);
    }

    /** Once the IM service has started the message SDK, its Env names the screen in front, as the app's router tracks it. */
    @Test
    public void theMessageSdkSeesTheActivityInFront() throws Exception {
        StartScreen.run(StartScreen.launcherIntent());
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        StartScreen.settle();
        Activity home = StartScreen.run(StartScreen.nextStarted());
        UNWManager.getInstance().registerService(IIM.class, new UNWMsg("YOUR_MSG_SDK_APP_KEY"));
        assertEquals("com.taobao.etao.app.home.view.NewHomeActivity", home.getClass().getName());
        assertSame(home, Env.getCurrentActivity());
    }
}
