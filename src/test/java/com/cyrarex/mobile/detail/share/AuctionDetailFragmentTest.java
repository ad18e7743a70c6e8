package com.cyrarex.mobile.detail.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.support.v4.app.Fragment;
import android.webkit.WebView;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.detail.haohuo.HaohuoDetailActivity;
import com.cyrarex.mobile.jump.JumpModule;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.tao.TaoApplication;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The detail tab of a good-find item (etao://haohuoDetail) opens the detail page and, once it has loaded,
 * renders the item's served content in it.
 */
@RunWith(RobolectricTestRunner.class)
public class AuctionDetailFragmentTest {

    @Test
    public void theDetailPageRendersTheServedContent() throws Exception {
        // The "oldapp-haohuo" set supplies the item, and the Gateway closes at the end of the
        // block.
        try (Gateway gateway = Gateway.serve("oldapp-haohuo")) {
            // the old screens' singletons outlive each test's application in this JVM: start afresh
            PanelManager.getInstance().getPanelpathlist().clear();
            // The application is re-initialised after clearing the path list, so the jump starts
            // afresh.
            TaoApplication.init(RuntimeEnvironment.getApplication());
            JumpModule.jumpToPageByEtaoSchema("etao://haohuoDetail?id=777");
            HaohuoDetailActivity activity = (HaohuoDetailActivity) StartScreen.run(StartScreen.nextStarted());
            // A one-element array lets the lambda store the found fragment, since a lambda cannot
            // assign a captured local.
            AuctionDetailFragment[] detail = new AuctionDetailFragment[1];
            // The fragment, its view and a loaded URL must all exist, and the lookup is repeated
            // on each check.
            Gateway.waitFor(() -> (detail[0] = find(activity)) != null && detail[0].getView() != null
                    && shadowOf((WebView) detail[0].getView().findViewById(R.id.detail_webview)).getLastLoadedUrl() != null);
            assertNotNull(detail[0]);
            WebView web = detail[0].getView().findViewById(R.id.detail_webview);
            // The detail page's own address is loaded first.
            assertEquals("http://m.cyrarex.com/youhui/app_haitao_detail.php", shadowOf(web).getLastLoadedUrl());

            // the page has loaded: the item's content goes into it
            shadowOf(web).getWebViewClient().onPageFinished(web, "http://m.cyrarex.com/youhui/app_haitao_detail.php");
            // After onPageFinished, the last load is a javascript: URL that calls
            // feed.renderContent with JSON, in which the "/" of the closing tag is escaped as
            // "\/".
            assertEquals("javascript:feed.renderContent({\"detail\":\"<p>细节<\\/p>\"})", shadowOf(web).getLastLoadedUrl());
        }
    }

    /**
     * Returns the first AuctionDetailFragment among the activity's fragments, or null if none has
     * been added yet.
     */
    private static AuctionDetailFragment find(HaohuoDetailActivity activity) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof AuctionDetailFragment) {
                return (AuctionDetailFragment) fragment;
            }
        }
        return null;
    }
}
