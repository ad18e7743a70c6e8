/*
 * Opens the url extra in a ShowAuctionWebview titled with the title extra, attaches a
 * ShowAuctionUrlFilter, and logs a page view that carries the url.
 */
package com.cyrarex.mobile.search;

import android.os.Bundle;

import com.cyrarex.mobile.webview.filter.ShowAuctionUrlFilter;
import com.cyrarex.mobile.webview.filter.ShowAuctionWebview;
import com.taobao.etao.R;

public class SearchShopDetailActivity extends TitleBaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getIntent().getExtras();
        setContentView(R.layout.activity_search_shop_detail);
        // Both the url and the title come from intent extras, so the intent must carry extras.
        String shopUrl = bundle.getString("url");
        setHeaderTitle(bundle.getString("title"));
        ShowAuctionWebview webview = (ShowAuctionWebview)findViewById(R.id.wv_search_shop_detail);
        // The filter is created with a null first argument and this activity, and it is attached
        // only after loadUrl has been called.
        ShowAuctionUrlFilter filter = new ShowAuctionUrlFilter(null, this);
        webview.loadUrl(shopUrl);
        webview.setFilter(filter);
        this.createPage("Webview", "url=" + shopUrl);
    }

    @Override
    public int getPanelID() {
        return 56;
    }
}
