package com.taobao.sns.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.view.View;
import android.widget.PopupWindow;

import com.taobao.EtaoComponentManager;
import com.taobao.etao.EtaoInit;
import com.taobao.etao.R;
import com.taobao.sns.Gateway;
import com.taobao.sns.StartScreen;
import com.taobao.sns.web.jsbridge.EtaoJsBridge;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Map;

/** The detail web page (etao://detail-webview?url=...), kept for urls that the served page_router rule names. */
@RunWith(RobolectricTestRunner.class)
public class DetailContainerActivityTest {
    private static final String ITEM = "https://h5.m.taobao.com/awp/core/detail.htm?id=520";
    private Gateway gateway;

    @Before
    public void start() throws Exception {
        gateway = Gateway.serve("etao-detailweb");
        LaunchActivity.setReadPrivacy();
        EtaoInit.execInit(RuntimeEnvironment.getApplication());
        // The router gets its rule from the served answers during init, so the tests wait until it
        // matches the item url. Until then, the cast of the screen that opens could fail.
        Gateway.waitFor(() -> EtaoComponentManager.getInstance().getPageRouter().isMatch("detail-webview", ITEM));
    }

    @After
    public void close() {
        gateway.close();
        // An empty detail-webview rule keeps the served rule out of the shared router for later
        // tests.
        EtaoComponentManager.getInstance().getPageRouter().write(Map.of("detail-webview", ""));
    }

    /** The page's itemDetailInfo call shows its rebate tip over the page, at the size it gives. */
    @Test
    public void itemDetailInfoShowsTheRebateTip() throws Exception {
        DetailContainerActivity page = (DetailContainerActivity) StartScreen.run(new Intent(Intent.ACTION_VIEW,
                Uri.parse("etao://detail-webview?url=" + Uri.encode(ITEM)))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
        // The page loads the decoded item url with three hideNaviBar parameters added after its
        // existing id query.
        assertEquals(ITEM + "&hideNaviBar=1&hideNaviBarBack=1&hideNaviBarCart=1", shadowOf(page.mWebView).getLastLoadedUrl());

        // The tip's image address is built from the mtop.base property. Its width 300 and height
        // 120, given as strings, are the sizes the image view must take.
        String tip = "{\"itemInfo\":{\"nid\":\"520\"},\"detailMarketingTip\":{\"imgUrl\":\""
                + System.getProperty("mtop.base") + "/tip.png\",\"width\":\"300\",\"height\":\"120\",\"showTime\":\"3000\"}}";
        // The bridge call returns true once it has handled itemDetailInfo. The popup appears only
        // after settle runs the posted work.
        assertTrue(new EtaoJsBridge().execute("itemDetailInfo", tip, new WVCallBackContext(page.mWebView)));
        StartScreen.settle();
        PopupWindow shown = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(shown != null && shown.isShowing());
        View image = shown.getContentView().findViewById(R.id.agc);
        assertTrue(StartScreen.shows(image));
        assertEquals(300, image.getWidth());
        assertEquals(120, image.getHeight());
    }

    /** A link to an item page whose address has no ".htm" and no id opens without a crash. */
    @Test
    public void linkWithoutHtmOrIdIsFollowed() throws Exception {
        DetailContainerActivity page = (DetailContainerActivity) StartScreen.run(new Intent(Intent.ACTION_VIEW,
                Uri.parse("etao://detail-webview?url=" + Uri.encode(ITEM)))
                .setClass(RuntimeEnvironment.getApplication(), CallUpActivity.class));
        // Passes as long as this throws nothing; the address has neither .htm nor an id parameter.
        shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "https://a.m.taobao.com/i520");
    }
}
