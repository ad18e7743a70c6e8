/*
 * Forwards a request-success notice for the named API, with its extra parameters, to the shared
 * MSOAClient instance.
 */
package com.taobao.tao.sku.util;

import com.taobao.android.msoa.MSOAClient;

import java.util.Map;

public class MSOAUtil {

    public static void onRequestSuccess(String apiName, Map<String,Object> detailMsoaExtraParam){
        MSOAClient.getInstance().onRequestSuccess(apiName, detailMsoaExtraParam);
    }
}
