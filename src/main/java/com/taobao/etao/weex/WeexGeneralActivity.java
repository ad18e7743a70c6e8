/*
 * Hosts a Weex page inside an activity with a title bar. onCreate reads the incoming url from the
 * query data and turns it into a render url, and that url's query flags may hide the title bar or
 * clear its background along the way. A WeexPageFragment is created only when a render url
 * results, and onActivityResult passes results on to it. Each method first hands its call to
 * $ipChange when that hook is set, and then returns without running its own body.
 */
package com.taobao.etao.weex;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.views.base.ISTitleHeaderBar;
import com.taobao.weex.WXSDKInstance;

/**
 * 通用的weex容器
 */
public class WeexGeneralActivity extends ISBaseActivity {
    /**
     * Static hook shared by every method here. When it is non-null, it receives each call with the
     * method's JVM signature and arguments, and the local body is skipped.
     */
    public transient static volatile IpChange $ipChange;

    public ISTitleHeaderBar mTitleHeaderBar;
    private String renderUrl;
    private WeexPageFragment mWeexPageFragment ;

    private static final String WX_NAVBAR_HIDDEN = "wx_navbar_hidden";
    private static final String WX_NAVBAR_TRANSPARENT = "wx_navbar_transparent";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.a4t);
        String originalUrl = getQueryData().optString("url", "");
        // The header must be looked up before getRenderUrl runs, because handleNavbar inside it
        // changes the bar only when mTitleHeaderBar is non-null.
        mTitleHeaderBar = (ISTitleHeaderBar) findViewById(R.id.aic);
        renderUrl = getRenderUrl(originalUrl);
        // enableReturn runs here whether or not the hidden flag has already taken the bar out of
        // view.
        mTitleHeaderBar.enableReturn();
        // An empty render url leaves mWeexPageFragment null, so the screen shows only the header.
        if (!TextUtils.isEmpty(renderUrl)) {
            mWeexPageFragment = (WeexPageFragment) WeexPageFragment.newInstanceWithUrl(this, WeexPageFragment.class, renderUrl, renderUrl, R.id.b8h);
            // Both callbacks below only defer to the adapter's own handling, so render events keep
            // their default behaviour.
            mWeexPageFragment.setRenderListener(new WeexPageFragment.WXRenderListenerAdapter() {

                @Override
                public void onViewCreated(WXSDKInstance instance, View view) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onViewCreated.(Lcom/taobao/weex/WXSDKInstance;Landroid/view/View;)V", new Object[]{this, instance, view});
                        return;
                    }
                    super.onViewCreated(instance, view);
                }

                @Override
                public void onException(WXSDKInstance instance, boolean plugin, String errCode, String errMsg) {
                    IpChange ipChange = $ipChange;
                    if (ipChange != null && ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onException.(Lcom/taobao/weex/WXSDKInstance;ZLjava/lang/String;Ljava/lang/String;)V", new Object[]{this, instance, new Boolean(plugin), errCode, errMsg});
                        return;
                    }
                    super.onException(instance, plugin, errCode, errMsg);
                }
            });
        }
    }

    /**
     * Picks what to render. A _wx_tpl query value wins when its host equals the page url's host.
     * Otherwise the page url itself is used when wh_weex parses as true, in any case. In every
     * other case it returns an empty string. For example, a url on host A with _wx_tpl pointing at
     * host B and wh_weex=TRUE renders the page url, not the template.
     */
    private String getRenderUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getRenderUrl.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, url});
        }
        Uri uri = Uri.parse(url);
        handleNavbar(uri);
        String _wx_tpl = uri.getQueryParameter("_wx_tpl");
        String wh_weex = uri.getQueryParameter("wh_weex");
        if (!TextUtils.isEmpty(_wx_tpl) && TextUtils.equals(Uri.parse(_wx_tpl).getHost(), uri.getHost())) {
            return _wx_tpl;
        } else if (Boolean.parseBoolean(wh_weex)) {
            return url;
        } else {
            return "";
        }
    }


    /**
     * Applies the url flags to the header. A flag counts as true when it is present with any value
     * other than false or 0. Hidden removes the bar; otherwise the bar is shown with its return
     * control. Transparent clears the background on its own, so hidden and transparent can both
     * apply.
     */
    private void handleNavbar(Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("handleNavbar.(Landroid/net/Uri;)V", new Object[]{this, uri});
            return;
        }
        if (uri != null) {
            boolean hidden = uri.getBooleanQueryParameter(WX_NAVBAR_HIDDEN, false);
            boolean transparent = uri.getBooleanQueryParameter(WX_NAVBAR_TRANSPARENT, false);
            if (hidden) {
                if (mTitleHeaderBar != null) mTitleHeaderBar.setVisibility(View.GONE);
            } else {
                if (mTitleHeaderBar != null) {
                    mTitleHeaderBar.setVisibility(View.VISIBLE);
                    mTitleHeaderBar.enableReturn();
                }
            }
            if (transparent) {
                if (mTitleHeaderBar != null) {
                    mTitleHeaderBar.setBackgroundColor(Color.TRANSPARENT);
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // the fragment only exists when a render url was found
        if (mWeexPageFragment != null) {
            mWeexPageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }
}
