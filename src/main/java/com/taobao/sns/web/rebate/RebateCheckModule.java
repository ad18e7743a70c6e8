/*
 * Keeps one lazily created instance that tests whether a URL starts with one of the
 * comma-separated prefixes in INTERCEPT_URLS. doRebateCheck returns early for a null context or a
 * URL that does not match.
 */
package com.taobao.sns.web.rebate;

import android.content.Context;
import android.text.TextUtils;

public class RebateCheckModule {

    /**
     * This list is split on commas at each check, so no prefix may contain a comma. It yields four
     * prefixes.
     */
    private static final String INTERCEPT_URLS = "http://mclient.alipay.com/w/trade_pay.do," +
                                        "https://wapcashier.alipay.com/cashier/exCashier.htm," +
                                        "https://wappaygw.alipay.com/cashier/," +
                                        "http://mclient.alipay.com/batch_payment.do";

    private static RebateCheckModule sRebateCheckModule;
    private RebateCheckModule(){}

    /**
     * Creates the instance on the first call and returns that same object afterward.
     */
    public static RebateCheckModule getInstance() {
        if(sRebateCheckModule == null){
            sRebateCheckModule = new RebateCheckModule();
        }
        return sRebateCheckModule;
    }

    public void doRebateCheck(Context context, String url) {
        if(context == null || !isInterceptUrl(url)){
            return;
        }
    }

    /**
     * 检查是否是支付链接
     */
    private boolean isInterceptUrl(String url){
        if (!TextUtils.isEmpty(url)) {
            if (!TextUtils.isEmpty(INTERCEPT_URLS)) {
                String[] urls = INTERCEPT_URLS.split(",");
                for (String interceptUrl : urls) {
                    if (url.startsWith(interceptUrl)) {
                        return true;
                    }
                }
            }
        }
        return false;
    }


}
