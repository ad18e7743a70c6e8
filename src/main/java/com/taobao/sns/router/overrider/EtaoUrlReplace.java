/*
 * Rewrites etao-scheme routes to other targets using a prefix table read from the IOrange config
 * service under the router_mapping namespace. The route is first turned into a URI by
 * beforeOverrider. On a prefix match the rewritten page is opened directly and true is returned;
 * otherwise the request passes unchanged to mSuccessor.
 */
package com.taobao.sns.router.overrider;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwrouter.PageInfo;

import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import java.util.Map;

/**
 * etao协议的url对应的native页面地址的替换
 */
public class EtaoUrlReplace extends RouterAbstractOverrider{
    //NameSpace
    private static final String NS = "router_mapping";

    @Override
    public boolean routerOverrider(PageInfo pageInfo, Uri uri, Bundle bundle, int requestCode) {
        // 拼出etao协议的url，然后查找orange的映射表，若存在则替换掉urlString再路由之
        // 将etao协议转换为urlString
        Uri etaoUrl = beforeOverrider(pageInfo, uri);
        if (etaoUrl == null) {
            return mSuccessor.routerOverrider(pageInfo, uri, bundle, requestCode);
        }
        String urlString = etaoUrl.toString();
        // 获取orange
        IOrange orange = UNWManager.getInstance().getService(IOrange.class);
        if (orange == null) {
            return mSuccessor.routerOverrider(pageInfo, uri, bundle, requestCode);
        }
        // 拿到表
        Map<String, String> map = orange.getConfigs(NS);
        if (map != null) {
            // The first key in the map's iteration order that prefixes the URL wins, and keys with
            // empty values are skipped.
            for (String etaoPrefix : map.keySet()) {
                if (urlString.startsWith(etaoPrefix)) {
                    String urlPrefix = map.get(etaoPrefix);
                    if (!TextUtils.isEmpty(urlPrefix)) {
                        // Only the prefix is swapped: with key P and value Q, P + "/x?y=1" becomes
                        // Q + "/x?y=1".
                        urlString = urlPrefix + urlString.substring(etaoPrefix.length());
                        Uri newUri = Uri.parse(urlString);
                        gotoPage(newUri, bundle, requestCode);
                        return true;
                    }
                }
            }
        }
        return mSuccessor.routerOverrider(pageInfo, uri, bundle, requestCode);
    }
}
