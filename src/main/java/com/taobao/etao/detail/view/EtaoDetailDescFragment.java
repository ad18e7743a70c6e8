/*
 * Fragment that shows the item description in a web view. The web view is created in code with the
 * application context, added to the inflated layout and registered with the hosting activity
 * through setDetectView. The URL comes from notifyData or saved state; when neither gives one, it
 * comes from the activity's wrapper. onDestroy clears the web view and destroys it.
 */
package com.taobao.etao.detail.view;

import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;
import android.taobao.windvane.extra.uc.WVUCWebView;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.taobao.etao.detail.EtaoDetailActivity;
import com.taobao.etao.detail.R;
import com.taobao.etao.detail.init.EtaoDetailAppInit;
import com.taobao.sns.web.ISWindWaneUtils;

/**
 * 描述: 详情描述页
 */
public class EtaoDetailDescFragment extends Fragment {

    private static final String KEY_URL = "URL";

    public static Fragment newInstance() {
        return new EtaoDetailDescFragment();
    }

    private WVUCWebView webView;
    private ViewGroup   mTopView;

    private String mUrl;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mTopView = (ViewGroup) inflater.inflate(R.layout.etao_detail_fragment, null);
        webView = new WVUCWebView(EtaoDetailAppInit.sApplication);
        mTopView.addView(webView);
        ISWindWaneUtils.setWebViewSettings(webView);
        // Anonymous subclass with no overrides, so it behaves like a plain WVUCWebViewClient.
        webView.setWebViewClient(new WVUCWebViewClient(getActivity()) {
        });
        webView.setFocusable(false);
        ((EtaoDetailActivity) getActivity()).setDetectView(webView);
        return mTopView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        if (savedInstanceState != null) {
            mUrl = savedInstanceState.getString(KEY_URL);
        }
        // Example: after notifyData("x"), the URL x is loaded again here. With no URL, the
        // activity's wrapper supplies the description URL, and nothing loads if the wrapper is
        // null or the host is a different activity.
        if (!TextUtils.isEmpty(mUrl)) {
            webView.loadUrl(mUrl);
        } else {
            if (getActivity() instanceof EtaoDetailActivity) {
                EtaoDetailActivity mActivity = (EtaoDetailActivity) getActivity();
                if (mActivity.getWrapper() != null) {
                    String url = mActivity.getWrapper().getTaobaoDescUrl();
                    webView.loadUrl(url);
                }
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves mUrl so onActivityCreated can reload the same URL after recreation; mUrl stays
        // null unless notifyData was called.
        outState.putString(KEY_URL, mUrl);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (webView != null) {
            webView.clearHistory();
            webView.loadUrl("about:blank");
            webView.destroy();
        }
        if (mTopView != null) {
            mTopView.removeAllViews();
        }
    }

    /**
     * Stores the URL for saved state and loads it right away if the web view exists. Before
     * onCreateView, only the stored value is kept, and onActivityCreated loads it later.
     */
    public void notifyData(String aUrl) {
        this.mUrl = aUrl;
        if (webView != null) {
            webView.loadUrl(aUrl);
        }
    }

    public WVUCWebView getWebView() {
        return webView;
    }
}
