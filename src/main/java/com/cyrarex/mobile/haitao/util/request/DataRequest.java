/*
 * Runs one data request in three steps: a subclass fills in its fields in prepareParams,
 * needSendRequest decides whether to go to the network, and sendRequest starts the async call.
 * Subclass callbacks then pass each result through upateCache or restoreFromCache. upateCache
 * writes successful raw content to the disk cache under the CacheParams key. restoreFromCache
 * replaces a failed result with cached data. Both share the CacheParams object and
 * lastSuccessTime, which also drives the flow-control check. paramToKey builds an
 * order-independent cache key from request parameters.
 */
package com.cyrarex.mobile.haitao.util.request;

import android.text.TextUtils;

import com.cyrarex.mobile.haitao.util.EtaoResponseCache;
import com.cyrarex.mobile.mtop.EtaoMtopDataParser;
import com.cyrarex.mobile.mtop.EtaoMtopResult;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONObject;

/**
 * DataRequest表示一次请求流程，包括get data，cache control,send result 三个大部分
 */
public abstract class DataRequest {

    protected Request.DataParam mDataParam;
    protected Request.CacheParams mCacheParam;


    /**
     * Wall-clock millis of the last successful result seen by upateCache. It stays 0 until then,
     * so a flow-controlled request is sent unless expireTime exceeds the current epoch millis.
     */
    protected long lastSuccessTime = 0;


    public DataRequest(Request.DataParam dataParam, Request.CacheParams paramUpdater) {
        this.mDataParam = dataParam;
        this.mCacheParam = paramUpdater;
    }

    /**
     * desc: 异步请求
     */
    protected void asyncRequest() {
        // prepareParams must run first, because it creates the connectors, handlers and cache key
        // that sendRequest and the callbacks rely on.
        prepareParams(mDataParam, mCacheParam);
        if (needSendRequest()) {
            sendRequest();
        }
    }

    /**
     * desc: 准备参数,含真正请求的数据参数和控制cache相关参数
     */
    public abstract void prepareParams(Request.DataParam dataParam, Request.CacheParams paramUpdater);


    /**
     * desc: 发起请求
     */
    protected abstract void sendRequest();


    /**
     * desc: 更新cache缓存数据
     *
     * @param result 这次请求结果
     * @return 返回请求结果
     */
    @SuppressWarnings("unchecked")
    protected EtaoMtopResult upateCache(EtaoMtopResult result) {
        // Only a non-null successful result updates lastSuccessTime and the disk cache. The
        // original response text is stored, not the parsed data, so restoreFromCache has to parse
        // it again.
        if (result != null && result.isSuccess()) {
            lastSuccessTime = System.currentTimeMillis();
            if (this.mCacheParam != null && this.mCacheParam.isUserCache) {
                try {
                    EtaoResponseCache.getInstance().putDataToDisk(mCacheParam.key, result.getOriginalContent());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
        return result;
    }

    /**
     * desc:如果获取数据失败, 根据用户的缓存设置从文件读取缓存数据
     */
    protected EtaoMtopResult restoreFromCache(EtaoMtopResult t) {
        // t must not be null. A successful t is returned untouched, and so is a failure when
        // caching is off or getDataFromDisk gives empty text for the key and expireTime.
        if (!t.isSuccess() && this.mCacheParam != null && this.mCacheParam.isUserCache) {
            try {
                String cacheDataString = EtaoResponseCache.getInstance().getDataFromDisk(mCacheParam.key, mCacheParam.expireTime);
                if (!TextUtils.isEmpty(cacheDataString)) {
                    // For mtop the cached text is the whole response JSON, so only its data object
                    // goes through the API's parser; plain HTTP requests get the raw cached string
                    // as data.
                    if (this instanceof MtopDataRequest) {
                        EtaoMtopDataParser mtopDataParser = mDataParam.apiInfo.getDataParser();
                        Object dataObj = mtopDataParser.parseData(new JSONObject(cacheDataString).optJSONObject("data"));
                        t.setSuccess(true);
                        t.setData(dataObj);
                    } else {
                        t.setSuccess(true);
                        t.setData(cacheDataString);
                    }
                }
            } catch (Exception e) {
                // Any read or parse error leaves t as the failure it was.
                e.printStackTrace();
            }

        }
        return t;
    }

    /**
     * Sends when there is no CacheParams or flow control is off; otherwise it sends only once
     * expireTime millis have passed. Example: expireTime 5000 with the last success 3000 ms ago
     * gives 3000 >= 5000, which is false, so the request is skipped.
     */
    protected boolean needSendRequest() {
        long currentTime = System.currentTimeMillis();
        return mCacheParam == null || !mCacheParam.isFlowControl ||
                currentTime - lastSuccessTime >= mCacheParam.expireTime;
    }


    protected String paramToKey(Map<String, String> map) {
        // The TreeMap orders entries by key, so the same params in any insertion order give one
        // key; {b=2, a=1} becomes a=1&b=2.
        Map<String, String> sortedMap = new TreeMap<String, String>(map);
        String keyStr = urlEncodeUTF8(sortedMap);
        return keyStr;
    }

    static String urlEncodeUTF8(Map<String, String> map) {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> entry : map.entrySet()) {
            if (sb.length() > 0) {
                sb.append("&");
            }
            sb.append(String.format("%s=%s",
                    urlEncodeUTF8(entry.getKey().toString()), urlEncodeUTF8(entry.getValue().toString())
            ));
        }
        return sb.toString();
    }

    /**
     * UTF-8 is a charset every Java platform must support, so the catch should not run; if it did,
     * the input would come back unencoded. URLEncoder uses form encoding, so a space becomes +.
     */
    public static String urlEncodeUTF8(String s) {
        try {
            s = URLEncoder.encode(s, "UTF-8");
        } catch (UnsupportedEncodingException ue) {
        }
        return s;
    }

}
