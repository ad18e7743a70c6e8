/*
 * Sends cube-framework requests over MTOP. doSyncRequest merges a request's query and post
 * parameters into one JSON body, builds a synchronous MTOP call from the request's ApiInfo, and
 * then either parses the returned body or stores a FailData chosen by the kind of response.
 * sendRequest runs this on a small background executor, while requestSync runs it on the calling
 * thread. Both then pass the result to the request's success or fail callback. onRequestFail turns
 * a FailData into an error-message or need-login event and posts it, and createProxyForRequest
 * picks this proxy for ISRequest objects that carry an ApiInfo.
 */
package com.taobao.sns.request;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IAppEnvironment;
import telnenor.com.unwbase.interfaces.IMtop;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.os.Build;
import android.text.TextUtils;

import com.taobao.sns.event.ErrorMessageDataEvent;
import com.taobao.sns.event.NeedLoginDataEvent;
import com.taobao.sns.model.ConfigDataModel;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.usertrack.EtaoUNWLogger;

import in.srain.cube.concurrent.SimpleExecutor;
import in.srain.cube.concurrent.SimpleTask;
import in.srain.cube.request.DefaultRequestProxy;
import in.srain.cube.request.FailData;
import in.srain.cube.request.IRequest;
import in.srain.cube.request.IRequestProxy;
import in.srain.cube.request.JsonData;
import in.srain.cube.request.RequestBase;
import in.srain.cube.request.RequestData;
import in.srain.cube.request.RequestProxyFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

import org.json.JSONObject;

public class ISRequestProxy implements IRequestProxy, RequestProxyFactory {
    private static final String LOG_TAG = "is-request";

    public static final int RESULT_OK = 0;
    /**
     * 通用错误，其实就是错误信息
     */
    public static final int ERROR_GENERAL_ERROR = 11;
    /**
     * 需要登录
     */
    public static final int ERROR_NEED_LOGIN = 10;
    /**
     * 与服务器通信异常
     */
    public static final int ERROR_MTOP_ERROR = 13;
    /**
     * 未知的返回值
     */
    public static final int ERROR_UNKNOWN_RET_CODE = 12;

    /**
     * Created on the first getInstance call and shared by every later call; createProxyForRequest
     * hands out this same instance.
     */
    private static ISRequestProxy sInstance;
    private Context mContext;

    /**
     * Filled by initiate with app version code, version name, platform and SDK level, but only
     * when package info is available; otherwise it stays empty.
     */
    private static HashMap<String, String> mBaseParams;

    /**
     * Runs the background half of every sendRequest call.
     */
    private SimpleExecutor mSimpleExecutor = SimpleExecutor.create("ishare-request-", 2, 4);

    private static String TAG = ISRequestProxy.class.getSimpleName();

    private ISRequestProxy() {
    }

    public static ISRequestProxy getInstance() {
        if (sInstance == null) {
            sInstance = new ISRequestProxy();
        }
        return sInstance;
    }

    /**
     * Records timestamps of the request phases in non-production builds.
     */
    public static class Profiler {
        /**
         * Stays null unless the request is an ISRequest; then it holds the API name followed by
         * the request data.
         */
        private String mTag = null;
        private long mStart;
        private long mAfterInit;
        private long mAfterNetRequest;
        private long mAfterDispatch;

        /**
         * Private, so profilers are only created inside doSyncRequest.
         */
        private Profiler(IRequest request) {
            if (request instanceof ISRequest) {
                mTag = ((ISRequest) request).getApiInfo().getAPIName() + " " + request.getRequestData();
            }
        }

        public void start() {
            mStart = System.currentTimeMillis();
        }

        public void afterInit() {
            mAfterInit = System.currentTimeMillis();
        }

        public void afterNetRequest() {
            mAfterNetRequest = System.currentTimeMillis();
        }

        public void afterDispatch() {
            mAfterDispatch = System.currentTimeMillis();
        }

        public void dump() {
        }
    }

    /**
     * Blocks on the network call. Returns the parsed result when the API succeeds; otherwise
     * returns null and, for the failure kinds it recognises, leaves a FailData on the request for
     * the fail callback to read.
     */
    public static <T> T doSyncRequest(IRequest<T> request) {
        Profiler profiler = null;
        // A profiler exists only outside production, so every profiler call below is null-guarded.
        if (!UNWManager.getInstance().getService(IAppEnvironment.class).isProd()) {
            profiler = new Profiler(request);
        }
        if (profiler != null) {
            profiler.start();
        }

        RequestData requestData = request.getRequestData();
        HashMap<String, Object> requestParam = new HashMap<>();
        HashMap<String, Object> queryData = requestData.getQueryData();
        HashMap<String, Object> postData = requestData.getPostData();

        if (queryData != null) {
            requestParam.putAll(queryData);
        }

        // Post data is merged after query data, so on a duplicate key the post value wins: query
        // {page:1} plus post {page:2} gives the body {"page":2}.
        if (postData != null) {
            requestParam.putAll(postData);
        }

        MtopRequest mtopRequest = new MtopRequest();

        // The TTID comes from ConfigDataModel; API name, version, flags and data are set on
        // mtopRequest after this build call.
        MtopBuilder mtopBuilder = UNWManager.getInstance().getService(IMtop.class).getMtop().build(mtopRequest, ConfigDataModel.getInstance().getTtid());

        if (requestData.shouldPost()) {
            mtopBuilder.reqMethod(MethodEnum.POST);
        }

        // Stays null for requests that are not ISRequest; no API name or version is set then, and
        // success and failure logging is skipped.
        ApiInfo apiInfo = null;
        if (request instanceof ISRequest) {
            apiInfo = ((ISRequest) request).getApiInfo();
            mtopRequest.setApiName(apiInfo.getAPIName());
            mtopRequest.setVersion(apiInfo.getVersion());
            mtopRequest.setNeedSession(apiInfo.needSession());
            mtopRequest.setNeedEcode(apiInfo.needECode());
            if (apiInfo.useWua()) {
                mtopBuilder.useWua();
            }
        }
        String paramsJson = new JSONObject(requestParam).toString();
        mtopRequest.setData(paramsJson);
        // One retry, with 10 000 ms connection and socket timeouts.
        mtopBuilder.retryTime(1);
        mtopBuilder.setConnectionTimeoutMilliSecond(10 * 1000);
        mtopBuilder.setSocketTimeoutMilliSecond(10 * 1000);

        if (profiler != null) {
            profiler.afterInit();
        }

        MtopResponse response = mtopBuilder.syncRequest();
        if (profiler != null) {
            profiler.afterNetRequest();
        }

        // The response's retMsg, reused below as the text of custom error messages.
        String eagleId = response.getRetMsg();

        T data = null;

        Map<String, List<String>> headerFields = response.getHeaderFields();
        // Defaults to empty. The lowercase header name is tried before the mixed-case one, and
        // only the first value is used.
        String traceId = "";
        if (headerFields != null) {
            List<String> traceIdlist = headerFields.get("eagleeye-traceid");
            if (traceIdlist == null) {
                traceIdlist = headerFields.get("EagleEye-TraceId");
            }
            if (traceIdlist != null && traceIdlist.size() > 0) {
                traceId = traceIdlist.get(0);
            }
        }

        if (response.isApiSuccess()) {
            byte[] bytedata = response.getBytedata();
            // Decodes the body with the platform default charset before the request parses it.
            String inString = new String(bytedata);
            data = request.onDataFromServer(inString);
            if (apiInfo != null) {
                EtaoUNWLogger.MTOP.afterMtopSuccess(TAG, apiInfo.getAPIName(), apiInfo
                        .getVersion(), paramsJson, response.getRetMsg(), traceId);
                EtaoUNWLogger.MTOP.mtopRatioSucceed(apiInfo.getAPIName());
            }
        } else {
            // Checked in order: an invalid session gives ERROR_NEED_LOGIN, then network errors,
            // then system or expired errors give ERROR_MTOP_ERROR, then any non-empty retMsg also
            // gives ERROR_MTOP_ERROR.
            if (response.isSessionInvalid()) {
                request.setFailData(FailData.customizedError(request, ISRequestProxy.ERROR_NEED_LOGIN, eagleId));
                monitorFailed(apiInfo, paramsJson, traceId, response);
            } else if (response.isNetworkError()) {
                request.setFailData(FailData.networkError(request));
                monitorFailed(apiInfo, paramsJson, traceId, response);
            } else if (response.isSystemError() || response.isExpiredRequest()) {
                request.setFailData(FailData.customizedError(request, ISRequestProxy.ERROR_MTOP_ERROR, eagleId));
                monitorFailed(apiInfo, paramsJson, traceId, response);
            } else if (!TextUtils.isEmpty(eagleId)) {
                // Outside production the server message gets a visible prefix.
                if (!UNWManager.getInstance().getService(IAppEnvironment.class).isProd()) {
                    eagleId = "[服务器返回错误信息]" + eagleId;
                }
                request.setFailData(FailData.customizedError(request, ISRequestProxy.ERROR_MTOP_ERROR, eagleId));
                monitorFailed(apiInfo, paramsJson, traceId, response);
            }
        }

        if (profiler != null) {
            profiler.afterDispatch();
            profiler.dump();
        }
        return data;
    }

    /**
     * Does nothing without apiInfo or a response. Exceptions from the loggers are caught and
     * reported as a custom UT event, so logging cannot throw into request handling.
     */
    private static void monitorFailed(ApiInfo apiInfo, String paramsJson, String traceId, MtopResponse response) {
        if (apiInfo == null || response == null) {
            return;
        }

        try {
            EtaoUNWLogger.MTOP.afterMtopFailed(TAG, apiInfo
                    .getAPIName(), apiInfo.getVersion(), paramsJson, traceId, response
                    .getRetMsg(), response.getRetCode(), String
                    .valueOf(response.getResponseCode()));

            EtaoUNWLogger.MTOP.mtopRatioFailed(TAG, apiInfo
                            .getAPIName(), apiInfo.getVersion(), paramsJson, traceId,
                    response.getRetMsg(), response.getRetCode(), String
                            .valueOf(response.getResponseCode()));
        } catch (Exception e) {
            AutoUserTrack.sendCustomUT("ISRequestProxy_crash", "monitorFailed_crash");
        }
    }

    /**
     * Error types 0 to 3 become ErrorMessageDataEvent objects with fixed or derived tips; type 3
     * appends the failure data as a string. Any other type goes to processCustomizedError.
     */
    public static Object eventFromFailData(FailData data) {
        if (data == null) {
            return null;
        }

        int errorType = data.getErrorType();
        // The tag of the originating request is carried on the created event.
        String tag = data.getRequest().getRequestData().getTag();

        switch (errorType) {
            case 0:
                return createErrorMessage(data, tag, "未知错误");
            case 1:
                return createErrorMessage(data, tag, "url错误");
            case 2:
                return createErrorMessage(data, tag, ErrorMessageDataEvent.getNetErrorTip());
            case 3:
                return createErrorMessage(data, tag, "接口调用失败" + data.getData(String.class));
            default:
                // handle the customized error type
                return processCustomizedError(data);
        }
    }

    private static ErrorMessageDataEvent createErrorMessage(FailData data, String tag, String errorTip) {
        return new ErrorMessageDataEvent(data, tag, errorTip);
    }

    /**
     * Codes 11 and 13 use the stored string as the tip, code 10 becomes a NeedLoginDataEvent
     * without a tag, and code 12 gets a fixed tip. Any other code returns null, which
     * onRequestFail ignores.
     */
    private static Object processCustomizedError(FailData data) {
        String tag = data.getRequest().getRequestData().getTag();
        switch (data.getCustomErrorType()) {
            case ERROR_GENERAL_ERROR:
                return createErrorMessage(data, tag, data.getData(String.class));
            case ERROR_MTOP_ERROR:
                return createErrorMessage(data, tag, data.getData(String.class));
            case ERROR_NEED_LOGIN:
                return new NeedLoginDataEvent();
            case ERROR_UNKNOWN_RET_CODE:
                return createErrorMessage(data, tag, "未知接口返回值");
            default:
                return null;
        }
    }

    @Override
    public <T> T requestSync(final IRequest<T> request) {
        final T data = doSyncRequest(request);
        SimpleTask.post(new Runnable() {
            @Override
            public void run() {
                // A null result counts as failure, including a successful response whose parse
                // returned null.
                if (data == null) {
                    request.onRequestFail(request.getFailData());
                } else {
                    request.onRequestSuccess(data);
                }

            }
        });
        return data;
    }

    @Override
    public <T> void sendRequest(IRequest<T> request) {
        // Asynchronous path: the fetch runs on mSimpleExecutor and callbacks fire when the task
        // finishes.
        DoRequestTask<T> doRequestTask = new DoRequestTask<>(request);
        mSimpleExecutor.execute(doRequestTask);
    }

    /**
     * doInBackground stores the result and onFinish dispatches it, choosing between success and
     * failure by mData alone.
     */
    public static class DoRequestTask<T> extends SimpleTask {

        private T mData;
        private IRequest<T> mRequest;

        private DoRequestTask(IRequest<T> request) {
            mRequest = request;
        }

        @Override
        public void doInBackground() {
            mData = doSyncRequest(mRequest);
        }

        @Override
        public void onFinish(boolean success) {
            if (mData == null) {
                mRequest.onRequestFail(mRequest.getFailData());
            } else {
                mRequest.onRequestSuccess(mData);
            }
        }
    }

    @Override
    public void onRequestFail(RequestBase requestBase, FailData data) {
        if (data == null) {
            return;
        }
        Object event = eventFromFailData(data);

        if (event instanceof ErrorMessageDataEvent) {
            ((ErrorMessageDataEvent) event).post();
        } else if (event instanceof NeedLoginDataEvent) {
            ((NeedLoginDataEvent) event).post();
        }
    }

    @Override
    public JsonData processOriginDataFromServer(RequestBase requestBase, JsonData data) {
        if (data == null || data.length() == 0) {
            requestBase.setFailData(FailData.dataFormatError(requestBase, null));
            return null;
        }

        JsonData dataField = data.optJson("data");
        if (dataField.optInt("rel", 0) == 0) {
            return data;
        } else {
            requestBase.setFailData(FailData.customizedError(requestBase, ERROR_UNKNOWN_RET_CODE, null));
            return null;
        }
    }

    /**
     * Replaces the base parameters on each call and leaves the map empty when ConfigDataModel has
     * no package info.
     */
    public void initiate(Context context) {
        mContext = context;
        mBaseParams = new HashMap<>();
        PackageInfo packageInfo = ConfigDataModel.getInstance().getPackageInfo();
        if (packageInfo != null) {
            mBaseParams.put("v", String.valueOf(packageInfo.versionCode));
            mBaseParams.put("vn", packageInfo.versionName);
            mBaseParams.put("c", "android");
            mBaseParams.put("cv", String.valueOf(Build.VERSION.SDK_INT));
        }
    }

    @Override
    public IRequestProxy createProxyForRequest(IRequest iRequest) {
        if (iRequest instanceof ISRequest) {
            ApiInfo apiInfo = ((ISRequest) iRequest).getApiInfo();
            if (apiInfo == null) {
                return DefaultRequestProxy.getInstance();
            }

            return ISRequestProxy.getInstance();
        }
        return null;
    }

    @Override
    public void prepareRequest(RequestBase requestBase) {
    }
}
