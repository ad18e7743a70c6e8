/*
 * Checks whether a URL begins with any prefix in a fixed list that covers both https and http
 * forms. The static initializer fills the list once, and processUrl only reads it.
 */
package com.taobao.sns.web.alipay;

import android.text.TextUtils;

import com.xs.meteor.collection.Lists;

import java.util.List;

public class ISAlipayUrlHandler {

    private static List<String> sAliPayUrls = Lists.newArrayList();

    static {
        sAliPayUrls.add("https://mclient.alipay.com/w/trade_pay.do");
        sAliPayUrls.add("https://wapcashier.alipay.com/cashier/exCashier.htm");
        sAliPayUrls.add("https://wappaygw.alipay.com/cashier/");
        sAliPayUrls.add("https://mclient.alipay.com/batch_payment.do");
        sAliPayUrls.add("http://mclient.alipay.com/w/trade_pay.do");
        sAliPayUrls.add("http://mclient.alipay.com/batch_payment.do");
    }


    /**
     * Returns true on the first matching prefix and false for a null or empty URL. Matching is
     * case-sensitive, so a different letter case in the scheme or host does not match.
     */
    public static boolean processUrl(String url) {

        if (!TextUtils.isEmpty(url)) {
            for (int i = 0; i < sAliPayUrls.size(); i++) {
                if (url.startsWith(sAliPayUrls.get(i))) {
                    return true;
                }
            }
        }
        return false;
    }

}
