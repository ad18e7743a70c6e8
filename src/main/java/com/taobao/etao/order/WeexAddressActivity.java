/*
 * Shows the reworked address page in a Weex fragment. onCreate takes the "url" value from the
 * page's query data and turns it into a render URL with getRenderUrl(). Only when that result is
 * non-empty does it create a WeexPageFragment for it in the R.id.b8h container and attach a render
 * listener. Activity results are passed straight to that fragment.
 */
package com.taobao.etao.order;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.alibaba.aliweex.bundle.WeexPageFragment;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.weex.WXSDKInstance;

/**
 * Weex改版地址页入口
 */
public class WeexAddressActivity extends ISBaseActivity {
    /**
     * Static dispatch hook: when it is non-null, each method here forwards to ipc$dispatch instead
     * of running its own body.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Weex改版地址页url
     */
    private String renderUrl;

    /**
     * Weex页面fragment
     */
    private WeexPageFragment mWeexPageFragment;

    @Override
    public void onCreate(Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onCreate(bundle);
            setContentView(R.layout.a4v);
            // optString with the default "" turns a missing "url" key into an empty string before
            // it is parsed.
            this.renderUrl = getRenderUrl(getQueryData().optString("url", ""));
            // With an empty render URL no fragment is created and mWeexPageFragment stays null, so
            // the activity shows only its layout.
            if (!TextUtils.isEmpty(this.renderUrl)) {
                this.mWeexPageFragment =
                    (WeexPageFragment)WeexPageFragment.newInstanceWithUrl(this, WeexPageFragment.class,
                        this.renderUrl, this.renderUrl, R.id.b8h);
                // When no hook is set, both overrides only call the adapter's own implementation,
                // so view creation and exceptions are handled exactly as WXRenderListenerAdapter
                // handles them.
                this.mWeexPageFragment.setRenderListener(new WeexPageFragment.WXRenderListenerAdapter() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void onViewCreated(WXSDKInstance instance, View view) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            super.onViewCreated(instance, view);
                        } else {
                            ipChange.ipc$dispatch("onViewCreated.(Lcom/taobao/weex/WXSDKInstance;Landroid/view/View;)V", new Object[] {
                                this, instance, view });
                        }
                    }

                    @Override
                    public void onException(WXSDKInstance instance, boolean render, String errCode, String msg) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            super.onException(instance, render, errCode, msg);
                        } else {
                            ipChange.ipc$dispatch("onException.(Lcom/taobao/weex/WXSDKInstance;ZLjava/lang/String;Ljava/lang/String;)V", new Object[] {
                                this, instance, Boolean.valueOf(render), errCode, msg });
                        }
                    }
                });
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[] { this, bundle });
    }

    /**
     * A non-empty _wx_tpl value wins outright. Otherwise wh_weex must parse as true, ignoring
     * case, for the whole url to be returned, and anything else gives "". So x?_wx_tpl=y returns y
     * and x?wh_weex=TRUE returns itself. x?wh_weex=1, or a url with neither parameter, returns "",
     * because Boolean.parseBoolean is false for null and for any text but "true".
     */
    private String getRenderUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            Uri uri = Uri.parse(url);
            String weexUrl = uri.getQueryParameter("_wx_tpl");
            String suffix = uri.getQueryParameter("wh_weex");
            if (!TextUtils.isEmpty(weexUrl)) {
                return weexUrl;
            }
            if (!Boolean.parseBoolean(suffix)) {
                return "";
            }
            return url;
        }
        return (String)ipChange.ipc$dispatch("getRenderUrl.(Ljava/lang/String;)Ljava/lang/String;", new Object[] {
            this, url });
    }

    /**
     * Every result is handed to the fragment after the superclass has handled it.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onActivityResult(requestCode, resultCode, data);
            this.mWeexPageFragment.onActivityResult(requestCode, resultCode, data);
            return;
        }
        ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[] {
            this, Integer.valueOf(requestCode), Integer.valueOf(resultCode), data });
    }
}
