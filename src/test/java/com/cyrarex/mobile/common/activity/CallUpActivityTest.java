package com.cyrarex.mobile.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.feedstream.FeedStreamActivity;
import com.cyrarex.mobile.webview.ShowAuctionBrowserActivity;
import com.cyrarex.mobile.webview.UrlWhiteListManager;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayInputStream;

/**
 * A call-up link that lacks what its page needs opens the home instead of leaving an empty screen; a webview link
 * opens its address in the browser only when the webview whitelist holds it.
 */
@RunWith(RobolectricTestRunner.class)
public class CallUpActivityTest {

    @Test
    public void aWebviewLinkWithoutAnAddressOpensTheHome() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        Intent link = new Intent(RuntimeEnvironment.getApplication(), CallUpActivity.class)
                .setData(Uri.parse("etao://webview?title=abc"));
        // setup() runs create, start and resume, and the link is handled within them, so the
        // activity is already finishing.
        CallUpActivity callUp = Robolectric.buildActivity(CallUpActivity.class, link).setup().get();
        assertTrue(callUp.isFinishing());
        // The home is recognised by the component class name of the next started intent.
        assertEquals(FeedStreamActivity.class.getName(), StartScreen.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aWankeLinkWithABarePercentSignOpensItsPage() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        Intent link = new Intent(RuntimeEnvironment.getApplication(), CallUpActivity.class)
                .setData(Uri.parse("etao://wankeDetail?id=12&title=100%"));
        CallUpActivity callUp = Robolectric.buildActivity(CallUpActivity.class, link).setup().get();
        assertTrue(callUp.isFinishing());
        Intent opened = StartScreen.nextStarted();
        assertEquals(ShowAuctionBrowserActivity.class.getName(), opened.getComponent().getClassName());
        // The expected url carries only the id and ends in "?", so the title with its bare "%" is
        // not passed on.
        assertEquals("http://wanke.cyrarex.com/mobile/detail-12.html?", opened.getStringExtra("url"));
    }

    @Test
    public void aWhitelistedAddressOpensInTheBrowserAndAnyOtherOpensTheHome() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        // The whitelist is read from a stream with the single pattern "*.cyrarex.com", so
        // m.cyrarex.com is listed and other.example.net is not.
        UrlWhiteListManager.buildUrlWhiteListSignel(new ByteArrayInputStream("*.cyrarex.com\n".getBytes("UTF-8")));

        open("etao://webview?url=http%3A%2F%2Fm.cyrarex.com%2Fact.html&title=abc");
        Intent opened = StartScreen.nextStarted();
        assertEquals(ShowAuctionBrowserActivity.class.getName(), opened.getComponent().getClassName());
        // The url parameter was percent-encoded in the link, and the browser receives it decoded.
        assertEquals("http://m.cyrarex.com/act.html", opened.getStringExtra("url"));

        // The same whitelist still applies here, since both links are opened in one test.
        open("etao://webview?url=http%3A%2F%2Fother.example.net%2Fact.html&title=abc");
        assertEquals(FeedStreamActivity.class.getName(), StartScreen.nextStarted().getComponent().getClassName());
    }

    /**
     * Builds and sets up the activity without keeping it, because callers read the result from
     * StartScreen.nextStarted.
     */
    private void open(String link) {
        Robolectric.buildActivity(CallUpActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                CallUpActivity.class).setData(Uri.parse(link))).setup();
    }
}
