package com.taobao.sns.app.agoo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.LaunchActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped push of the second channel: a "frm" link with id 1 wins over the target; a body that is no JSON goes home (ws-home). */
@RunWith(RobolectricTestRunner.class)
public class XMPushRedirectActivityTest {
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

    private static String tap(String body) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), XMPushRedirectActivity.class)
                .putExtra("type", "common-push").putExtra("body", body);
        return StartScreen.run(intent).getClass().getName();
    }

    @Test
    public void frmLinkOpensItsPage() throws Exception {
        assertEquals("com.taobao.sns.app.favgoods.FavActivity",
                tap("{\"exts\":{\"frm\":{\"id\":\"1\",\"url\":\"etao://ws-collect\"},\"target\":\"ws-uc\",\"url\":\"x\"}}"));
    }

    @Test
    public void brokenBodyOpensHome() throws Exception {
        // the older PageRouter hands the jump on to the registered router, whose interceptor swaps ws-home for ws-newhome
        assertEquals("com.taobao.etao.app.home.view.NewHomeActivity", tap("not json"));
    }
}
