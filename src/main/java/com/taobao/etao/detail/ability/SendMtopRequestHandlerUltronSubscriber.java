/*
 * Sends a configurable remote request described by a detail-page event and turns its reply into a
 * toast, a tracking event and follow-up handler events. The request starts at innerHandleEvent,
 * not onHandleEvent: sendRequest builds the request, and its callback passes the reply to
 * handleResponse. handleResponse picks a per-API ResponseHandler by API name; each handler decides
 * success, shows a toast on the router's current activity and logs success or error. Follow-up
 * events run from handleResponse's finally block for every API except the vegas draw, whose
 * handler runs them itself and only on success.
 */
package com.taobao.etao.detail.ability;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwetaologger.impl.IUNWWrapLogger;
import telnenor.com.unwbase.interfaces.IUTAction;
import telnenor.com.unwbase.net.RxMtopResponse;
import telnenor.com.unwbase.tools.ConvertUtils;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.android.ultron.event.UltronBaseSubscriber;
import com.alibaba.android.ultron.event.base.UltronEvent;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.detail.core.utils.DetailTLog;
import com.taobao.sns.web.jsbridge.EtaoCommonRequest;
import com.taobao.sns.web.jsbridge.EtaoCommonResponse;

import java.util.HashMap;
import java.util.Map;

public class SendMtopRequestHandlerUltronSubscriber extends UltronBaseSubscriber {

    public static final String SUBSCRIBER_ID = "sendMtopRequestHandler";
    private static final String TAG = "SendMtopRequestHandlerUltronSubscriber";
    private static final String PAGE_NAME = "Page_Detail";
    private static final String SUCCESS_VALUE = "SUCCESS";

    public static final String MODULE_TAG = "EtaoDetailSendMtopRequestSubscriber";

    public static final String LATOUR_API = "mtop.latour2.strategy.issue";
    public static final String VEGAS_DRAW_API = "mtop.telnenor.vegas.draw";
    public static final String BATCH_DRAW_API = "mtop.etao.fe.seller.coupon.batchDraw";
    public static final String MEMBER_COUPON_BATCH = "mtop.etao.member.coupon.batch.draw";
    public static final String FOLLOW_COUPON = "mtop.etao.follow.coupon.draw";
    public static final String APPLY_API = "mtop.taobao.memberbenefit.activity.apply";
    public static final String FOLLOW_WITH_APPLY_API = "mtop.taobao.memberbenefit.activity.followWithApply";

    public static final String SUCCESS_TOAST = "领取成功";
    private static final String FAIL_TOAST = "领取失败";

    @Override
    protected void onHandleEvent(UltronEvent event) {
        // Only logs. Requests are started through innerHandleEvent, which gets the event fields
        // and context directly.
        DetailTLog.i(TAG, "onHandleEvent");
    }

    /**
     * A null eventFields is logged as an error and nothing is sent; otherwise the work goes to
     * sendRequest.
     */
    public void innerHandleEvent(JSONObject eventFields, Context context) {
        if (eventFields == null) {
            IEtaoLogger etaoLogger = UNWManager.getInstance().getService(IEtaoLogger.class);
            if (etaoLogger != null) {
                etaoLogger.error(TAG, "onHandleEvent", "eventFields null");
            }
            return;
        }

        sendRequest(eventFields, context);
    }

    /**
     * Expects "apiName", "apiVersion" and an "exParams" object in eventFields. The lambda captures
     * apiName, eventFields and context so the reply can be routed and the follow-up events can run
     * later.
     */
    public void sendRequest(JSONObject eventFields,
        Context context) {
        String apiName = eventFields.getString("apiName");
        String apiVersion = eventFields.getString("apiVersion");
        JSONObject exParams = eventFields.getJSONObject("exParams");

        // If any required field is missing, the method returns with no request, no toast and no
        // follow-up events. This check also keeps apiName non-null for the later string switches.
        if (TextUtils.isEmpty(apiName) || TextUtils.isEmpty(apiVersion) || exParams == null) {
            return;
        }

        // 发起请求
        EtaoCommonRequest request = new EtaoCommonRequest(
            apiName,
            apiVersion,
            exParams,
            response -> handleResponse(response, apiName, eventFields, context)
        );

        request.sendRequest();
    }

    private void handleResponse(
        RxMtopResponse<EtaoCommonResponse> response,
        String apiName,
        JSONObject eventFields,
        Context context
    ) {
        // The early returns below still pass through the finally block, so follow-up events run
        // even when the reply is empty.
        try {
            if (response == null) {
                return;
            }
            if (response.result == null || response.result.all == null) {
                return;
            }

            JSONObject all = response.result.all;

            // A new handler is built for each reply. The handler reads the current activity itself
            // instead of using the context passed in here.
            ResponseHandler handler = getResponseHandler(apiName);
            handler.handle(all, eventFields, apiName);
        } catch (Exception e) {
            // Exceptions from parsing or handling are only logged, so a malformed reply never
            // reaches the request callback's caller.
            logError(e);
        } finally {
            // Excludes the vegas draw API because VegasDrawHandler runs these events itself after
            // a success. It also needs an Activity context, so a plain Context skips the
            // follow-up.
            if (!TextUtils.equals(apiName, VEGAS_DRAW_API) && context instanceof Activity) {
                EtaoEventHandlerUltronUtil.handleHandlerEvent(eventFields, (Activity)context);
            }
        }
    }

    /**
     * Only three APIs have their own handlers. Every other name, including the apply and coupon
     * APIs, falls to DefaultResponseHandler.
     */
    private ResponseHandler getResponseHandler(String apiName) {
        switch (apiName) {
            case VEGAS_DRAW_API:
                return new VegasDrawHandler();
            case LATOUR_API:
                return new LatourResponseHandler();
            case BATCH_DRAW_API:
                return new BatchDrawResponseHandler();
            default:
                return new DefaultResponseHandler();
        }
    }

    // 响应处理器接口
    private interface ResponseHandler {
        void handle(JSONObject response, JSONObject eventFields, String apiName);
    }

    // 默认处理器
    public class DefaultResponseHandler implements ResponseHandler {
        private DefaultResponseHandler() {}

        @Override
        public void handle(JSONObject response, JSONObject eventFields, String apiName) {

            JSONArray ret = response.getJSONArray("ret");
            // With no "ret" entries there is no outcome to report, so no toast and no log are
            // produced.
            if (ret == null || ret.isEmpty()) {
                return;
            }
            String retCode = ret.getString(0);
            String[] split = retCode.split("::");
            if (split.length == 0) {
                return;
            }
            // This handler does not return early when there is no activity; showToast skips the
            // toast then, and logging still happens.
            Activity activity = getCurrentActivity();
            if (SUCCESS_VALUE.equals(split[0])) {
                handleSuccess(activity, eventFields, apiName);
            } else {
                handleError(activity, response, split, apiName);
            }
        }

        private void handleSuccess(
            Activity activity,
            JSONObject eventFields,
            String apiName
        ) {
            showToast(activity, SUCCESS_TOAST);
            logSuccessEvent(apiName, eventFields);
        }

        /**
         * The toast text is chosen in this order: data.innerMsgInfo, then the text after "::",
         * then FAIL_TOAST. For example, "FAIL_BIZ::limit reached" with no innerMsgInfo shows
         * "limit reached".
         */
        private void handleError(
            Activity activity,
            JSONObject response,
            String[] split,
            String apiName
        ) {
            JSONObject data = response.getJSONObject("data");
            String innerMsgInfo = data != null ? data.getString("innerMsgInfo") : null;
            if (innerMsgInfo == null) {
                innerMsgInfo = split.length > 1 ? split[1] : FAIL_TOAST;
            }

            showToast(activity, innerMsgInfo);
            logResponseError(response, apiName);
        }
    }

    // vegas 处理器
    public class VegasDrawHandler implements ResponseHandler {
        private VegasDrawHandler() {}

        @Override
        public void handle(JSONObject response, JSONObject eventFields, String apiName) {
            Activity activity = getCurrentActivity();
            // If the activity is gone there is no toast and no log, and no follow-up events run,
            // because handleResponse skips them for this API.
            if (activity == null || activity.isFinishing()) {
                return;
            }

            boolean success = isVegasSuccess(response);
            String toast = success ? SUCCESS_TOAST : FAIL_TOAST;
            showToast(activity, toast);

            if (success) {
                EtaoEventHandlerUltronUtil.handleHandlerEvent(eventFields, activity);
                logSuccessEvent(apiName, eventFields);
            } else {
                logResponseError(response, "vegasDrawApi");
            }
        }
    }

    // batchDraw 处理器
    public class BatchDrawResponseHandler implements ResponseHandler {
        private BatchDrawResponseHandler() {}

        @Override
        public void handle(JSONObject response, JSONObject eventFields, String apiName) {
            Activity activity = getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            ResultInfo result = parseBatchDrawResult(response);
            showToast(activity, result.message);

            if (result.success) {
                logSuccessEvent(apiName, eventFields);
            } else {
                logResponseError(response, "batchDrawApi");
            }
        }
    }

    // latour2处理器
    public class LatourResponseHandler implements ResponseHandler {
        private LatourResponseHandler() {}

        @Override
        public void handle(JSONObject response, JSONObject eventFields, String apiName) {
            Activity activity = getCurrentActivity();
            if (activity == null || activity.isFinishing()) {
                return;
            }

            boolean success = isLatourSuccess(response);
            String toast = success ? SUCCESS_TOAST : FAIL_TOAST;
            showToast(activity, toast);

            if (success) {
                logSuccessEvent(apiName, eventFields);
            } else {
                logResponseError(response, "latour2Api");
            }
        }
    }

    // 工具方法
    private boolean isLatourSuccess(JSONObject response) {
        // Reads data.success two ways, so both the string "true" and a value fastjson reads as
        // boolean true count as success.
        return response != null && response.getJSONObject("data") != null &&
            (TextUtils.equals(response.getJSONObject("data").getString("success"), "true") ||
            response.getJSONObject("data").getBooleanValue("success"));
    }

    private boolean isVegasSuccess(JSONObject response) {
        return response != null && response.getJSONObject("data") != null &&
            !TextUtils.isEmpty(response.getJSONObject("data").getString("drawRetCode")) &&
            TextUtils.equals(response.getJSONObject("data").getString("drawRetCode"), "0");
    }

    /**
     * Starts as a failure with FAIL_TOAST and only changes when data.retCode is exactly "0", so a
     * reply without "data" shows the failure toast.
     */
    private ResultInfo parseBatchDrawResult(JSONObject response) {
        ResultInfo result = new ResultInfo();
        result.success = false;
        result.message = FAIL_TOAST;

        if (response == null || !response.containsKey("data")) {
            return result;
        }

        JSONObject data = response.getJSONObject("data");
        if (data.containsKey("retCode") && "0".equals(data.getString("retCode"))) {
            result.success = true;
            result.message = SUCCESS_TOAST;
        }

        return result;
    }

    /**
     * Holds the outcome and its toast text together, so the batch handler reads both from one
     * parse.
     */
    private static class ResultInfo {
        boolean success;
        String message;
    }

    /**
     * Guarded here so that handlers without their own activity check can call it safely with a
     * null or finishing activity.
     */
    private void showToast(Activity activity, String message) {
        if (activity != null && !activity.isFinishing()) {
            Toast.makeText(activity, message, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Uses the router's top activity, which may differ from the Context that started the request.
     */
    private Activity getCurrentActivity() {
        IRouter router = UNWManager.getInstance().getService(IRouter.class);
        return router.getCurrentActivity();
    }

    /**
     * Maps each API to a tracking event name in one of two formats. Unknown APIs are tracked as
     * "otherApi", and the whole eventFields map goes along as parameters.
     */
    private void logSuccessEvent(String apiName, JSONObject eventFields) {
        Map<String, String> params = ConvertUtils.fastjson2map(eventFields);
        switch (apiName) {
            case FOLLOW_WITH_APPLY_API:
                logEvent("memberActivityApi", params);
                break;
            case BATCH_DRAW_API:
                logEvent2("batchDrawApi", params);
                break;
            case APPLY_API:
                logEvent("followCouponApi", params);
                break;
            case FOLLOW_COUPON:
                logEvent2("followCouponDrawApi", params);
                break;
            case VEGAS_DRAW_API:
                logEvent2("vegasDrawApi", params);
                break;
            case LATOUR_API:
                logEvent2("latour2Api", params);
                break;
            case MEMBER_COUPON_BATCH:
                logEvent2("memberCouponBatchDrawApi", params);
                break;
            default:
                logEvent2("otherApi", params);
                break;
        }
    }

    private void logEvent(String eventName, Map<String, String> params) {
        // For example, "memberActivityApi" becomes "Page_Detail_success-memberActivityApi", and
        // the control name sent below is "Page_Detail_Page_Detail_success-memberActivityApi".
        String logEventName = String.format("%s_success-%s", PAGE_NAME, eventName);
        IUTAction iutAction = UNWManager.getInstance().getService(IUTAction.class);
        if (iutAction != null) {
            iutAction.ctrlClicked(PAGE_NAME, PAGE_NAME + "_" + logEventName, params);
        }
    }

    private void logEvent2(String eventName, Map<String, String> params) {
        // For example, "latour2Api" is sent as "Button-latour2Api_success".
        String logEventName = String.format("Button-%s_success", eventName);
        IUTAction iutAction = UNWManager.getInstance().getService(IUTAction.class);
        if (iutAction != null) {
            iutAction.ctrlClicked(PAGE_NAME, logEventName, params);
        }
    }

    private void logError(Exception e) {
        IUNWWrapLogger logger = UNWManager.getInstance().getService(IUNWWrapLogger.class);
        logger.error("SendMtopRequestHandlerUltronSubscriber", "sendRequest", "error: " + e.getMessage());
    }

    /**
     * Flattens every field of the reply's "data" object into strings with String.valueOf and logs
     * them under the event name plus "_error", for example "batchDrawApi_error". Nothing is logged
     * without a logger or a response.
     */
    private void logResponseError(JSONObject response, String event) {
        IUNWWrapLogger logger = UNWManager.getInstance().getService(IUNWWrapLogger.class);
        if (logger == null || response == null) {
            return;
        }

        Map<String, String> params = new HashMap<>();
        JSONObject data = response.getJSONObject("data");
        if (data != null) {
            for (Map.Entry<String, Object> entry : data.entrySet()) {
                params.put(entry.getKey(), String.valueOf(entry.getValue()));
            }
        }

        logger.error(MODULE_TAG, event, event + "_error", "", "", params);
    }

}
