package com.taobao.sns.router;

import android.content.Intent;
import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;

public class PageRouterHelper {
    public static transient volatile IpChange $ipChange;
    public static final String APP_SCHEMA = "etao";
    public static final String APP_HEADER = APP_SCHEMA + "://";
    public static final String INTENT_SCHEMA = "intent://";
    public static final String TAG = "PageRouterHelper";
    public static final String PAGE_NAME = "pageName";

    public static final String PAGE_KEY_WXCHAT="wxChat";
    public static final String PAGE_KEY_CALLUP="callUp";
    public static final String PAGE_KEY_REBATEORDER="rebate-order";
    public static final String PAGE_KEY_LIMITROB = "limitRob";
    public static final String PAGE_KEY_CARTH5="cart-home";
    public static final String PAGE_KEY_SUPERREBATE = "superrebate";

    public static CustomizedUri getUriFromIntent(Intent intent) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (CustomizedUri)ipChange.ipc$dispatch("getUriFromIntent.(Landroid/content/Intent;)Lcom/taobao/sns/router/CustomizedUri;", new Object[]{intent});
        }
        return CustomizedUri.fromIntent(intent, APP_HEADER);
    }

    public static CustomizedUri parseUrl(String url) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (CustomizedUri)ipChange.ipc$dispatch("parseUrl.(Ljava/lang/String;)Lcom/taobao/sns/router/CustomizedUri;", new Object[]{url});
        }

        if (TextUtils.isEmpty(url)) {
            return null;
        }
        CustomizedUri parsedUri = CustomizedUri.parse(url, APP_HEADER);
        if (parsedUri == null && url.startsWith(INTENT_SCHEMA)) {
            parsedUri = CustomizedUri.parse(url, INTENT_SCHEMA);
            try {
                //校验和过滤一些不合法的url
                Intent intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
                if (!intent.getPackage().equals("com.taobao.etao")) {
                    return null;
                }
                parsedUri = CustomizedUri.parse(url.replace(INTENT_SCHEMA, APP_HEADER), APP_HEADER);
            } catch (Exception e) {
                return null;
            }
        }
        return parsedUri;
    }
}
