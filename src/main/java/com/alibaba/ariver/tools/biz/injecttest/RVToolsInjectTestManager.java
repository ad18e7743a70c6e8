/*
 * Injects simulated HTTP error results into httpRequest and request JS API calls during a tools
 * test session, and reports each finished case back to the server. In NETWORK start mode, init
 * registers WebSocket handlers: one replaces the shared HttpInjectTestConfig whenever the server
 * sends one, and the other restarts the app on request. A caller checks needDoHttpInjectTest, then
 * uses injectHttpError to build the fake result for the current case number, then calls
 * notifyServerInjectTestFinished to send an HTTP_INJECT_TEST_FINISH message. The config is
 * swapped, checked and cleared under the instance's monitor, and unInit zeroes it so later checks
 * return false.
 */
package com.alibaba.ariver.tools.biz.injecttest;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

@Keep
public class RVToolsInjectTestManager {
    /**
     * Volatile so that the double-checked lock in getInstance hands other threads a fully
     * constructed instance.
     */
    private static volatile RVToolsInjectTestManager sInstance;
    private static final String LOG_TAG = "RVTools_InjectTestManager";

    /**
     * Null until the server first sends HTTP_INJECT_TEST_CONFIG. Each such message replaces the
     * object instead of changing it, while clear() zeroes it in place.
     */
    public HttpInjectTestConfig httpInjectTestConfig;

    private RVToolsInjectTestManager() {

    }

    /**
     * Lazily creates the single instance. The second null check inside the class lock stops two
     * threads that both saw null from each building one.
     */
    public static RVToolsInjectTestManager getInstance() {
        if (sInstance == null) {
            synchronized (RVToolsInjectTestManager.class) {
                if (sInstance == null) {
                    sInstance = new RVToolsInjectTestManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // Handlers are registered only in NETWORK start mode, so in any other mode nothing in this
        // class ever sets the config.
        if (rvToolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            WebSocketWrapper webSocketWrapper = rvToolsManager.getWebSocketWrapper();
            webSocketWrapper.registerResponseHandler(MessageType.HTTP_INJECT_TEST_CONFIG, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                    // The response's data object becomes the new config. The lock is the same
                    // monitor that needDoHttpInjectTest and unInit use, so the swap is ordered
                    // with their checks.
                    JSONObject injectTestConfig = BaseResponse.parseFromMessage(message).getData();
                    RVLogger.d(LOG_TAG, "receive server inject test config: " + injectTestConfig.toJSONString());
                    synchronized (RVToolsInjectTestManager.this) {
                        RVToolsInjectTestManager.this.httpInjectTestConfig = new HttpInjectTestConfig(injectTestConfig);
                    }
                }

                @Override
                public void onWebSocketClose() {

                }

                @Override
                public boolean needKeep() {
                    return true;
                }
            });
            webSocketWrapper.registerResponseHandler(MessageType.RESTART_APP, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String message) {
                    // A RESTART_APP message ignores its payload and simply asks the tools manager
                    // to restart the app.
                    rvToolsManager.restartApp();
                }

                @Override
                public void onWebSocketClose() {

                }

                @Override
                public boolean needKeep() {
                    return true;
                }
            });
        }
    }

    public void unInit() {
        // Clears the existing config in place instead of dropping it, so a later check finds
        // enableHttpInjectTest false and returns false. With no config there is nothing to clear.
        if (httpInjectTestConfig != null) {
            synchronized (this) {
                httpInjectTestConfig.clear();
            }
        }
    }

    /**
     * Only httpRequest and request calls qualify, in any letter case. They also need an enabled
     * config with a positive case count that the current case number has not yet passed.
     */
    public boolean needDoHttpInjectTest(NativeCallContext context) {
        boolean isHttpJsApi = false;
        String jsApiName = context.getName();
        if ("httpRequest".equalsIgnoreCase(jsApiName) || "request".equalsIgnoreCase(jsApiName)) {
            isHttpJsApi = true;
        }
        if (!isHttpJsApi) {
            return false;
        }
        synchronized (this) {
            if (httpInjectTestConfig == null || !httpInjectTestConfig.enableHttpInjectTest) {
                return false;
            }
            // For example, a count of 7 with current case 3 gives 7 - 3 = 4 >= 0, so injection
            // goes ahead. Current case 8 gives -1 and stops it.
            return httpInjectTestConfig.injectCaseCount > 0 && httpInjectTestConfig.injectCaseCount - httpInjectTestConfig.currentExecuteCaseNumber >= 0;
        }
    }

    /**
     * Builds a fake error result for the current case number from the call's url param. It reads
     * the config without a null check, so callers are expected to have passed needDoHttpInjectTest
     * first. Case numbers 1 to 7 map to one error each; any other number, such as 0, yields null.
     */
    public HttpInjectTestResult injectHttpError(NativeCallContext context) {
        String url = context.getParams().getString("url");
        int currentCaseNumber = httpInjectTestConfig.currentExecuteCaseNumber;
        JSONObject injectResult = null;
        switch (currentCaseNumber) {
            case 1:
                injectResult = RVToolsHttpInjectHelper.generate502HttpError(url);
                break;
            case 2:
                injectResult = RVToolsHttpInjectHelper.generate403HttpError(url);
                break;
            case 3:
                injectResult = RVToolsHttpInjectHelper.generate404HttpError(url);
                break;
            case 4:
                injectResult = RVToolsHttpInjectHelper.generate500HttpError(url);
                break;
            case 5:
                injectResult = RVToolsHttpInjectHelper.generateHttpServerError(url);
                break;
            case 6:
                injectResult = RVToolsHttpInjectHelper.generateNoRightToInvoke(url);
                break;
            case 7:
                injectResult = RVToolsHttpInjectHelper.generateNotGrantPermission(url);
                break;
        }

        if (injectResult != null) {
            RVLogger.d(LOG_TAG, "case number: " + currentCaseNumber + ", with inject result: " + injectResult.toJSONString());
            return new HttpInjectTestResult(url, currentCaseNumber, injectResult);
        } else {
            RVLogger.d(LOG_TAG, "case number: " + currentCaseNumber + ", with inject result=null");
            return null;
        }
    }

    /**
     * Picks a case name and scene text by the result's case number, with a fallback pair for
     * unknown numbers. It adds the current page url, the injected url and the case number, then
     * dispatches them as an HTTP_INJECT_TEST_FINISH operation.
     */
    public void notifyServerInjectTestFinished(HttpInjectTestResult httpInjectTestResult) {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        JSONObject additionalInfo = new JSONObject();
        String caseName;
        String sceneDescription;
        switch (httpInjectTestResult.getCurrentExecuteCaseNumber()) {
            case 1:
                caseName = "http 502注入";
                sceneDescription = "模拟所有http接口返回502";
                break;
            case 2:
                caseName = "http 403注入";
                sceneDescription = "模拟所有http接口返回403";
                break;
            case 3:
                caseName = "http 404注入";
                sceneDescription = "模拟所有http接口返回404";
                break;
            case 4:
                caseName = "http 500注入";
                sceneDescription = "模拟所有http接口返回500";
                break;
            case 5:
                caseName = "服务器错误";
                sceneDescription = "模拟所有http接口返回服务器错误";
                break;
            case 6:
                caseName = "接口未配置权限";
                sceneDescription = "模拟所有http接口返回无权限调用";
                break;
            case 7:
                caseName = "接口未经过用户授权";
                sceneDescription = "模拟所有http接口未经用户授权";
                break;
            default:
                caseName = "未知case";
                sceneDescription = "未知场景";
        }

        additionalInfo.put("caseName", caseName);
        additionalInfo.put("sceneDescription", sceneDescription);
        additionalInfo.put("pageUrl", toolsManager.getCurrentPageUrl());
        additionalInfo.put("injectedUrl", httpInjectTestResult.getUrl());
        additionalInfo.put("currentExecuteCase", httpInjectTestResult.getCurrentExecuteCaseNumber());

        OperationRequest operationRequest = OperationRequest.obtain(MessageType.HTTP_INJECT_TEST_FINISH, additionalInfo);
        toolsManager.dispatchOperationMessage(operationRequest);

    }

    /**
     * Mirror of the server's inject test config. getIntValue yields 0 for a missing count, but the
     * enable flag is unboxed from a Boolean and so must be present.
     */
    public static class HttpInjectTestConfig {
        public boolean enableHttpInjectTest;
        public int injectCaseCount;
        public int currentExecuteCaseNumber;

        public HttpInjectTestConfig(JSONObject config) {
            enableHttpInjectTest = config.getBoolean("enableHttpInjectTest");
            injectCaseCount = config.getIntValue("injectCaseCount");
            currentExecuteCaseNumber = config.getIntValue("currentExecuteCaseNumber");
        }

        /**
         * Zeroes every field so that needDoHttpInjectTest rejects any further call.
         */
        public void clear() {
            this.enableHttpInjectTest = false;
            this.injectCaseCount = 0;
            this.currentExecuteCaseNumber = 0;
        }
    }
}
