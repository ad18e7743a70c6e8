/*
 * Sends mtop network requests for a caller and reports each result to a listener. startRequest
 * takes a snapshot of the request object in an AsyncTask, which builds the live biz headers from
 * TBLiveRuntime and sends the request synchronously on a background thread. Back on the main
 * thread, the task parses the response bytes into the given output class and calls onSuccess,
 * onSystemError or onError on this package's listener type; when monitoring is on, it also records
 * the API name and timing. startRequestbyMtopRequest instead goes through RemoteBusiness with the
 * other listener type and cancels any earlier RemoteBusiness request first.
 */
package com.taobao.android.interactive.sdk.business;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.taobao.android.interactive.sdk.core.TBLiveRuntime;
import com.taobao.android.interactive.utils.TaoLog;
import com.taobao.android.interactive.utils.TrackUtils;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;
import mtopsdk.mtop.util.MtopConvert;

/**
 * 类描述：基类 Business
 * <p>
 * 创建BaseDetailBusiness对象并调用startRequest()方法执行请求网络, 记得在Activity的destroy时销毁
 */

public class BaseDetailBusiness {

    private static final String TAG = "BaseDetailBusiness";
    private RemoteBusiness mRemoteBusiness;
    /**
     * Holds either the request object of startRequest or the MtopRequest of
     * startRequestbyMtopRequest, whichever ran last.
     */
    private IMTOPDataObject mRequestDo;
    /**
     * Listener for the startRequest path; each constructor sets only one of the two listener
     * fields.
     */
    protected IRemoteBaseListener mIRemoteListener;
    /**
     * Listener for the startRequestbyMtopRequest path, registered with RemoteBusiness as an
     * MtopListener.
     */
    protected com.taobao.tao.remotebusiness.IRemoteBaseListener mTaoIRemoteListener;

    private boolean mIsMonitor = false;

    /**
     * API name used as the monitoring key; it is resolved from the first monitored request and
     * reused for every later request of this object.
     */
    private String mMonitorPointer = null;

    /**
     * Start time read by onPostExecute to report duration; shared by all tasks of this object, so
     * it holds the time of the latest startRequest.
     */
    private long mCurrentTime;

    /**
     * Output class that a successful response body is parsed into.
     */
    private Class<?> mClassName;

    public BaseDetailBusiness(com.taobao.tao.remotebusiness.IRemoteBaseListener listener) {
        mTaoIRemoteListener = listener;
    }

    public BaseDetailBusiness(IRemoteBaseListener listener) {
        mIRemoteListener = listener;
    }

    public BaseDetailBusiness(IRemoteBaseListener listener, boolean isMonitor) {
        mIRemoteListener = listener;
        mIsMonitor = isMonitor;
    }

    public void startRequest(int what, IMTOPDataObject requestDo, Class<?> clz) {
        mRequestDo = requestDo;
        mClassName = clz;
        // If the request cannot be converted to an MtopRequest, monitoring is switched off for
        // this object for good.
        if (mIsMonitor && mMonitorPointer == null) {
            MtopRequest request = MtopConvert.inputDoToMtopRequest(mRequestDo);
            if (request != null) {
                mMonitorPointer = request.getApiName();
            } else {
                mIsMonitor = false;
            }

        }
        // The task copies mRequestDo when it is constructed, so a later startRequest call does not
        // change a request already in flight.
        RequestTask requestTask = new RequestTask();
        requestTask.execute();
        mCurrentTime = System.currentTimeMillis();
    }

    public IMTOPDataObject getRequest() {
        return mRequestDo;
    }

    // 请使用Activity/Fragment的onDestroy方法来销毁此对象，避免内存泄漏。
    public void destroy() {
        mIRemoteListener = null;
        mRequestDo = null;
        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
            mRemoteBusiness = null;
        }
        mTaoIRemoteListener = null;
    }

    /**
     * Sends through RemoteBusiness with the fixed bizcode header "TAOBAO" and biz id 59, first
     * cancelling any request this object started the same way.
     */
    public void startRequestbyMtopRequest(int what, MtopRequest request, Class<?> clz) {
        mRequestDo = request;

        if (mRemoteBusiness != null) {
            mRemoteBusiness.cancelRequest();
        }

        Map<String, String> headers = new HashMap<>();
        headers.put("x-m-biz-live-bizcode", "TAOBAO");

        mRemoteBusiness = (RemoteBusiness) ((MtopBuilder) RemoteBusiness.build(request)
                .registeListener((MtopListener) mTaoIRemoteListener))
                .reqContext(this)
                .setBizId(59)
                .headers(headers);
        mRemoteBusiness.startRequest(what, clz);
    }


    class RequestTask extends AsyncTask<Void, Void, MtopResponse> {

        /**
         * The initializer runs on the calling thread when the task is created, before
         * doInBackground starts.
         */
        private final IMTOPDataObject mTaskRequestDo = mRequestDo;

        @Override
        protected MtopResponse doInBackground(Void... params) {
            // Each header is added only when its TBLiveRuntime value is non-empty.
            Map<String, String> headers = new HashMap<>();
            if (!TextUtils.isEmpty(TBLiveRuntime.getInstance().getBizCode()))
                headers.put("x-m-biz-live-bizcode", TBLiveRuntime.getInstance().getBizCode());
            if (!TextUtils.isEmpty(TBLiveRuntime.getInstance().getToken()))
                headers.put("x-m-biz-live-biztoken", TBLiveRuntime.getInstance().getToken());

            mtopsdk.mtop.intf.Mtop mtop = Mtop.instance(TBLiveRuntime.getInstance().getApplication());
            mtopsdk.mtop.intf.MtopBuilder requestBuilder =
                    mtop.build(mTaskRequestDo, "").setBizId(59).headers(headers);
            // syncRequest blocks until the response arrives, which is acceptable only because this
            // runs off the main thread.
            MtopResponse response = requestBuilder.syncRequest();
            return response;
        }

        @Override
        protected void onPostExecute(MtopResponse response) {
            // A null response counts as an error: monitoring records code "0", and onError
            // receives a null response.
            if (response == null) {
                if (mIsMonitor) {
                    long failTime = System.currentTimeMillis();
                    TrackUtils.requestFail(mMonitorPointer, mCurrentTime, failTime, "0",
                            "response is null");
                }
                if(mIRemoteListener != null)
                    mIRemoteListener.onError(0, null, BaseDetailBusiness.this);

                return;
            }
            if (response.isApiSuccess()) {
                TaoLog.Logi(TAG, "isApiSuccess-----");
                // The raw bytes are parsed into mClassName before monitoring and the success
                // callback run, so the listener receives the typed object.
                BaseOutDo baseOutDo = MtopConvert.jsonToOutputDO(response.getBytedata(), mClassName);
                if (mIsMonitor) {
                    long requestReturnTime = System.currentTimeMillis();
                    TrackUtils.requestSuccess(mMonitorPointer, mCurrentTime, requestReturnTime);
                }
                if(mIRemoteListener != null)
                    mIRemoteListener.onSuccess(0, response, baseOutDo, BaseDetailBusiness.this);
            } else {
                if (mIsMonitor) {
                    long failTime = System.currentTimeMillis();
                    TrackUtils.requestFail(mMonitorPointer, mCurrentTime, failTime, response.getRetCode(), response.getRetMsg());
                }
                // Session-invalid responses and the listed system, network, expiry, 41x, lock and
                // SDK failures go to onSystemError; any other API failure goes to onError. Every
                // callback on this path passes 0 as the first argument.
                if(response.isSessionInvalid()) {
                    TaoLog.Logi(TAG, "isApiFail-----");
                    if(mIRemoteListener != null)
                        mIRemoteListener.onSystemError(0, response, BaseDetailBusiness.this);
                }else if (response.isSystemError() || response.isNetworkError() || response.isExpiredRequest()
                        || response.is41XResult() || response.isApiLockedResult() || response.isMtopSdkError()) {
                    TaoLog.Logi(TAG, "isApiFail-----");
                    if(mIRemoteListener != null)
                        mIRemoteListener.onSystemError(0, response, BaseDetailBusiness.this);
                } else {
                    TaoLog.Logi(TAG, "isApiFail-----");
                    if(mIRemoteListener != null)
                        mIRemoteListener.onError(0, response, BaseDetailBusiness.this);
                }
            }
        }
    }

}
