package com.taobao.sns.web;

import android.net.Uri;
import com.uc.webview.export.WebView;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.configCenter.ConfigCenter;
import com.taobao.sns.router.PageRouter;

/**
 * 处理淘宝详情链接，转化为全屏界面
 */
public class ISEtaoDetailUrlOverrider implements IUrlOverrider{

    private static final String REBATE_DETAIL_FULL_JUMP = "rebatedetail_jump";

    /**
     * Acts only when the rebatedetail_jump switch is on and the url starts with a configured
     * detail prefix. Otherwise it returns false.
     */
    @Override
    public boolean processUrl(WebView webView, String url) {
        boolean isJumpSwitch = ConfigCenter.getInstance().getSwitch(REBATE_DETAIL_FULL_JUMP, false);

        if(isJumpSwitch){
            String[] mDetailUrls = ISApplication.context.getResources().getStringArray(R.array.taobao_etao_detail_urls);

            for (int i = 0; i < mDetailUrls.length; i++) {
                if (url.startsWith(mDetailUrls[i])) {
                    String newUrl = transform(url);

                    PageRouter.getInstance().gotoPage(newUrl);
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Keeps only the query string: a url ending in ?id=1 becomes the fixed detail page plus id=1.
     * A url with no query gives the detail page alone.
     */
    public static String transform(String url) {
        Uri uri = Uri.parse(url);
        String query = uri.getEncodedQuery();
        String newUrl = "http://h5.m.taobao.com/awp/core/detail.htm" + (query == null ? "" : "?" + query);
        return newUrl;
    }

}
