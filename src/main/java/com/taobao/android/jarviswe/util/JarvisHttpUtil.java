/*
 * Sends one HTTP request through anetwork with the given url, method, headers and string
 * parameters, and returns the response body decoded as UTF-8. The status and body are read as soon
 * as syncSend returns, so the caller gets the outcome of this single attempt. A failure yields an
 * empty string, the same value as an empty body, so callers cannot tell the two apart from the
 * result.
 */
package com.taobao.android.jarviswe.util;

import android.text.TextUtils;
import android.util.Log;

import anetwork.channel.Network;
import anetwork.channel.Param;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.entity.BasicHeader;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.entity.StringParam;
import anetwork.channel.http.HttpNetwork;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.jarviswe.JarvisEngine;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * 利用anetwork进行http请求
 */
public class JarvisHttpUtil {

    public static transient volatile IpChange $ipChange;


    private static final String TAG = "JarvisHttpUtil";

    /**
     * 连接超时20秒
     */
    private static final int CONN_TIMEOUT = 20_000;

    /**
     * 读取超时20秒
     */
    private static final int READ_TIMEOUT = 20_000;

    /**
     * No retries, so a failed attempt is reported at once.
     */
    private static final int RETRY_TIME = 0;
    /**
     * Set as the business id on every request.
     */
    private static final String BIZ_ID = "89";

    public static String doRequest(String url, String method, Map<String, String> headerMap, Map<String, String> paramsMap) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("doRequest.(Ljava/lang/String;Ljava/lang/String;Ljava/util/Map;Ljava/util/Map;)Ljava/lang/String;", new Object[]{url, method, headerMap, paramsMap});
        }
        Log.d(TAG, "upload binding info url：" + url);

        // Uses the context held by JarvisEngine's singleton.
        Network network = new HttpNetwork(JarvisEngine.getInstance().getContext());
        Request request = new RequestImpl(url);
        request.setBizId(BIZ_ID);
        request.setConnectTimeout(CONN_TIMEOUT); // 设置连接超时时间,单位ms
        request.setReadTimeout(READ_TIMEOUT); // 设置从主机读取数据超时时间，单位ms
        request.setRetryTime(RETRY_TIME); // 设置重试次数

        // 设置http method
        if (!TextUtils.isEmpty(method)) {
            request.setMethod(method);
        }

        // 头信息
        if (null != headerMap && headerMap.size() > 0) {
            Set<Map.Entry<String, String>> entrySet = headerMap.entrySet();
            for (Iterator<Map.Entry<String, String>> itor = entrySet.iterator(); itor.hasNext(); ) {
                Map.Entry<String, String> entry = itor.next();
                request.setHeader(new BasicHeader(entry.getKey(), entry.getValue()));
            }
        }

        // 添加自定义的请求参数
        if (null != paramsMap && paramsMap.size() > 0) {
            List<Param> params = new ArrayList<>();
            Set<Map.Entry<String, String>> paramsSet = paramsMap.entrySet();
            for (Iterator<Map.Entry<String, String>> itor = paramsSet.iterator(); itor.hasNext(); ) {
                Map.Entry<String, String> entry = itor.next();
                params.add(new StringParam(entry.getKey(), entry.getValue()));
            }

            request.setParams(params);
        }

        Response response = network.syncSend(request, null);
        int statusCode = response.getStatusCode();
        Log.d(TAG, "status code：" + statusCode);

        // Stays empty when the status is not positive or the body cannot be decoded.
        String result = "";
        // Any positive status, 404 or 500 included, is treated as success and its body returned;
        // zero or negative counts as failure.
        if (statusCode > 0) {
            Log.d(TAG, "success：" + url);
            byte[] dataBytes = response.getBytedata();
            try {
                result = new String(dataBytes, "UTF-8");
            } catch (UnsupportedEncodingException e) {
                Log.e(TAG, "parse result error!");
            }
            Log.d(TAG, "result string: " + result);
        } else {
            // statusCode <= 0
            Log.e(TAG, "failure：" + url);
        }

        return result;
    }
}
