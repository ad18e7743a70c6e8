/*
 * Web view client for popup pages. Each time a URL is about to load, it shows the activity's close
 * button when the config item asks for it or the URL query mentions poplayer_force_closebtn, and
 * hides it otherwise. It then offers the URL to the shared UrlOverrider chain; URLs the chain does
 * not claim are recorded with TBS and passed to the default handling.
 */
package com.taobao.sns.app.poplayer;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.taobao.windvane.extra.uc.WVUCWebViewClient;
import android.view.View;

import com.alibaba.poplayer.impl.DefaultPoplayerConfigItem;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.taobao.etao.R;
import com.taobao.sns.web.UrlOverrider;
import com.taobao.statistic.TBS;
import com.uc.webview.export.WebView;

import java.net.URL;

class PoplayerWebViewClient extends WVUCWebViewClient {

    /**
     * Only a DefaultPoplayerConfigItem carries the showCloseBtn flag read below; any other item
     * counts as false.
     */
    private final IConfigItem mConfigItem;

    public PoplayerWebViewClient(Context context, IConfigItem configItem) {
        super(context);
        mConfigItem = configItem;

    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        try{
            Context context = webView.getContext() ;
            if(!( context instanceof Activity)){
                // Without an Activity there is no btn_close to look up, so only the default
                // handling runs.
                return super.shouldOverrideUrlLoading(webView, url);
            }

            //解析额外参数
            boolean showCloseBtnByQuery = false;
            Uri urlObj = Uri.parse(url);
            String query = urlObj.getEncodedQuery();
            // This is a substring test on the raw encoded query, so
            // "a=1&poplayer_force_closebtn=0" still shows the button; only the presence of the
            // name matters.
            if (query != null && query.contains("poplayer_force_closebtn")) {
                showCloseBtnByQuery = true;
            }

            //根据配置和URL参数控制关闭按钮显示
            boolean showCloseBtnByConfig = false ;
            if( mConfigItem instanceof DefaultPoplayerConfigItem ){
                showCloseBtnByConfig = ((DefaultPoplayerConfigItem)mConfigItem).showCloseBtn;
            }
            // Either source is enough to show the button. Because the visibility is set again on
            // every URL, a later URL without the flag hides it again unless the config enables it.
            int closeBtnVisibility = (showCloseBtnByConfig || showCloseBtnByQuery ) ? View.VISIBLE : View.GONE ;
            Activity activity = (Activity) context ;
            View btnClose = activity.findViewById(R.id.btn_close) ;
            btnClose.setVisibility(closeBtnVisibility);
            PopLayerLog.Logi("PoplayerWebViewClient.shouldOverrideUrlLoading?showCloseBtnByQuery=%s&showCloseBtnByConfig=%s",showCloseBtnByQuery,showCloseBtnByConfig);

            // A claimed URL, such as a poplayer one, returns true here and is not loaded.
            boolean intercpted = UrlOverrider.getInstance().processUrl(webView, url) ;
            if( !intercpted ){
                TBS.setH5Url(url);
                return super.shouldOverrideUrlLoading(webView, url);
            }
            return intercpted ;

        }catch( Throwable e){
            // Any error, including a missing btn_close, falls back to the default handling of the
            // URL.
            PopLayerLog.dealException("PoplayerWebViewClient.shouldOverrideUrlLoading.error."+e.toString(),e);
            return super.shouldOverrideUrlLoading(webView, url);
        }
    }
}
