/*
 * Each test starts ThirdPushRedirectActivity through tap() and compares the class name of the
 * screen it ends on. tap() passes a type and a body, and always adds the same oriData array. Setup
 * serves "sns-shell", marks privacy read and runs the init; close() shuts the gateway.
 */
package com.taobao.sns.app.agoo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.app.uc.UserCenterActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push notification: the page its body names opens, anything else goes home. */
@RunWith(RobolectricTestRunner.class)
public class ThirdPushRedirectActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("sns-shell");
        LaunchActivity.setReadPrivacy();
        com.taobao.etao.EtaoInit.execInit(RuntimeEnvironment.getApplication());
    }

    @After
    public void close() {
        gateway.close();
    }

    /**
     * Builds the push intent with its type, its body and a fixed one-entry oriData JSON array,
     * then returns the resulting screen's class name.
     */
    private static String tap(String type, String body) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ThirdPushRedirectActivity.class)
                .putExtra("type", type).putExtra("body", body).putExtra("oriData", "[{\"i\":\"42\"}]");
        return StartScreen.run(intent).getClass().getName();
    }

    @Test
    public void commonPushOpensItsTarget() throws Exception {
        // the app is open on its user centre when the notification is tapped
        StartScreen.run(new Intent(RuntimeEnvironment.getApplication(), UserCenterActivity.class));
        // With exts.target "ws-collect" and a url present, the push lands on the favourites page.
        assertEquals("com.taobao.sns.app.favgoods.FavActivity",
                tap("common-push", "{\"title\":\"t\",\"exts\":{\"target\":\"ws-collect\",\"url\":\"x\"}}"));
    }

    @Test
    public void pushWithoutUrlOpensHome() throws Exception {
        // Here exts carries a target (ws-uc) but no url, and the result is home rather than the
        // user centre.
        assertEquals("com.taobao.etao.app.home.view.NewHomeActivity",
                tap("common-push", "{\"title\":\"t\",\"exts\":{\"target\":\"ws-uc\"}}"));
    }
}
