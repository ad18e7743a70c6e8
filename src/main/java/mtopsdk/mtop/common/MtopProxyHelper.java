/*
 * Turns a raw network result into an MtopResponse. parseNetworkRlt first rejects a missing result
 * or negative status, then copies the status, a cleaned copy of the headers and the body, and
 * passes the headers to the xcommand handler. It then branches on the status. Lock codes lock the
 * API key, 410 to 419 hand off to the anti-attack handler, and 304 with a cache reuses the cached
 * body. Any other status parses the body and may retry timestamp correction once.
 * parseJsonByteToMtopResponse fills api, version, ret codes and data from the JSON body, and
 * cloneOriginMap copies the header map.
 */
package mtopsdk.mtop.common;

import anetwork.channel.Response;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.common.util.TBSdkLog;
import mtopsdk.mtop.MtopProxy;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.global.SDKUtils;
import mtopsdk.mtop.util.ResponseHandlerUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * MtopProxy的helper类，辅助做一些常用的操作。
 * 
 *
 */
public class MtopProxyHelper {
    private static final String TAG = "mtopsdk.MtopProxyHelper";
    
    /**
     * 解析Network返回的response数据，并生成MtopResponse返回
     * 
     * @param result network返回的response数据
     * @param cacheResponse 缓存的MtopResponse对象
     * @param mtopProxy 
     * @return
     */
    public static MtopResponse parseNetworkRlt(Response result , MtopResponse cacheResponse, MtopProxy mtopProxy) {
        // Built before any check so that even error responses carry the request's API name and
        // version.
        MtopResponse response = new MtopResponse(mtopProxy.getMtopRequest().getApiName(), mtopProxy.getMtopRequest()
                .getVersion(), null, null);
        // Null results and negative status codes both become the same network error without
        // touching headers or body.
        if (result == null || result.getStatusCode() < 0) {
            TBSdkLog.e(TAG, "network response is invalid");
            response.setRetCode("ANDROID_SYS_NETWORK_ERROR");
            response.setRetMsg("网络错误");
            return response;
        }
        int responseCode = result.getStatusCode();
        // Works on a copy, so later header handling does not change the network layer's map; keys
        // with null or empty value lists are dropped.
        Map<String, List<String>> header = cloneOriginMap(result.getConnHeadFields());
        response.setResponseCode(responseCode);
        response.setHeaderFields(header);
        response.setBytedata(result.getBytedata());

        //解析xCommand 命令
        ResponseHandlerUtil.handleXcommand(header);
        // handle 420/499/599:api-locked & 410-419:anti-attack.
        if(responseCode == 420 || responseCode == 499 || responseCode == 599){
            // The lock is keyed by the request key and stamped with the SDK's corrected time
            // rather than the raw device clock.
            ApiLockHelper.lock(mtopProxy.getMtopRequest().getKey(), SDKUtils.getCorrectionTime());
            response.setRetCode("ANDROID_SYS_API_LOCKED_IN_10_SECONDS");
            response.setRetMsg("API被锁定10秒");
        }else if (responseCode >= 410 && responseCode <= 419) {
            // Replaces the response with the one the handler returns, so the fields set above
            // survive only if that handler sets them.
            response = ResponseHandlerUtil.handleAntiAttack(header, responseCode);
        }else if(responseCode == 304 && cacheResponse != null){
            // 304：使用缓存的返回数据
            response.setBytedata(cacheResponse.getBytedata());
            // The cached body is parsed into the new response, which keeps the 304 code and fresh
            // headers; a 304 without a cache falls to the last branch and parses the body
            // received.
            response = parseJsonByteToMtopResponse(response.getBytedata(), response);
        } else {
            // 解析返回数据得到Json串，协议字段值，返回码，返回信息等
            response = parseJsonByteToMtopResponse(response.getBytedata(), response);
            //handle TIMESTAMP_EXPIRED_ERROR
            if(response.isExpiredRequest() && !mtopProxy.getProperty().isCorrectTimeStamp()){
                // Checking isCorrectTimeStamp keeps an expired response from starting a second
                // correction once one has already been made.
                response = ResponseHandlerUtil.handleCorrectTimeStamp(response, mtopProxy);
            }
        }
        return response;
    }
    
    /**
     * 解析返回的字节数组生成MtopResponse对象
     * 
     * @param jsondata 封装的API请求返回的字节数据
     * @param response 待填充的MtopResponse对象
     * @return
     */
    public static MtopResponse parseJsonByteToMtopResponse(byte[] jsondata, MtopResponse response) {
        // The do-while(false) lets the blank case break straight to the return without nesting the
        // parse in an else.
        do {
            if (jsondata == null || jsondata.length == 0) {
                TBSdkLog.e(TAG, "jsondata from network layer is blank");
                response.setRetCode("ANDROID_SYS_JSONDATA_BLANK");
                response.setRetMsg("返回JSONDATA为空");
                break;
            }
            try {
                // Decoded with the platform default charset.
                String jsonStr = new String(jsondata);
                TBSdkLog.d(TAG, "response : " + jsonStr);
                JSONObject jsonObject = new JSONObject(jsonStr);
                // getString and getJSONArray throw when a key is missing, which lands in the
                // catch; fields set before the throw stay on the response, e.g. api and v remain
                // when "ret" is absent.
                response.setApi(jsonObject.getString("api"));
                response.setV(jsonObject.getString("v"));
                JSONArray jsArray = jsonObject.getJSONArray("ret");
                int size = jsArray.length();
                List<String> retList = new ArrayList<String>();
                for (int i = 0; i < size; i++) {
                    String ret = jsArray.getString(i);
                    retList.add(ret);
                }
                String[] ret = retList.toArray(new String[retList.size()]);
                response.setRet(ret);
                response.parserRet(ret);
                // optJSONObject gives null when data is missing or not an object, leaving the
                // response's data unset.
                JSONObject data = jsonObject.optJSONObject("data");
                if (data != null) {
                    // Re-serialised from the parsed object, so the bytes can differ in spacing and
                    // key order from the original body.
                    response.setData(data.toString().getBytes());
                }
            } catch (Throwable e) {
                TBSdkLog.e(TAG, "解析JSONDATA错误" , e);
                response.setRetCode("ANDROID_SYS_JSONDATA_PARSE_ERROR");
                response.setRetMsg("解析JSONDATA错误");
            }
        } while (false);
        
        return response;
    }
    
    /**
     * 原始Map的deep_clone
     * 
     * @param originMap
     * @return
     */
    public static Map<String, List<String>> cloneOriginMap(Map<String, List<String>> originMap) {
        Map<String, List<String>> cloneMap = null;
        if (originMap == null) {
            // A null map stays null rather than becoming an empty map.
            return null;
        }
        
        cloneMap = new HashMap<String, List<String>>();
        for (Map.Entry<String, List<String>> entry : originMap.entrySet()) {
            List<String> originList = entry.getValue();
            // Entries with null or empty value lists are skipped, e.g. {a=[1], b=[]} clones to
            // {a=[1]}.
            if (originList == null || originList.isEmpty()) {
                continue;
            }
            // New lists are made so later edits to the clone do not reach the original; the
            // strings themselves are immutable and shared.
            List<String> cloneList = new ArrayList<String>();
            for (String value : originList) {
                cloneList.add(value);
            }
            cloneMap.put(entry.getKey(), cloneList);
        }
        return cloneMap;
    }
    
}
