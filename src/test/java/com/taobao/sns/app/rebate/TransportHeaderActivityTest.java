/*
 * Opens the super-rebate web screen through the call-up deep link with an encoded page address.
 * The checks: the decoded address loads, the header fades from transparent to opaque as the web
 * view scrolls, and back closes the screen when there is no web history. The page's bridge calls
 * also change the title and hide or show the header. Each test runs against a Gateway opened in
 * start() before app init and closed in close(); open() builds the deep-link intent and casts the
 * routed activity.
 */
package com.taobao.sns.app.rebate;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;
import android.webkit.WebViewClient;

import com.taobao.etao.EtaoInit;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.activity.CallUpActivity;
import com.taobao.sns.activity.LaunchActivity;
import com.taobao.sns.web.jsbridge.EtaoJsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The super-rebate web page under its transparent header, opened by etao://superrebate?url=... */
@RunWith(RobolectricTestRunner.class)
public class TransportHeaderActivityTest {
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
     * The url query parameter is percent-encoded, and the first test checks that the screen loads
     * it decoded.
     */
    private static TransportHeaderActivity open() throws Exception {
        return (TransportHeaderActivity) StartScreen.run(new Intent(Intent.ACTION_VIEW,
                Uri.parse("etao://superrebate?url=https%3A%2F%2Fh5.m.etao.com%2Frebate.html"))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
    }

    @Test
    public void loadsThePageAndFadesTheHeaderInAsItScrolls() throws Exception {
        TransportHeaderActivity page = open();
        assertEquals("https://h5.m.etao.com/rebate.html", shadowOf(page.mWebView).getLastLoadedUrl());
        // the return button waits for the page to start
        assertEquals(View.INVISIBLE, page.mTransparentReturnView.getVisibility());

        // At 250 both effects are partway: the header background is half white (alpha 127 of 255)
        // and the left drawable is at alpha 77 of 255.
        page.mWebView.scrollTo(0, 250);
        assertEquals(Color.argb(127, 255, 255, 255), ((ColorDrawable) page.mTransparentHeadView.getBackground()).getColor());
        assertEquals(77, page.mLeftDrawable.getAlpha());
        // At 1000 the fade is complete: the background is opaque white and the left drawable has
        // alpha 0.
        page.mWebView.scrollTo(0, 1000);
        assertEquals(Color.WHITE, ((ColorDrawable) page.mTransparentHeadView.getBackground()).getColor());
        assertEquals(0, page.mLeftDrawable.getAlpha());

        // no web history: back leaves the screen
        page.onBackPressed();
        assertTrue(page.isFinishing());
    }

    /** The page's bridge calls set the header's title and hide it; a hidden header stays hidden as pages finish. */
    @Test
    public void pageSetsTheTitleAndHidesTheHeader() throws Exception {
        TransportHeaderActivity page = open();
        // The client is taken from the shadow so that page events can be driven by hand, since
        // nothing actually loads.
        WebViewClient client = shadowOf(page.mWebView).getWebViewClient();
        // Starting a page reveals the return button, which was invisible before.
        client.onPageStarted(page.mWebView, "https://h5.m.etao.com/rebate.html", null);
        assertEquals(View.VISIBLE, page.mTransparentReturnView.getVisibility());
        client.onPageFinished(page.mWebView, "https://h5.m.etao.com/rebate.html");
        assertEquals(View.VISIBLE, page.mTransparentHeadView.getVisibility());

        EtaoJsBridge bridge = new EtaoJsBridge();
        // The callback context wraps this screen's web view, so the bridge calls act on this
        // screen.
        WVCallBackContext callback = new WVCallBackContext(page.mWebView);
        // execute returns true for an action it handles; the title comes from the JSON argument.
        assertTrue(bridge.execute("changetitle", "{\"title\":\"超级返\"}", callback));
        assertEquals("超级返", page.mTransparentHeadView.getTitleView().getText().toString());
        assertTrue(bridge.execute("customNavBar", "{\"isHidden\":true}", callback));
        assertEquals(View.INVISIBLE, page.mTransparentHeadView.getVisibility());
        // A later page finishing does not bring a hidden header back; only the bridge call below
        // shows it again.
        client.onPageFinished(page.mWebView, "https://h5.m.etao.com/next.html");
        assertEquals(View.INVISIBLE, page.mTransparentHeadView.getVisibility());
        assertTrue(bridge.execute("customNavBar", "{\"isHidden\":false}", callback));
        assertEquals(View.VISIBLE, page.mTransparentHeadView.getVisibility());
    }
}
