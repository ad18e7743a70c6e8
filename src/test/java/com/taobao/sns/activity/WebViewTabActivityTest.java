package com.taobao.sns.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The web tab page, opened by etao://webview-home?url=...: it loads the url and takes its title from it. */
@RunWith(RobolectricTestRunner.class)
public class WebViewTabActivityTest {
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("sns-shell");
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        StartScreen.settle();
    }

    @After
    public void close() {
        gateway.close();
    }

    /**
     * Sends the link as a VIEW intent to CallUpActivity and returns the screen that
     * StartScreen.run ends on, cast to the tab page.
     */
    static WebViewTabActivity open(String url) throws Exception {
        return (WebViewTabActivity) StartScreen.run(new Intent(Intent.ACTION_VIEW, Uri.parse(url))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
    }

    @Test
    public void titleComesFromThePagesUrlAndIsHiddenWithoutOne() throws Exception {
        WebViewTabActivity tab = open("etao://webview-home?url=https%3A%2F%2Fh5.m.etao.com%2Fb.html%3Fpage_title%3DTabT");
        // The url parameter is decoded once: %3F and %3D turn back into ? and =, so
        // page_title=TabT stays in the loaded address.
        assertEquals("https://h5.m.etao.com/b.html?page_title=TabT", shadowOf(tab.mWebView).getLastLoadedUrl());
        // With page_title present, the c_8 bar is visible and its title view reads TabT.
        assertEquals(View.VISIBLE, tab.findViewById(R.id.c_8).getVisibility());
        assertEquals("TabT", ((TextView) tab.findViewById(R.id.tv_title_bar_title)).getText().toString());

        WebViewTabActivity plain = open("etao://webview-home?url=https%3A%2F%2Fh5.m.etao.com%2Fc.html");
        assertEquals("https://h5.m.etao.com/c.html", shadowOf(plain.mWebView).getLastLoadedUrl());
        // The c.html address has no page_title, so the bar is removed from layout with GONE, not
        // just hidden.
        assertEquals(View.GONE, plain.findViewById(R.id.c_8).getVisibility());
    }
}
