/*
 * Runs a batch rerun. downloadData checks the task id, fetches the case ids and log-file URLs with
 * a GET request, then on a background executor downloads each file, decrypts it with a key cut
 * from its file name, unzips the auto-test.json entry and parses it into a JSONArray. Cases are
 * collected in response order and handed to OnDownloadListener in one call, or a failure is
 * reported if none produced data. submitRerunTcResult separately posts executed-case results and
 * reports the server's result string through OnSubmitListener. The single instance keeps no state,
 * so each call depends only on its arguments.
 */
package com.taobao.android.sku.autotest;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.sku.AliXSkuCore;
import com.taobao.android.sku.autotest.mtop.ATGetCasesFromTaskParams;
import com.taobao.android.sku.autotest.mtop.ATSubmitTaskParams;
import com.taobao.android.sku.network.SkuRequestClient;
import com.taobao.android.sku.utils.AESUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 批量重跑下载管理
 */
public class DownloadManager {
    private static DownloadManager sDownloadManager;

    /**
     * Lazily creates the one instance; synchronized so that concurrent first calls cannot create
     * two.
     */
    public synchronized static DownloadManager getInstance() {
        if (sDownloadManager == null) {
            sDownloadManager = new DownloadManager();
        }
        return sDownloadManager;
    }

    private DownloadManager() {

    }

    /**
     * TC日志压缩包解密处理
     */
    public byte[] decryptContent(byte[] content, String key) {
        try {
            // The key string is reversed before ATHelper.hexToBytes converts it, and only a
            // 16-byte result is used for AES. A null conversion, any other length or any thrown
            // error (a null key included) ends in a null return, which callers must handle.
            byte[] realKey = ATHelper.hexToBytes(new StringBuilder(key).reverse().toString());
            //密钥长度为16个字节 128位
            if (realKey != null && realKey.length == 16) {
                return AESUtils.decrypt(content, realKey);
            }
        } catch (Throwable throwable) {
        }
        return null;
    }

    /**
     * 解析TC日志url地址
     *
     * @param mtopResponse
     * @return map
     */
    public Map<String, String> parseTCAddress(MtopResponse mtopResponse) {
        // LinkedHashMap keeps cases in response order; a repeated caseId keeps its first position
        // but takes the later URL.
        Map<String, String> caseMap = new LinkedHashMap<String, String>();
        try {
            // Expects a body shaped as data, then data again, then an array of objects with caseId
            // and eventChainOssUrl. A missing level returns the empty map, and parse errors,
            // including a null body, are caught the same way.
            JSONObject o = JSONObject.parseObject(new String(mtopResponse.getBytedata()));
            if (o == null) {
                return caseMap;
            }
            JSONObject data = o.getJSONObject("data");
            if (data == null) {
                return caseMap;
            }
            JSONArray array = data.getJSONArray("data");
            if (array == null) {
                return caseMap;
            }
            for (Object item : array) {
                if (item instanceof JSONObject) {
                    JSONObject object = (JSONObject) item;
                    String caseId = object.getString("caseId");
                    String eventChainOssUrl = object.getString("eventChainOssUrl");
                    // Entries missing either field are skipped instead of failing the whole list.
                    if (!TextUtils.isEmpty(caseId) && !TextUtils.isEmpty(eventChainOssUrl)) {
                        caseMap.put(caseId, eventChainOssUrl);
                    }
                }
            }
        } catch (Throwable throwable) {
        }
        return caseMap;
    }

    /**
     * 提交异常处理
     */
    public void dealSubmitMtopError(MtopResponse mtopResponse, final OnSubmitListener onSubmitListener) {
        // The text passed on is the response's retMsg; a null response yields "unknown".
        String errorCode = mtopResponse != null ? mtopResponse.getRetMsg() : "unknown";
        if (onSubmitListener != null) {
            onSubmitListener.onFailure(errorCode);
        }
    }

    /**
     * 提交TC已执行用例id集合
     * 返回提交成功获取失败的结果
     */
    public void submitRerunTcResult(final Context context, String params, final JSONArray jsonArray, final OnSubmitListener onSubmitListener) {
        // The request is built from params and the executed-case array and sent as POST.
        SkuRequestClient mtopClient = new SkuRequestClient(context, new ATSubmitTaskParams(params, jsonArray));
        mtopClient.setRequestMethod(MethodEnum.POST);
        mtopClient.setResponseListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                String result = null;
                try {
                    JSONObject object = JSONObject.parseObject(new String(mtopResponse.getBytedata()));
                    if (object != null) {
                        JSONObject data = object.getJSONObject("data");
                        if (data != null) {
                            result = data.getString("result");
                        }
                    }
                } catch (Throwable throwable) {
                }
                // Success counts only when the body holds a non-empty data.result; any other body
                // goes down the failure path with the response's retMsg, even though the request
                // itself succeeded.
                if (!TextUtils.isEmpty(result)) {
                    if (onSubmitListener != null) {
                        onSubmitListener.onSuccess(result);
                    }
                } else {
                    dealSubmitMtopError(mtopResponse, onSubmitListener);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                dealSubmitMtopError(mtopResponse, onSubmitListener);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                dealSubmitMtopError(mtopResponse, onSubmitListener);
            }
        });
        mtopClient.execute();
    }


    /**
     * 下载已执行的配置数据
     */
    public void downloadData(final Context context, String params, final OnDownloadListener onDownloadListener) {
        // Public entry point; params is the task id, as the empty-check message in
        // downloadTCAddress shows.
        downloadTCAddress(context, params, onDownloadListener);
    }


    /**
     * 下载异常处理
     */
    public void dealDownloadTCMtopError(MtopResponse mtopResponse, final OnDownloadListener onDownloadListener) {
        String errorCode = mtopResponse != null ? mtopResponse.getRetMsg() : "unknown";
        if (onDownloadListener != null) {
            onDownloadListener.onFailure(errorCode);
        }
    }

    /**
     * 获取要重跑用例的地址
     */
    private void downloadTCAddress(final Context context, String params, final OnDownloadListener onDownloadListener) {
        // An empty or null task id fails at once and sends no request.
        if (TextUtils.isEmpty(params)) {
            if (onDownloadListener != null) {
                onDownloadListener.onFailure("param taskId is empty");
            }
            return;
        }
        SkuRequestClient mtopClient = new SkuRequestClient(context, new ATGetCasesFromTaskParams(params));
        mtopClient.setRequestMethod(MethodEnum.GET);
        mtopClient.setResponseListener(new IRemoteBaseListener() {
            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                // An unusable response gives an empty map, which downloadTCDataFromAddress reports
                // as "batch rerun cases address is empty".
                Map<String, String> caseMap = parseTCAddress(mtopResponse);
                downloadTCDataFromAddress(context, caseMap, onDownloadListener);
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                dealDownloadTCMtopError(mtopResponse, onDownloadListener);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                dealDownloadTCMtopError(mtopResponse, onDownloadListener);
            }
        });
        mtopClient.execute();
    }

    /**
     * 批量下载TC日志
     */
    public void downloadTCDataFromAddress(final Context context, final Map<String, String> caseAddress, final OnDownloadListener onDownloadListener) {
        // An empty or null map fails on the calling thread before any work is queued.
        if (caseAddress == null || caseAddress.isEmpty()) {
            if (onDownloadListener != null) {
                onDownloadListener.onFailure("batch rerun cases address is empty");
            }
            return;
        }
        // Downloads run inside a task on AliXSkuCore.mExecutor, and both listener calls are made
        // from within that task.
        AliXSkuCore.mExecutor.execute(new Runnable() {
            @Override
            public void run() {
                // Stays null until the first case yields data, which the final check relies on.
                Map<String, JSONArray> map = null;
                Iterator<Map.Entry<String, String>> it = caseAddress.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry<String, String> entry = it.next();
                    String caseId = entry.getKey();
                    String address = entry.getValue();
                    String secret = null;
                    if (!TextUtils.isEmpty(address)) {
                        //解析key
                        int secretBegin = address.lastIndexOf("/");
                        // The key is the file name between the last '/' and the last '.', e.g.
                        // ".../abc123.zip" gives "abc123". With no '/' or a '.' before it, secret
                        // stays null and the case is skipped.
                        int secretEnd = address.lastIndexOf(".");
                        if (secretBegin != -1 && secretEnd > secretBegin) {
                            secret = address.substring(secretBegin + 1, secretEnd);
                        }
                    }
                    JSONArray dataArray = null;
                    if (!TextUtils.isEmpty(secret)) {
                        try {
                            //根据地址和key取出文件
                            HttpURLReceiver httpURLReceiver = new HttpURLReceiver();
                            byte[] caseData = httpURLReceiver.receiveHttpsResponse(address);
                            // isSuccess is true only for an HTTP 200 whose host did not change;
                            // otherwise this case is dropped.
                            if (httpURLReceiver.isSuccess()) {
                                //对文件解密并解压缩
                                byte[] result = decryptContent(caseData, secret);
                                // decryptContent may return null; any exception from unzipping or
                                // parsing is caught and leaves dataArray null for this case only.
                                String content = new String(ATHelper.unZipContent(result, "auto-test.json"));
                                //解析成jsonArray
                                dataArray = JSONArray.parseArray(content);
                            }
                        } catch (Throwable throwable) {
                        }
                    }
                    // Only cases with a non-empty array are kept, so partial success delivers a
                    // smaller map.
                    if (!TextUtils.isEmpty(caseId) && dataArray != null && !dataArray.isEmpty()) {
                        if (map == null) {
                            map = new LinkedHashMap<String, JSONArray>();
                        }
                        map.put(caseId, dataArray);
                    }
                }
                // Exactly one listener method is called per batch: failure if no case produced
                // data, otherwise success with all collected cases.
                if (map == null || map.isEmpty()) {
                    if (onDownloadListener != null) {
                        onDownloadListener.onFailure("batch rerun cases address all download data error");
                    }
                } else {
                    if (onDownloadListener != null) {
                        onDownloadListener.onSuccess(map);
                    }
                }
            }
        });
    }


    public interface OnDownloadListener {
        public void onSuccess(Map<String, JSONArray> data);

        public void onFailure(String error);
    }

    public interface OnSubmitListener {
        public void onSuccess(String msg);

        public void onFailure(String error);
    }

}
