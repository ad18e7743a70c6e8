/*
 * Packages a JSON array of test data into an encrypted archive, uploads it over HTTPS, then
 * registers the resulting address through an MTOP POST request, reporting the outcome through
 * OnUploadListener. uploadData is the entry point: it checks the input, then on the shared
 * executor calls getOssData to serialize, hash, zip and encrypt, sends the bytes with
 * HttpURLSender, and on success hands the full address to sendResultToMtop. The singleton holds no
 * per-upload state, so each upload carries its data and listener through the anonymous classes.
 */
package com.taobao.android.sku.autotest;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.sku.AliXSkuCore;
import com.taobao.android.sku.autotest.mtop.ATAddCaseParams;
import com.taobao.android.sku.network.SkuRequestClient;
import com.taobao.android.sku.utils.AESUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;

/***
 * 上传数据管理器
 */
public class UploadManager {
    /**
     * When this static hook is non-null, each method below forwards its call and arguments to
     * ipc$dispatch and returns that result instead of running its own body; the anonymous classes
     * carry their own copy of the same hook.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Gets onSuccess with the registered address or onFailure with a message; every call site
     * checks for null, so callers may pass null to ignore the outcome.
     */
    public interface OnUploadListener {
        void onSuccess(String url);
        void onFailure(String error);
    }

    private static UploadManager sUploadManager;

    /**
     * Lazily creates the single instance; the method lock keeps two first callers from building
     * separate instances.
     */
    public synchronized static UploadManager getInstance() {
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (UploadManager) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/android/sku/autotest/UploadManager;", new Object[0]);
        }
        if (sUploadManager == null) {
            sUploadManager = new UploadManager();
        }
        return sUploadManager;
    }

    private UploadManager() {

    }

    /**
     * Returns the object key and encrypted bytes, or null on any failure, including exceptions,
     * which the catch below swallows.
     */
    public OSSConfig.OSSData getOssData(JSONArray data){
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (OSSConfig.OSSData) ipChange.ipc$dispatch("getOssData.(Lcom/alibaba/fastjson/JSONArray;)Lcom/taobao/android/sku/autotest/OSSConfig$OSSData;", new Object[]{this, data});
        }
        try {
            // Circular reference detection is off, so repeated objects are written out in full
            // rather than as $ref references, keeping the hashed bytes equal to the data itself.
            String content= JSONArray.toJSONString(data,SerializerFeature.DisableCircularReferenceDetect);
            byte[] bytes=content.getBytes("UTF-8");
            // The MD5 of the uncompressed UTF-8 JSON names the object and, reversed, becomes the
            // encryption key.
            String md5=ATHelper.md5(bytes);
            if (TextUtils.isEmpty(md5)){
                return null;
            }
            byte[] zipBytes=ATHelper.zipContent(bytes,"auto-test.json");
            if (zipBytes ==  null || zipBytes.length <= 0){
                return null;
            }

            // The key is the hex digest read backwards, for example "ab12" would become "21ba"; it
            // must decode to 16 bytes, the 128-bit AES key size, or nothing is uploaded.
            String key=new StringBuilder(md5).reverse().toString();
            byte[] keyBytes=ATHelper.hexToBytes(key);
            if (keyBytes == null  || keyBytes.length != 16){
                return null;
            }
            byte[] encryptedBytes=AESUtils.encrypt(zipBytes,keyBytes);
            if (encryptedBytes == null || encryptedBytes.length <= 0){
                return null;
            }

            // The object key is auto-test/<md5>.sku, so uploading identical content produces the
            // same name.
            return new OSSConfig.OSSData("auto-test/"+md5+".sku",encryptedBytes);

        }catch (Throwable e){

        }
        return null;
    }

    /**
     * Turns a failed or rejected MTOP response into onFailure, using the response's message, or
     * "unknown" when there is no response.
     */
    public void dealMtopError(MtopResponse res,OnUploadListener listener){
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("dealMtopError.(Lmtopsdk/mtop/domain/MtopResponse;Lcom/taobao/android/sku/autotest/UploadManager$OnUploadListener;)V", new Object[]{this, res, listener});
            return;
        }
        String error=res != null ? res.getRetMsg() : "unknown";
        if (listener!= null){
            listener.onFailure(error);
        }
    }

    /**
     * Registers the uploaded address by POSTing it with ATAddCaseParams; the listener gets
     * onSuccess with that same address only if the response body reports a non-negative
     * data.result.
     */
    public void sendResultToMtop(Context context, final  String address , final OnUploadListener listener){
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("sendResultToMtop.(Landroid/content/Context;Ljava/lang/String;Lcom/taobao/android/sku/autotest/UploadManager$OnUploadListener;)V", new Object[]{this, context, address, listener});
            return;
        }
        IRemoteBaseListener baseListener = new IRemoteBaseListener() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void onSuccess(int i, MtopResponse mtopResponse, BaseOutDo baseOutDo, Object o) {
                final IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Lmtopsdk/mtop/domain/BaseOutDo;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, baseOutDo, o});
                    return;
                }
                // -1 means no usable result: it stays so if the body is not JSON or lacks a data
                // object, and also when mtopResponse is null and the parse throws.
                long result=-1L;
                try{
                    // A missing result inside a present data object reads as 0 through
                    // getLongValue and counts as success; {"data":{"result":-1}} goes to
                    // dealMtopError.
                    JSONObject json=JSONObject.parseObject(new String(mtopResponse.getBytedata()));
                    if (json != null){
                        JSONObject data=json.getJSONObject("data");
                        if (data != null){
                            result=data.getLongValue("result");
                        }
                    }
                }catch (Throwable e){

                }
                if (result > -1){
                    if (listener!= null){
                        listener.onSuccess(address);
                    }
                }else{
                    dealMtopError(mtopResponse,listener);
                }
            }

            @Override
            public void onError(int i, MtopResponse mtopResponse, Object o) {
                final IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                // Business errors and system errors both end in dealMtopError with the response's
                // message.
                dealMtopError(mtopResponse,listener);
            }

            @Override
            public void onSystemError(int i, MtopResponse mtopResponse, Object o) {
                final IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onSystemError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)V", new Object[]{this, new Integer(i), mtopResponse, o});
                    return;
                }
                dealMtopError(mtopResponse,listener);
            }
        };
        // The request is built and started here; its outcome arrives only through baseListener.
        SkuRequestClient skuRequestClient=new SkuRequestClient(context, new ATAddCaseParams(address));
        skuRequestClient.setRequestMethod(MethodEnum.POST);
        skuRequestClient.setResponseListener(baseListener);
        skuRequestClient.execute();
    }

    /**
     * A null or empty array is rejected at once on the calling thread; every later callback comes
     * from the executor task or from baseListener instead.
     */
    public void uploadData(final Context context, final JSONArray data, final OnUploadListener listener){
        final IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("uploadData.(Landroid/content/Context;Lcom/alibaba/fastjson/JSONArray;Lcom/taobao/android/sku/autotest/UploadManager$OnUploadListener;)V", new Object[]{this, context, data, listener});
            return;
        }
        if (data == null || data.isEmpty()){
            if (listener!= null){
                listener.onFailure("params data is empty");
            }
            return;
        }
        // Hashing, zipping, encryption and the HTTPS upload run on the shared AliXSkuCore executor
        // so the calling thread is not blocked.
        AliXSkuCore.mExecutor.execute(new Runnable() {
            public static transient volatile IpChange $ipChange;

            @Override
            public void run() {
                final IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                    return;
                }
                // A null here covers every packaging failure, so the listener only sees this one
                // generic message.
                OSSConfig.OSSData data1=getOssData(data);
                if (data1 == null){
                    if (listener!= null){
                        listener.onFailure("getOssData throw exception");
                    }
                    return;
                }

                HttpURLSender httpURLSender= new HttpURLSender();
                // The encrypted bytes are sent under the object key; the returned bytes are used
                // only as the error text when the send fails.
                byte[] res=httpURLSender.sendHttpsRequest(data1.mData,data1.mObjectKey);
                if (httpURLSender.isSuccess()){
                    // Only a successful upload is registered; the public address is the fixed
                    // upload host followed by the same object key.
                    String fullOssAddress="http://sku-upload.example/"+data1.mObjectKey;
                    sendResultToMtop(context, fullOssAddress,listener);
                }else{
                    if (listener!= null){
                        listener.onFailure(res != null ? new String(res) : "unknown");
                    }
                }

            }
        });
    }
}
