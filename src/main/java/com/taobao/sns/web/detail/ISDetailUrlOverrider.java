/*
 * Detects product detail links and opens the native detail route instead. getItemIdFromUrl always
 * returns a two-element array {id, item_key}, with empty strings when the URL is not a detail link
 * or a parameter is absent. processUrl navigates only when the id is non-empty.
 */
package com.taobao.sns.web.detail;

import android.net.Uri;
import android.text.TextUtils;
import com.uc.webview.export.WebView;

import com.taobao.etao.R;
import com.taobao.sns.ISApplication;
import com.taobao.sns.router.PageRouter;
import com.taobao.sns.web.IUrlOverrider;

public class ISDetailUrlOverrider implements IUrlOverrider {
    /**
     * Reloaded from resources on every getItemIdFromUrl call rather than cached.
     */
    private String[] mDetailUrls;

    @Override
    public boolean processUrl(WebView view,String url) {
        boolean isIntercept = true;
        String[] urlDetailArray = getItemIdFromUrl(url);
        // A detail-looking link that has no id parameter still falls through and returns false.
        if (!TextUtils.isEmpty(urlDetailArray[0])) {// url为详情链接，则获取itemid，跳到原生详情页
            PageRouter.getInstance().gotoPage("etao://detail?id=" + urlDetailArray[0] + "&item_key=" + urlDetailArray[1]);
        } else {// url不是详情链接，不处理，走默认流程
            isIntercept = false;
        }
        return isIntercept;
    }

    /**
     * 从url链接中，获取itemid
     *
     * @param url 目标链接
     * @return id 与 item_key，不是详情链接时均为空串
     */
    public String[] getItemIdFromUrl(String url) {
        mDetailUrls = ISApplication.context.getResources().getStringArray(R.array.taobao_detail_urls);
        // Both slots default to "" so callers can test them with isEmpty without null checks.
        String[] itemIds = {"",""};
        if (!TextUtils.isEmpty(url)) {
            // The m-super detail page is checked before the resource list. Both branches extract
            // the same two parameters.
            if (url.startsWith("http://awp.m.cyrarex.com/h5/m-super/detail.html")) {
                Uri uri = Uri.parse(url);
                String id = uri.getQueryParameter("id");
                itemIds[0] = TextUtils.isEmpty(id) ? "" : id;
                String item = uri.getQueryParameter("item_key");
                itemIds[1] = TextUtils.isEmpty(item) ? "" : item;
                return itemIds;
            }else{
                for (String detailUrl : mDetailUrls) {
                    if (url.startsWith(detailUrl)) {
                        Uri uri = Uri.parse(url);
                        String id = uri.getQueryParameter("id");
                        itemIds[0] = TextUtils.isEmpty(id) ? "" : id;
                        String item = uri.getQueryParameter("item_key");
                        itemIds[1] = TextUtils.isEmpty(item) ? "" : item;
                        return itemIds;
                    }
                }
            }
        }
        return itemIds;
    }


}
