/*
 * Intercepts page routing for urls whose wh_weex query value is exactly "true". It logs each such
 * url, and when the weex switch is on and the url begins with one of the configured prefixes, it
 * opens the weex container page in place of the normal target. The prefix list comes from the
 * weex_urls custom config of the IOrange service, falls back to a built-in list, and is fetched
 * again on every routing call. Urls it does not take over are handed to mSuccessor, the next
 * overrider in the chain.
 */
package com.taobao.etao.weex;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwrouter.PageInfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.router.overrider.RouterAbstractOverrider;

public class WeexHandlerOverrider extends RouterAbstractOverrider{
    public transient static volatile IpChange $ipChange;

    @Override
    public boolean routerOverrider(PageInfo pageInfo, Uri uri, Bundle bundle, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("routerOverrider.(Lalimama/com/unwrouter/PageInfo;Landroid/net/Uri;Landroid/os/Bundle;I)Z", new Object[]{this, pageInfo, uri, bundle, new Integer(i)})).booleanValue();
        }
        // The match is case-sensitive, unlike WeexGeneralActivity, which accepts wh_weex=true in
        // any letter case.
        if (uri != null && TextUtils.equals(uri.getQueryParameter("wh_weex"), "true")) {
            EtaoComponentManager.getInstance().getEtaoLogger().error("WeexHandlerOverrider", "entrance", uri.toString());
            if(SwitchConsult.isUseWeex() && isUseGeneralWeex(uri)){
                Bundle extra = new Bundle();
                // Stores the full uri under the url key that WeexGeneralActivity reads. Returning
                // true marks the route as handled, so no successor runs.
                extra.putString("url", uri.toString());
                //native页面增加一层weex容器
                gotoPage(AppPageInfo.PAGE_WEEX,extra,-1);
                return true;
            }
            // Marked urls that fail the switch or the prefix check are still logged above before
            // reaching the successor.
            return mSuccessor.routerOverrider(pageInfo,uri,bundle,i);
        }else{
            return mSuccessor.routerOverrider(pageInfo, uri,bundle,i);
        }
    }

    private boolean isUseGeneralWeex(@NonNull Uri uri) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isUseGeneralWeex.(Landroid/net/Uri;)Z", new Object[]{this,uri})).booleanValue();
        }

        // This is a plain prefix test on the whole url string, query included, with no path
        // boundary. A prefix ending in /detail also matches a path that continues as /details.
        String url = uri.toString();
        JSONArray generalUrlArray = getJsonArray();
        if (generalUrlArray != null) {
            String u ;
            for (int i = 0;i < generalUrlArray.size(); i++) {
                u = generalUrlArray.getString(i);
                if (url.startsWith(u)) {
                    return true;
                }
            }
        }
        return false;
    }

    private JSONArray getJsonArray(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (JSONArray) ipChange.ipc$dispatch("getJsonArray.()Lcom/alibaba/fastjson/JSONArray;", new Object[]{this});
        }
        // A config that parses to a valid array replaces the defaults entirely, so an empty array
        // turns general weex off for all urls. Only a missing service, an empty value or a parse
        // failure falls back to the built-in list.
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if(orange != null) {
            String weexUrls = orange.getCustomConfig("weex_urls", "");
            if (!TextUtils.isEmpty(weexUrls)) {
                try {
                    JSONArray array = JSON.parseArray(weexUrls);
                    return array;
                }catch (Throwable t){
                    // malformed config falls back to the default list
                }

            }
        }
        return defaultGeneralStr();
    }
    private JSONArray defaultGeneralStr() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (JSONArray) ipChange.ipc$dispatch("defaultGeneralStr.()Lcom/alibaba/fastjson/JSONArray;", new Object[]{this});
        }
        // Builds a fresh list of seven prefixes on every call. Their order does not matter, since
        // isUseGeneralWeex accepts the first prefix that matches.
        JSONArray generalUrlArray = new JSONArray();
        generalUrlArray.add("https://staging.shop.example/app/content-detail/pages/detail");
        generalUrlArray.add("https://shop.example/app/content-detail/pages/detail");
        generalUrlArray.add("https://m.shop.example/app/item-buyer-show/pages/index");
        generalUrlArray.add("https://staging.shop.example/app/item-buyer-show/pages/index");
        generalUrlArray.add("https://shop.example/app/item-buyer-show/pages/index");
        generalUrlArray.add("https://m.shop.example/app/receiver-address-weex");

        generalUrlArray.add("https://m.shop.example/app/content-detail/pages/detail");
        return generalUrlArray;
    }
}
