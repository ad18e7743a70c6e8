package com.alibaba.triver.container;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.taobao.sns.StartScreen;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ITriver;
import telnenor.com.unwtaotriver.UNWTriverImpl;

/** Opening a mini app the way the web pages do: the ITriver service that the start registers starts the container. */
@RunWith(RobolectricTestRunner.class)
public class TriverMainActivityTest {

    private static final String APP_URL = "https://m.duanqu.com/?_ariver_appid=3000000002140000&page=pages%2Findex";

    /** What the app's init (EtaoInit, once the privacy consent is accepted) registers for the web pages. */
    @Before
    public void register() {
        UNWManager.getInstance().registerService(ITriver.class, new UNWTriverImpl(true));
    }

    @Test
    public void miniAppUrlOpensTheContainerOnThatUrl() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        ITriver triver = UNWManager.getInstance().getService(ITriver.class);
        assertTrue(triver.isTriver(APP_URL));
        assertTrue(triver.open(host, APP_URL, null));

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TriverMainActivity.class.getName(), started.getComponent().getClassName());
        Activity container = StartScreen.run(started);
        assertTrue(container instanceof TriverMainActivity);
        assertFalse(container.isFinishing());
        WebView page = (WebView) ((android.view.ViewGroup) container.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(APP_URL, shadowOf(page).getLastLoadedUrl());
    }

    @Test
    public void urlWithoutAppIdIsNoMiniApp() throws Exception {
        String web = "https://m.duanqu.com/?page=pages%2Findex";
        ITriver triver = UNWManager.getInstance().getService(ITriver.class);
        assertFalse(triver.isTriver(web));
        assertFalse(triver.open(RuntimeEnvironment.getApplication(), web, null));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());

        // started with such a url anyway, the container closes at once
        Activity container = Robolectric.buildActivity(TriverMainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TriverMainActivity.class).setData(Uri.parse(web))).setup().get();
        assertTrue(container.isFinishing());
    }
}
