/*
 * Sends synchronous requests, either through the mtop gateway or as plain HTTP GETs, and packs the
 * outcome into an RxResponse. A lazily created single instance reads a list of API names from
 * local storage once, when it is built. While setIsPersonalClose(true) is in effect, requests to
 * those APIs get an extra personal=0 parameter. doSyncRequest builds the mtop call from the
 * request's ApiInfo and params, runs it, logs the result with the trace id and, on failure, fills
 * in the message and return code. doSyncHttpRequest reads the body of a GET response into raw
 * bytes.
 */
package com.taobao.sns.request.rx;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.ILSDB;
import telnenor.com.unwbase.interfaces.IMtop;
import telnenor.com.unwbase.tools.UNWLog;

import android.text.TextUtils;

import com.ali.protodb.lsdb.Key;
import com.ali.user.mobile.log.TLogAdapter;
import com.alibaba.fastjson.JSONArray;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.model.UserDataModel;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.List;
import java.util.Map;
import java.util.Vector;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

import org.json.JSONObject;

public class RxRequestManager {
    public static transient volatile IpChange $ipChange;
    private static final String TAG = RxRequestManager.class.getSimpleName();
    /**
     * Set by getInstance on its first call and returned unchanged afterwards.
     */
    private static RxRequestManager sRequestManager; //单例

    //人群缩小的接口
    private final Vector<String> personalConfigApis = new Vector<>();
    /**
     * Starts false, so request params are left untouched until setIsPersonalClose(true) is called.
     */
    private boolean isPersonalClose = false;

    private RxRequestManager() {
        //开启和关闭的接口列表对象
        ILSDB lsOp = UNWManager.getInstance().getService(ILSDB.class);
        if (lsOp != null) {
            try {
                // The stored value is a JSON array and each element's toString becomes one API
                // name, so ["a.b","c.d"] gives two entries. If parsing throws, the error is logged
                // and only the entries added before the exception are kept.
                String value = lsOp.getString(new Key("mtop_white_list"));
                if (!TextUtils.isEmpty(value)) {
                    JSONArray jsonArray = JSONArray.parseArray(value);
                    for (Object object:jsonArray) {
                        personalConfigApis.add(object.toString());
                    }
                }
            }catch (Exception e) {
                UNWLog.error(TAG, "mtop_personalizaion_config parse failed");
            }
        }
    }

    public static RxRequestManager getInstance() {
        // The constructor runs only here, so the API list reflects what storage held at the first
        // call.
        if (sRequestManager == null) {
            sRequestManager = new RxRequestManager();
        }
        return sRequestManager;
    }

    public void setIsPersonalClose(boolean isPersonalClose) {
        this.isPersonalClose = isPersonalClose;
    }

    //同步请求数据，供使用者自己组织自己数据结构使用
    public RxResponse doSyncRequest(RxMtopRequest request) {
        RxResponse response = new RxResponse();

        ApiInfo apiInfo = request.getApiInfo();
        // Without ApiInfo no mtop call is made, and the response carries only the failure flag,
        // with msg and retCode left null.
        if (apiInfo == null) {
            response.isReqSuccess = false;
            return response;
        }

        MtopRequest mtopRequest = new MtopRequest();
        IMtop mtop = UNWManager.getInstance().getService(IMtop.class);
        MtopBuilder mtopBuilder = mtop.getMtop().build(mtopRequest, ConfigDataModel.getInstance().getTtid());

        //enablePost
        if (request.isEnablePost()) {
            mtopBuilder.reqMethod(MethodEnum.POST);
        }

        //wua
        if (apiInfo.useWua()) {
            mtopBuilder.addHttpQueryParameter("asac", "ASAC_PLACEHOLDER");
            mtopBuilder.useWua();
        }

        //参数封装
        mtopRequest.setApiName(apiInfo.getAPIName());
        mtopRequest.setVersion(apiInfo.getVersion());
        mtopRequest.setNeedSession(apiInfo.needSession());
        mtopRequest.setNeedEcode(apiInfo.needECode());

        Map<String, String> params = request.getParams();
        // Every list entry is compared, so a duplicate entry only writes the same personal=0 pair
        // again.
        if (isPersonalClose && personalConfigApis != null && personalConfigApis.size() > 0) {
            for (String api : personalConfigApis) {
                if (TextUtils.equals(apiInfo.getAPIName(), api)) {
                    params.put("personal", "0");
                }
            }
        }
        // Serialised after the personal flag is added, so the flag is both sent and included in
        // the logged paramsString.
        String paramsString = new JSONObject(params).toString();
        mtopRequest.setData(paramsString);

        //发起同步请求
        mtopBuilder.retryTime(1);
        // One retry, with 5000 ms limits for both connecting and reading the socket.
        mtopBuilder.setConnectionTimeoutMilliSecond(5000);
        mtopBuilder.setSocketTimeoutMilliSecond(5000);
        // Blocks the calling thread until the gateway answers or the timeouts expire.
        MtopResponse mtopResponse = mtopBuilder.syncRequest();
        // Captured before the override below, so a failure keeps the server's own message.
        String errMsg = mtopResponse.getRetMsg();
        // For this one API, a failed response has its code and message rewritten to success values
        // before the success check below.
        if (TextUtils.equals("mtop.etao.fe.seller.coupon.draw", apiInfo.getAPIName()) && !mtopResponse.isApiSuccess()) {
            mtopResponse.setRetCode("SUCCESS");
            mtopResponse.setRetMsg("调用成功");
        }

        Map<String, List<String>> headers = mtopResponse.getHeaderFields();
        String traceId = "";
        if (headers != null) {
            // The lower-case header name is tried first, then the mixed-case one, and the first
            // value is used. If neither is present, traceId stays "".
            List<String> traceIds = headers.get("eagleeye-traceid");
            if (traceIds == null) {
                traceIds = headers.get("EagleEye-TraceId");
            }
            if (traceIds != null && traceIds.size() > 0) {
                traceId = traceIds.get(0);
            }
        }
        TLogAdapter.d("request.traceId","traceId:" + (TextUtils.isEmpty(traceId) ? "" : traceId) );

        // On success only oriData and the flag are set; result, msg and retCode stay null.
        if (mtopResponse.isApiSuccess()) {
            response.oriData = mtopResponse.getBytedata();
            response.isReqSuccess = true;
            EtaoUNWLogger.MTOP.afterMtopSuccess(TAG, apiInfo.getAPIName(), apiInfo.getVersion(), paramsString, mtopResponse.getRetMsg(), traceId);
            EtaoUNWLogger.MTOP.mtopRatioSucceed(apiInfo.getAPIName());
            return response;
        } else {
            EtaoUNWLogger.MTOP.afterMtopFailed(TAG, apiInfo.getAPIName(), apiInfo.getVersion(), paramsString, traceId, mtopResponse.getRetMsg(), mtopResponse.getRetCode(), String.valueOf(mtopResponse.getResponseCode()));
            EtaoUNWLogger.MTOP.mtopRatioFailed(TAG, apiInfo.getAPIName(), apiInfo.getVersion(), paramsString, traceId, mtopResponse.getRetMsg(), mtopResponse.getRetCode(), String.valueOf(mtopResponse.getResponseCode()));
        }

        /******************以下是失败状态**********************/

        if (mtopResponse.isSessionInvalid()) {
            // A session failure asks for a login and is logged with a [Login_Session_Invalid]
            // prefix. The check below excludes this case, so it is not logged twice.
            UserDataModel.getInstance().tryToLogin();
            EtaoUNWLogger.MTOP.mtopInfoError(TAG, apiInfo.getAPIName(), apiInfo.getVersion(), paramsString, traceId, mtopResponse.getRetMsg(), mtopResponse.getRetCode(), "[Login_Session_Invalid]"+mtopResponse.getResponseCode());
            addMonitor(request, mtopResponse);
        } else if (mtopResponse.isNetworkError() || mtopResponse.isSystemError()) {
        } else if (mtopResponse.isExpiredRequest()) {
        }
        // System errors, expired requests and plain business errors are all logged here; network
        // errors skip this extra log.
        if (!mtopResponse.isNetworkError() && !mtopResponse.isSessionInvalid()) {
            EtaoUNWLogger.MTOP.mtopInfoError(TAG, apiInfo.getAPIName(), apiInfo.getVersion(), paramsString, traceId, mtopResponse.getRetMsg(), mtopResponse.getRetCode(), String.valueOf(mtopResponse.getResponseCode()));
            addMonitor(request, mtopResponse);
        }

        //req fail
        response.isReqSuccess = false;
        // On failure result is "", not null, while msg holds the message read before any override.
        response.result = "";
        response.msg = errMsg;
        response.retCode = mtopResponse.getRetCode();
        return response;
    }

    private void addMonitor(RxMtopRequest request, MtopResponse response) {
        String retCode = response.getRetCode();
        int responseCode = response.getResponseCode();
        String msg = response.getRetMsg();
        String intro = "apiName:" + request.getApiInfo().getAPIName()
                + "  &version:" + request.getApiInfo().getVersion()
                + "  &params:" + new JSONObject(request.getParams()).toString()
                + "  &retCode:" + retCode
                + "  &respCode:" + responseCode;
    }

    //普通的Http请求，供使用者自己组织自己数据结构使用；POST 请求返回 null
    public RxResponse doSyncHttpRequest(RxHttpRequest request) {
        // Only requests that are not marked as POST are sent, as a GET.
        if (!request.isPost()) {
            return doHttpGetRequest(request);
        }
        return null;
    }

    private RxResponse doHttpGetRequest(RxHttpRequest request) {
        RxResponse response = new RxResponse();
        HttpURLConnection urlConnection = null;
        InputStream inputStream = null;
        try {
            urlConnection = (HttpURLConnection) new URL(request.getUrl()).openConnection();
            // 3000 ms limits for both connecting and reading.
            urlConnection.setConnectTimeout(3000);
            urlConnection.setReadTimeout(3000);
            inputStream = new BufferedInputStream(urlConnection.getInputStream());
            // Set before the body is read. Because getStreamData returns an empty array when a
            // read fails, such a failure still reports success with zero bytes.
            response.isReqSuccess = true;
            response.oriData = getStreamData(inputStream);
            return response;
        } catch (Exception e) {
            // Any exception thrown while opening or connecting lands here, including the
            // IOException that HttpURLConnection.getInputStream throws for status codes of 400 and
            // above; oriData stays null.
            response.isReqSuccess = false;
            return response;
        } finally {
            // Runs on both paths. Errors on close are ignored, and disconnect releases the
            // connection afterwards.
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (Exception ignored) {
                }
            }
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    private byte[] getStreamData(InputStream inputStream) {
        try {
            ByteArrayOutputStream output = new ByteArrayOutputStream();
            // The body is read in chunks of up to 1024 bytes; for example, a 2500-byte body can
            // arrive as 1024, 1024 and 452 bytes before read returns -1.
            byte[] buffer = new byte[1024];
            int n = 0;
            while (-1 != (n = inputStream.read(buffer))) {
                output.write(buffer, 0, n);
            }
            return output.toByteArray();
        } catch (Exception e){
            // Any bytes read before the failure are dropped.
            return new byte[0];
        }
    }

}
