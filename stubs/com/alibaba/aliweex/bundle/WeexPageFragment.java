/* Stand-in for the weex container's page fragment (outside SDK): weex is a rendering engine that does not run
   here, so the fragment shows the page's web address in an android.webkit.WebView (weex pages are also served
   as web pages) and tells the render listener the weex render failed. */
package com.alibaba.aliweex.bundle;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.taobao.weex.IWXRenderListener;
import com.taobao.weex.WXSDKInstance;

public class WeexPageFragment extends Fragment {
    public static final String KEY_URL = "arg_uri";
    public static final String KEY_RENDER_URL = "arg_render_uri";

    public static class WXRenderListenerAdapter implements IWXRenderListener {
        @Override
        public void onViewCreated(WXSDKInstance instance, View view) {
        }

        @Override
        public void onRenderSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onRefreshSuccess(WXSDKInstance instance, int width, int height) {
        }

        @Override
        public void onException(WXSDKInstance instance, String errCode, String msg) {
            onException(instance, false, errCode, msg);
        }

        public void onException(WXSDKInstance instance, boolean plugin, String errCode, String msg) {
        }
    }

    private WXRenderListenerAdapter mRenderListener;
    private WebView mWebView;

    /** Creates the fragment for url (rendered from renderUrl) and puts it into containerId of activity. */
    public static Fragment newInstanceWithUrl(FragmentActivity activity, Class<? extends WeexPageFragment> clazz,
                                              String url, String renderUrl, int containerId) {
        WeexPageFragment fragment;
        try {
            fragment = clazz.newInstance();
        } catch (Exception e) {
            fragment = new WeexPageFragment();
        }
        Bundle args = new Bundle();
        args.putString(KEY_URL, url);
        args.putString(KEY_RENDER_URL, renderUrl);
        fragment.setArguments(args);
        activity.getSupportFragmentManager().beginTransaction().add(containerId, fragment).commitAllowingStateLoss();
        return fragment;
    }

    public void setRenderListener(WXRenderListenerAdapter listener) {
        mRenderListener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mWebView = new WebView(inflater.getContext());
        mWebView.setWebViewClient(new WebViewClient());
        mWebView.getSettings().setJavaScriptEnabled(true);
        return mWebView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        String url = getArguments() == null ? null : getArguments().getString(KEY_URL);
        if (url != null) {
            mWebView.loadUrl(url);
        }
        if (mRenderListener != null) {
            // Every view creation ends in this error call, and the page itself is only loaded as a
            // web address in a plain WebView. The Weex fragment instead renders the page with the
            // Weex engine and reports the outcome of that render to the listener.
            mRenderListener.onException(null, false, "WX_NO_ENGINE", "weex rendering is not available, shown as a web page");
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onDestroyView() {
        if (mWebView != null) {
            mWebView.destroy();
            mWebView = null;
        }
        super.onDestroyView();
    }
}
