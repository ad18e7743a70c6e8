/*
 * Sends blank-screen detections to the tools server as BLANK_SCREEN operation messages when the
 * tools have run and are in network mode. The message body carries the page URL and the detection
 * details received from the blank-screen callback. Two static helpers add or remove a start
 * parameter flag on an App.
 */
package com.alibaba.ariver.tools.extension;

import androidx.annotation.Keep;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.app.api.point.error.BlankScreenPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.fastjson.JSONObject;

@Keep
public class RVToolsBlankScreenExtension implements BlankScreenPoint {

    private static final String LOG_TAG = "RVTools_RVToolsBlankScreenExtension";

    /**
     * Stores "YES" under RVToolsDispatchBlankScreenEvent in the app's start params;
     * disableBlankScreenDetect removes that key again.
     */
    public static void enableBlankScreenDetect(App app) {
        app.getStartParams().putString("RVToolsDispatchBlankScreenEvent", "YES");
    }

    public static void disableBlankScreenDetect(App app) {
        app.getStartParams().remove("RVToolsDispatchBlankScreenEvent");
    }

    @Override
    public void onBlankScreen(Page page, JSONObject extraInfo) {
        if (!RVTools.hasRun()) {
            RVLogger.d(LOG_TAG, "tools not run");
            return;
        }

        // A null or empty detail object produces no report.
        if (extraInfo == null || extraInfo.isEmpty()) {
            RVLogger.d(LOG_TAG, "empty extra info");
            return;
        }

        RVLogger.d(LOG_TAG, "extraInfo" + extraInfo.toString());

        // The manager is used without a null check, unlike in the app lifecycle extension.
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);

        //只有网络模式下才上报给服务器
        if (!toolsManager.getContext().isNetWorkMode()) {
            RVLogger.d(LOG_TAG, "offline mode, not upload");
            return;
        }

        // Body fields: "page" holds the URL derived from the page, and "blankScreenDetail" holds
        // the extraInfo object unchanged.
        JSONObject msgBody = new JSONObject();
        msgBody.put("page", RVToolsCommonUtil.getPageUrl(page));
        msgBody.put("blankScreenDetail", extraInfo);
        // The request is built from the message type and body, then passed to the manager to
        // dispatch.
        OperationRequest blankScreenRequest = OperationRequest.obtain(MessageType.BLANK_SCREEN, msgBody);
        RVLogger.d(LOG_TAG, "blank screen msg: " + blankScreenRequest.toJSONString());
        toolsManager.dispatchOperationMessage(blankScreenRequest);
    }

    @Override
    public void onFinalized() {
    }

    @Override
    public void onInitialized() {
    }
}
