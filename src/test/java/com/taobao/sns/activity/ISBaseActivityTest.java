package com.taobao.sns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.taobao.etao.EtaoInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Rules every screen takes from ISBaseActivity, seen on a routed screen (the web tab page). */
@RunWith(RobolectricTestRunner.class)
public class ISBaseActivityTest {
    private Gateway gateway;
    private ISBaseActivity page;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("sns-shell");
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
        // a user's large font setting
        RuntimeEnvironment.setFontScale(1.3f);
        page = (ISBaseActivity) StartScreen.run(new Intent(Intent.ACTION_VIEW,
                Uri.parse("etao://webview-home?url=https%3A%2F%2Fh5.m.etao.com%2Fb.html&from=push"))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class)
                .putExtra("page_title", "Extra"));
    }

    @After
    public void close() {
        gateway.close();
    }

    /** The route's query and the intent's extras are one set of page parameters. */
    @Test
    public void queryDataJoinsTheRoutesQueryAndTheExtras() {
        assertEquals("push", page.getQueryData().optString("from"));
        assertEquals("https://h5.m.etao.com/b.html", page.getQueryData().optString("url"));
    }

    /** Pages keep their own text size: a larger system font scale is reset. */
    @Test
    public void fontScaleIsReset() {
        assertEquals(1.0f, page.getResources().getConfiguration().fontScale, 0f);
    }

    /** A created page's name gets "Page_" once; an empty name changes nothing. */
    @Test
    public void pageNames() {
        page.createPage("Rebate");
        assertEquals("Page_Rebate", page.getPageName());
        page.createPage("Page_Home");
        assertEquals("Page_Home", page.getPageName());
        page.createPage("");
        assertEquals("Page_Home", page.getPageName());
    }

    /** One loading at a time: the lock is refused until it is released. */
    @Test
    public void loadingLock() {
        assertTrue(page.tryEntryLoadingLock());
        assertFalse(page.tryEntryLoadingLock());
        page.unlockLoadingLock();
        assertTrue(page.tryEntryLoadingLock());
    }
}
