/*
 * Hosts a web view that loads one fixed detail page and, each time a page finishes loading, passes
 * a stored detail string into that page's script. showData records the string and starts the load,
 * and the page-finished callback later injects the string. A bridge object is exposed to page
 * script under the name EtaoJsbridgeUtil. Link navigation inside the page and long presses are
 * both swallowed. Web view state is saved with the fragment and restored when it is recreated.
 */
package com.cyrarex.mobile.detail.share;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.taobao.windvane.webview.HybridWebViewClient;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.cyrarex.mobile.common.util.EtaoJsbridgeUtil;
import com.cyrarex.mobile.haitao.ui.HaitaoAuctionWebViw;
import com.taobao.etao.R;

public class AuctionDetailFragment extends Fragment {

    private HaitaoAuctionWebViw mWebView;

    /**
     * Spliced verbatim into a javascript: URL as the argument of feed.renderContent, so it must be
     * a valid script expression such as an object literal. When it is null or empty, nothing is
     * injected.
     */
    private String detailObjStr;

    private static final String DETAIL_URL = "http://m.cyrarex.com/youhui/app_haitao_detail.php";
    
    private View mView;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.frament_detail, null);
        mWebView = (HaitaoAuctionWebViw) mView
                .findViewById(R.id.detail_webview);

        mWebView.addJsObject("EtaoJsbridgeUtil", new EtaoJsbridgeUtil(getActivity()));

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setSupportZoom(true); // 支持缩放
        webSettings.setUseWideViewPort(true); // 将图片调整到适合webview的大小
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setJavaScriptEnabled(true);
        bindListener();
        return mView;
    }

    private void bindListener() {
        mWebView.setWebViewClient(new HybridWebViewClient(getActivity()) {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // Runs after every finished page load, so the latest value set by showData is
                // pushed into whichever page just loaded.
                if (!TextUtils.isEmpty(detailObjStr)) {
                    mWebView.loadUrl("javascript:feed.renderContent("
                            + detailObjStr + ")");
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true tells the WebView that the host handled the URL, so tapping a
                // link never navigates away from the detail page.
                return true;
            }
        });

        mWebView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // Consuming the long press stops the web view from running its default long-press
                // handling.
                return true;
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        mWebView.saveState(outState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        mWebView = (HaitaoAuctionWebViw) mView
                .findViewById(R.id.detail_webview);
        if (savedInstanceState != null) {
            mWebView.restoreState(savedInstanceState);
        } else {
            // On first creation, the page loads here only if showData already supplied data.
            // Otherwise the load waits for showData.
            if (detailObjStr != null) {
                mWebView.loadUrl(DETAIL_URL);
            }
        }
        super.onActivityCreated(savedInstanceState);
    }

    public void showData(String detailStr) {
        if (mWebView != null) {
            mWebView.loadUrl(DETAIL_URL);
            // Setting the field right after loadUrl still works because loadUrl returns before the
            // page finishes, and onPageFinished reads the field later. If the view does not exist
            // yet, the data is dropped.
            detailObjStr = detailStr;
        }
    }

}
