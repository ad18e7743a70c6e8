/*
 * Sends the asynchronous request for the item detail main data through the builder-based client of
 * the superclass and routes the reply. The constructor starts an APM trace and, through a static
 * flag, tags the first request in the process with biz id 9999 and later ones with 9998. execute
 * starts load-time and APM timing; onSuccess ends them, records network stats, decodes the body to
 * a string and passes it to a request-recording helper. It then hands the body to the listener,
 * or, when the listener is gone, may switch the activity to its error view. Switches decide how
 * much of the response is logged.
 */
package com.taobao.android.detail.wrapper.ext.request.client;

import android.app.Activity;
import android.content.Context;
import android.taobao.mulitenv.EnvironmentSwitcher;
import android.view.View;

import com.taobao.android.detail.core.detail.controller.DetailController;
import com.taobao.android.detail.core.detail.profile.UmbrellaMonitor;
import com.taobao.android.detail.core.detail.utils.SwitchConfig;
import com.taobao.android.detail.core.request.MtopBuilderRequestClient;
import com.taobao.android.detail.core.request.MtopRequestListener;
import com.taobao.android.detail.core.request.main.MainRequestParams;
import com.taobao.android.detail.core.utils.DetailPerfSwitch;
import com.taobao.android.detail.core.utils.DetailTLog;
import com.taobao.android.detail.core.utils.MonitorUtils;
import com.taobao.android.detail.core.utils.tstudio.TStudioHelper;
import com.taobao.android.detail.datasdk.protocol.utils.CommonUtils;
import com.taobao.android.detail.datasdk.protocol.utils.UmbrellaPerformanceUtils;
import com.taobao.android.detail.datasdk.utils.ApmUtils;
import com.taobao.android.detail.datasdk.utils.SDKPerfMonitor;
import com.taobao.android.detail.sdk.utils.ApmTracker;
import com.taobao.android.detail.wrapper.activity.DetailActivity;
import com.taobao.android.trade.boost.annotations.MtopParams;
import com.taobao.tao.log.TLog;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * 关联详情sdk异步获取主接口信息的实现类.
 */
public class OptimizeMainRequestClient extends MtopBuilderRequestClient<MainRequestParams, String> {

    /**
     * Used for performance monitoring and, when it is an activity, to reach its controller in
     * onSuccess.
     */
    protected Context mContext;
    /** 主接口的apiName，使用必须不为空 */
    private static final String API_NAME = "mtop.taobao.detail.getDetail";
    /** 主接口的API版本，使用必须不为空 */
    private static final String API_VERSION = "6.0";
    private static final String TAG = "MainRequestClient";
    /**
     * Constant true, so the network debug lines are written whenever stats are present.
     */
    private static final boolean DEBUG = true;

    private MainRequestParams mMainRequestParams;

    private static final String TEXT_BUILDER_REQUEST_SUCCESS_ERROR_CODE = "builder_request_success";
    private static final String TEXT_BUILDER_REQUEST_SUCCESS_ERROR_MESSAGE = "builder请求成功";

    private static final String TEXT_RESPONSE = "response";
    /**
     * Static, so it is shared by all instances in the process and is true only until the first
     * constructor runs.
     */
    private static boolean mIsFirstBoot = true;

    /**
     * 构造主接口异步请求对象
     *
     * @param context         需要一个上下文对象,请尽量使用详情传递进来的context对象
     * @param mainRequest     commit参数对象
     * @param traceId         追踪id
     * @param requestListener 异步请求监听器
     */
    public OptimizeMainRequestClient(final Context context, final MainRequestParams mainRequest, final String traceId,
        final MtopRequestListener<String> requestListener) {
        super(context, mainRequest, traceId, requestListener);
        this.mMainRequestParams = mainRequest;
        mContext = context;
        // This trace is closed in onSuccess only when network stats are present.
        ApmTracker.apmMtopStartTrace();
        // The first client built in the process gets biz id 9999, and every later one gets 9998.
        if (mIsFirstBoot) {
            mtopBuilder.setBizId(9999);

        } else {
            mtopBuilder.setBizId(9998);

        }
        mIsFirstBoot = false;
    }

    @Override
    protected String getUnitStrategy() {
        // Sends the request with the trade unit strategy.
        return MtopParams.UnitStrategy.UNIT_TRADE.toString();
    }

    @Override
    public void execute() {
        super.execute();
        // Paired with watchOnLoadTimeEnd in onSuccess under the same key "mMtop".
        SDKPerfMonitor.watchOnLoadTimeBegin(mContext, "mMtop", "主接口Mtop时间");
        ApmUtils.apmMtopStartTrace();
    }

    @Override
    public void onSuccess(final MtopResponse mtopResponseRef) {
        SDKPerfMonitor.watchOnLoadTimeEnd(mContext, "mMtop");
        // Stats are recorded, and the APM trace ended, only when the response, its stat object and
        // its network stats are all non-null.
        if (mtopResponseRef != null &&
            mtopResponseRef.getMtopStat() != null &&
            mtopResponseRef.getMtopStat().getNetworkStats() != null) {
            String mtopStatsMsg = mtopResponseRef.getMtopStat().getNetworkStats().toString();

            String networkDetail = mtopResponseRef.getMtopStat().toString();

            ApmTracker.apmAttrTrace("network_detail", networkDetail);

            ApmTracker.apmAttrTrace("mtop_detail", mtopStatsMsg);
            ApmTracker.apmMtopEndTrace();
            UmbrellaPerformanceUtils.postAppendTraceData("netWork", networkDetail);
            if (DEBUG) {
                if (mtopResponseRef != null && mtopResponseRef.getHeaderFields() != null) {
                    DetailTLog.d(TAG, "network_headers" + mtopResponseRef.getHeaderFields().toString());
                }
                DetailTLog.d(TAG, "network_detail" + networkDetail);
                DetailTLog.d(TAG, "mtop_detail" + mtopStatsMsg);
                DetailTLog.d(TAG, "mtop end");

            }
        }

        final byte[] resultBytes = mtopResponseRef.getBytedata();
        // The body is decoded with the platform default charset; a missing body gives null, which
        // is routed to onFailure below.
        final String resultStr = resultBytes != null ? new String(mtopResponseRef.getBytedata()) : null;

        //TStudio接口录制
        try {
            // Any failure while recording is swallowed, so it never affects delivery to the
            // listener.
            Map<String, Object> extraParams = new HashMap<String, Object>();
            extraParams.put("env", EnvironmentSwitcher.getCurrentEnvIndex());
            extraParams.put("useId", CommonUtils.getLogin().getUserId());

            TStudioHelper.getInstance().sendRequestMsg(
                    extraParams,
                    getApiName(), getApiVersion(), mParams != null ? mParams.toMap() : null,
                    resultStr);
        } catch (Throwable error) {
        }

        boolean hasRef = false;
        // The listener is held through a reference that may already be cleared, so it is read once
        // into a local.
        final MtopRequestListener<String> requestListener = mRequestListenerRef.get();
        if (requestListener != null) {
            hasRef = true;
            // A null body counts as failure even though the transport call succeeded.
            if (resultStr == null) {
                requestListener.onFailure(mtopResponseRef);
            } else {
                requestListener.onSuccess(resultStr);
            }
        } else {
            // With no listener, a locked-API, network-error or 41x response hides the page content
            // and shows the error container, posted to the activity's handler.
            if (mContext != null && mContext instanceof Activity) {
                final DetailController controller = ((DetailActivity)mContext).getController();
                if (controller != null && mtopResponseRef != null
                    && (mtopResponseRef.isApiLockedResult() || mtopResponseRef.isNetworkError() || mtopResponseRef
                    .is41XResult())) {
                    ((DetailActivity)mContext).getHandler().post(new Runnable() {

                        @Override
                        public void run() {
                            controller.getPageContentView().setVisibility(View.GONE);
                            controller.getErrorViewContainer().setVisibility(View.VISIBLE);
                        }
                    });
                }
            }

            DetailTLog.d(TAG, "mRequestListenerRef == null");
            UmbrellaMonitor.commonException(mContext, new Throwable("mRequestListenerRef == null"));
        }

        // Records whether the result reached a listener or the listener had been released.
        MonitorUtils.mtopExecutedTrackWithApmGodEye("finishedSuccess", hasRef ? "hasRef" : "refDealloc");

        // Headers and the full body go to TLog unless the switch turns this off.
        if (!SwitchConfig.closeMainDetailDataTlog) {
            /**日志打印开关**/
            if (mtopResponseRef != null && mtopResponseRef.getHeaderFields() != null) {
                TLog.loge("item-detail-response-headers", mtopResponseRef.getHeaderFields().toString());
            }
            TLog.loge("item-detail-response", resultStr);
        }

        // When log optimization is off, every success is also reported on the error channel with
        // the whole response attached.
        if (!DetailPerfSwitch.isLogOptimize()) {
            Map<String, Object> errorExtraData = new HashMap<String, Object>();
            errorExtraData.put(TEXT_RESPONSE, mtopResponseRef);
            UmbrellaMonitor.logError(mContext, "detaolRequestChange",
                TEXT_BUILDER_REQUEST_SUCCESS_ERROR_CODE,
                TEXT_BUILDER_REQUEST_SUCCESS_ERROR_MESSAGE, errorExtraData);
        }
    }

    @Override
    protected String getApiName() {
        return API_NAME;

    }

    @Override
    protected String getApiVersion() {
        return API_VERSION;
    }
}
