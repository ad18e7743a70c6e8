/*
 * Appends the app's ttid, read from ConfigDataModel, to a cart order url as a query parameter;
 * null or empty urls are returned unchanged.
 */
package com.taobao.android.trade.cart.utils;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.model.ConfigDataModel;

public final class OrderUtil {
    public static transient volatile IpChange $ipChange;

    /**
     * 在购物车的下单 url 后面拼接 ttid
     */
    public static String appendTtidToOrderUrl(String url){
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (String) ipChange.ipc$dispatch("appendTtidToOrderUrl.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{url});
        }

        if(!TextUtils.isEmpty(url)){
            // The test looks for any "?", so a url ending "order?a=1" gains "&ttid=" plus the
            // ttid, while "order" gains "?ttid=".
            if(url.contains("?")){
                //存在参数，追加 ttid
                url = url +"&ttid=" +ConfigDataModel.getInstance()
                                                   .getTtid();
            }else{
                url = url +"?ttid="+ConfigDataModel.getInstance().getTtid();
            }
        }
        return url;
    }

}
