package com.cyrarex.mobile.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.net.Uri;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.feedstream.FeedStreamActivity;
import com.cyrarex.mobile.webview.ShowAuctionBrowserActivity;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A call-up link that lacks what its page needs opens the home instead of leaving an empty screen. */
@RunWith(RobolectricTestRunner.class)
public class CallUpActivityTest {

    @Test
    public void aWebviewLinkWithoutAnAddressOpensTheHome() throws Exception {
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        Intent link = new Intent(RuntimeEnvironment.getApplication(), CallUpActivity.class)
                .setData(Uri.parse("etao://webview?title=abc"));
        CallUpActivity callUp = Robolectric.buildActivity(CallUpActivity.class, link).setup().get();
        assertTrue(callUp.isFinishing());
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
        assertEquals("http://wanke.cyrarex.com/mobile/detail-12.html?", opened.getStringExtra("url"));
    }
}
