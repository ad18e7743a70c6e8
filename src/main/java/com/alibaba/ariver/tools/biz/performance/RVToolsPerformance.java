/*
 * Reports the mini program's T2 startup time to the tools server, at most once until the static
 * flag is cleared. reportT2IfNeeded sets the flag and registers a fresh instance as a page
 * performance callback with the helper. When data arrives, onReceiveUcPerformanceData subtracts
 * the tools' own init time from T2 and sends a T2 message, either straight over the WebSocket or
 * through the manager's dispatch. onError clears the flag so a later call can try again, and
 * resetReportT2Status clears it explicitly.
 */
package com.alibaba.ariver.tools.biz.performance;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 小程序工具的性能统计
 */
@Keep
public class RVToolsPerformance implements RVToolsPerformanceHelper.PagePerformanceCallback {

    private static final String LOG_TAG = "RVTools_RVToolsPerformance";

    /**
     * 是否已经上报T2了
     */
    private static final AtomicBoolean sHasReportT2 = new AtomicBoolean(false);

    /**
     * Chooses the send path for this instance: direct WebSocket send when true, manager dispatch
     * otherwise.
     */
    private boolean mSendMsgInCurrentThread = false;

    //重置上报T2的状态
    public static void resetReportT2Status() {
        // Lets the next reportT2IfNeeded call register a callback again.
        setHasReportT2(false);
    }

    /**
     * 获取是否已经上报T2了
     *
     * @return
     */
    private static boolean hasReportT2() {
        return sHasReportT2.get();
    }

    /**
     * 设置是否已经上报T2
     *
     * @param hasReport
     */
    private static void setHasReportT2(boolean hasReport) {
        sHasReportT2.set(hasReport);
    }

    /**
     * Returns this so it can be chained after construction.
     */
    public RVToolsPerformance setSendMsgInCurrentThread(boolean sendMsgInCurrentThread) {
        this.mSendMsgInCurrentThread = sendMsgInCurrentThread;
        return this;
    }

    public static void reportT2IfNeeded(boolean sendMsgInCurrentThread) {
        if (hasReportT2()) {
            RVLogger.d(LOG_TAG, "has report t2, just return");
            return;
        }
        // The flag is set before registering so repeat calls made while data is pending return
        // early. If the helper returns early (null page or outside the wallet), no callback fires
        // and the flag stays set until reset.
        setHasReportT2(true);
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // A new instance per report, so the send-path choice belongs to that report only.
        RVToolsPerformance performance = new RVToolsPerformance();
        if (sendMsgInCurrentThread) {
            performance.setSendMsgInCurrentThread(true);
        }
        RVToolsPerformanceHelper.registerPagePerformanceCallback(toolsManager.getCurrentPage(), performance);
    }

    /**
     * 判断需不需要上报T2，如果需要，则上报
     */
    public static void reportT2IfNeeded() {
        reportT2IfNeeded(false);
    }

    /**
     * 解析到T2的性能数据
     *
     * @param page
     * @param t2
     * @param ucData
     */
    @Override
    public void onReceiveUcPerformanceData(Page page, long t2, Map<String, String> ucData) {
        //离线模式不上传
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // In offline mode nothing is sent, and the flag stays set.
        if (!toolsManager.getContext().isNetWorkMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }
        String pageUrl = RVToolsCommonUtil.getPageUrl(page);
        // -1 marks a missing value; only a positive init time is subtracted. E.g. t2 1500 and init
        // 300 report 1200, while a missing init time reports 1500.
        long toolsInitCostTime = getToolsInitCostTime(toolsManager, -1);
        // 扣除工具初始化耗时
        long reportT2 = toolsInitCostTime > 0 ? (t2 - toolsInitCostTime) : t2;
        JSONObject toolsT2 = new JSONObject();
        toolsT2.put("t2", reportT2);
        toolsT2.put("pageUrl", pageUrl);
        OperationRequest request = OperationRequest.obtain(MessageType.T2, toolsT2);
        String requestJson = request.toJSONString();
        RVLogger.d(LOG_TAG, "onReceiveUcPerformanceData: " + requestJson);
        if (mSendMsgInCurrentThread) {
            WebSocketWrapper webSocketWrapper = toolsManager.getWebSocketWrapper();
            // Send failures are logged and not rethrown, and the flag is not reset.
            try {
                RVLogger.d(LOG_TAG, "send msg in current thread");
                webSocketWrapper.sendMessage(requestJson);
            } catch (Throwable throwable) {
                RVLogger.e(LOG_TAG, "send msg in current thread, but found error", throwable);
            }
        } else {
            toolsManager.dispatchOperationMessage(request);
        }
    }

    /**
     * Clearing the flag lets a later reportT2IfNeeded try again.
     */
    @Override
    public void onError(Throwable error) {
        //获取性能数据出错，则重置相关状态
        setHasReportT2(false);
    }

    /**
     * 从启动参数中读取小程序工具的初始化耗时
     *
     * @param toolsManager
     * @param defValue
     * @return
     */
    private long getToolsInitCostTime(RVToolsManager toolsManager, long defValue) {
        try {
            // A missing key yields defValue, and any exception, e.g. from a null bundle, falls
            // back to defValue as well.
            return toolsManager.getContext().getStartClientBundle().startParams.getLong("RVToolsInitCostTime", defValue);
        } catch (Throwable throwable) {
            RVLogger.e(LOG_TAG, "getToolsInitCostTime found exception", throwable);
        }
        return defValue;
    }
}
