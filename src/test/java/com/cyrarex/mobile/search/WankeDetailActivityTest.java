package com.cyrarex.mobile.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.detail.haohuo.dao.HaohuoSeller;
import com.cyrarex.mobile.views.header.TitleHeaderBar;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;
import com.taobao.sns.StartScreen;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A seller of an overseas item opens its shop page in the good-goods web view, with no guide button when the
 * caller gives no guide. */
@RunWith(RobolectricTestRunner.class)
public class WankeDetailActivityTest {

    @Test
    public void aSellerOpensItsShopPage() throws Exception {
        // the old screens' singletons outlive each test's application in this JVM: start afresh
        PanelManager.getInstance().getPanelpathlist().clear();
        TaoApplication.init(RuntimeEnvironment.getApplication());
        HaohuoSeller seller = new HaohuoSeller(new JSONObject(
                "{\"nid\":\"31\",\"sellerId\":\"8\",\"wirelessLink\":\"https://127.0.0.1/seller/8.html\"}"));
        // as HaitaoSellersFragment opens a tapped seller
        WankeDetailActivity.haohuoWebView(seller);
        WankeDetailActivity detail = (WankeDetailActivity) StartScreen.run(StartScreen.nextStarted());

        assertEquals("好货详情", ((TitleHeaderBar) detail.findViewById(R.id.ly_header_bar_title_wrap))
                .getTitleTextView().getText().toString());
        assertEquals("https://127.0.0.1/seller/8.html", shadowOf((android.webkit.WebView) detail.findViewById(R.id.wanke_detail))
                .getLastLoadedUrl());
        assertEquals(View.GONE, detail.findViewById(R.id.get_guide).getVisibility());
    }
}
