/*
 * Picks a page title for a payment result. It returns the R.string.zx text when the result belongs
 * to the current page and its code is anything other than "9000"; otherwise it returns null.
 */
package com.taobao.sns.app.web;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.sns.ISApplication;

public class AlipayHookHandle {


    public static transient volatile IpChange $ipChange;

    public static String aliPayResultPageTitle(AliPayResultEvent result, String currentUrl){

        IpChange ipChange = $ipChange;
        if ( ipChange != null && ipChange instanceof IpChange ){
            return (String) ipChange.ipc$dispatch("aliPayResultPageTitle.(Lcom/taobao/sns/app/web/AliPayResultEvent;Ljava/lang/String;)Ljava/lang/String;", new Object[]{result,currentUrl});
        }

        // A null result returns null. TextUtils.equals counts two nulls as equal, so a result with
        // no url matches a null currentUrl.
        if (result != null
                && (TextUtils.equals(result.url,currentUrl))
                && !"9000".equals(result.resultCode)){
            return ISApplication.context.getString(R.string.zx);
        }

        return null;
    }

}
