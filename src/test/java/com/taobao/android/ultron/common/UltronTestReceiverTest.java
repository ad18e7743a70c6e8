/*
 * Sends a header-setting broadcast to the receiver with the app's debuggable flag on or off, and
 * checks whether the static interceptor was created. A third test calls processSwitch directly
 * with mtop intercept links and compares the messages it returns. The static interceptor is
 * cleared after each test so that one result cannot leak into the next.
 */
package com.taobao.android.ultron.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.app.Application;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;

import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The test receiver puts a header interceptor on the network, in a debuggable build only. */
@RunWith(RobolectricTestRunner.class)
public class UltronTestReceiverTest {

    @After
    public void reset() {
        UltronTestReceiver.mUltronInterceptor = null;
    }

    private static void send(boolean debuggable) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The flag is flipped on the shared ApplicationInfo, so whichever value the last send
        // chose stays in effect for later code in the same test.
        if (debuggable) {
            app.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        } else {
            app.getApplicationInfo().flags &= ~ApplicationInfo.FLAG_DEBUGGABLE;
        }
        app.sendBroadcast(new Intent().setClass(app, UltronTestReceiver.class)
                .putExtra("api", "mtop.trade.order.build").putExtra("headerKey", "x-test").putExtra("headerValue", "1"));
        // Runs the queued broadcast so the receiver has acted before the assertions.
        StartScreen.settle();
    }

    @Test
    public void debuggableBuildAddsTheInterceptor() throws Exception {
        send(true);
        assertNotNull(UltronTestReceiver.mUltronInterceptor);
    }

    @Test
    public void releaseBuildIgnoresTheBroadcast() throws Exception {
        send(false);
        assertNull(UltronTestReceiver.mUltronInterceptor);
    }

    @Test
    public void switchLinksWithoutFlagsAnswer() {
        Application app = RuntimeEnvironment.getApplication();
        // Without isOpen the switch reports that interception is closed. isOpen with isGrey and no
        // further parameters is rejected as incorrect. isOpen alone yields the message that there
        // is no valid parameter.
        assertEquals("mtop拦截已关闭", UltronTestReceiver.processSwitch(app, Uri.parse("x://s?mtopIntercept=1")));
        assertEquals("灰度拦截 参数不正确", UltronTestReceiver.processSwitch(app, Uri.parse("x://s?mtopIntercept=1&isOpen=true&isGrey=true")));
        assertEquals("无有效参数", UltronTestReceiver.processSwitch(app, Uri.parse("x://s?mtopIntercept=1&isOpen=true")));
    }
}
