/*
 * Shares a downgrade signal between request paths. getDowngradeResponse builds a failed response
 * marked with a fixed error code, and needDowngrade recognises that code and also treats a null
 * response as needing downgrade.
 */
package com.alibaba.triver.appinfo.channel;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.network.CommonResponse;
import com.android.alibaba.ip.runtime.IpChange;

import java.util.List;

/**
 * 请求工具类
 *
 */
public class RequestUtils {
    public static transient volatile IpChange $ipChange;
    
    private static final String ERROR_CODE_DOWNGRADE_TO_DEFAULT = "ERR_DOWNGRADE_TO_DEFAULT_REQUEST";
    
    /**
     * 获取一个降级path的返回信息
     */
    public static CommonResponse<List<TriverAppModel>, JSONObject> getDowngradeResponse() {
        if (null != $ipChange) {
            return (CommonResponse<List<TriverAppModel>, JSONObject>) $ipChange.ipc$dispatch("getDowngradeResponse.()Lcom/alibaba/triver/kit/api/network/CommonResponse;", new Object[0]);
        }

        CommonResponse<List<TriverAppModel>, JSONObject> downgradeResponse = new CommonResponse<>();
        downgradeResponse.success = false;
        downgradeResponse.errorCode = ERROR_CODE_DOWNGRADE_TO_DEFAULT;
        downgradeResponse.errorMsg = "出现异常降级到mtop请求";
        return downgradeResponse;
    }
    
    /**
     * 判断response是否需要降级
     */
    public static boolean needDowngrade(CommonResponse<List<TriverAppModel>, JSONObject> response) {
        if (null != $ipChange) {
            return (Boolean) $ipChange.ipc$dispatch("needDowngrade.(Lcom/alibaba/triver/kit/api/network/CommonResponse;)Z", new Object[]{response});
        }

        // A null response counts as a downgrade, the same as one carrying the marker code; any
        // other failure, such as NECESSARY_URL_PARAMS_LACKED, does not.
        if (response == null) {
            return true;
        }
        if (TextUtils.equals(ERROR_CODE_DOWNGRADE_TO_DEFAULT, response.errorCode)) {
            return true;
        }
        return false;
    }
}
