/*
 * Builds the handshake message. The constructor captures the app id, device details (PhoneInfo),
 * host client details (ClientInfo), the app name and the list of available pages from the tools
 * manager. toJson later adds the first screen and a fixed set of start parameters read from the
 * manager's start Bundle. Because the manager is read both at construction and in toJson, a Bundle
 * change between the two shows up in the output. PhoneInfo and ClientInfo are nested value holders
 * that each serialize into their own sub-object.
 */
package com.alibaba.ariver.tools.message;

import android.os.Build;
import android.os.Bundle;

import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ProcessUtils;
import com.alibaba.ariver.kernel.common.utils.RVKernelUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;
import com.alibaba.ariver.tools.utils.RVToolsDeviceIdHelper;
import com.alibaba.fastjson.JSONObject;

import java.util.List;

public class HandshakeRequest extends BaseRequest {

    private static final String TAG = "HandshakeRequest";
    private String appId;
    private PhoneInfo phoneInfo;
    private ClientInfo clientInfo;
    private String appName;
    private List<String> pages;

    /**
     * Needs the tools manager, its start param and its bound app; the pages list is computed once
     * here and reused by toJson.
     */
    public HandshakeRequest(String appId) {
        super(MessageType.HANDSHAKE);
        this.appId = appId;
        this.phoneInfo = new PhoneInfo();
        this.clientInfo = new ClientInfo();
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        this.appName = manager.getContext().getRVToolsStartParam().getAppName();
        pages = RVToolsCommonUtil.getAvailablePages(manager.getBindApp());
    }

    /**
     * The inherited toJSONString emits only messageType; this method gives the full handshake
     * payload.
     */
    public String toJsonString() {
        return toJson().toJSONString();
    }

    public JSONObject toJson() {
        JSONObject json = new JSONObject();
        json.put("messageType", getMessageType());
        json.put("appId", appId);
        json.put("appName", appName);
        json.put("phoneInfo", phoneInfo.toJson());
        json.put("clientInfo", clientInfo.toJson());
        json.put("pages", pages);
        RVToolsManager manager = RVProxy.get(RVToolsManager.class);
        Bundle bundle = manager.getContext().getStartParam();
        // An explicit firstScreen in the start Bundle wins. Otherwise the first entry of the
        // available pages list is used.
        String firstScreen;
        if(bundle.containsKey("firstScreen")){
            firstScreen = bundle.getString("firstScreen");
        } else {
            firstScreen = pages.get(0);
        }
        json.put("firstScreen", firstScreen);
        json.put("startParam", parseStartParam(bundle));
        return json;
    }

    /**
     * Copies a fixed list of start-parameter keys into a JSON object, writing an empty string for
     * any key absent from the Bundle, so every listed key appears in the output. The appId entry
     * comes from this request, not from the Bundle.
     */
    private JSONObject parseStartParam(Bundle startParam) {
        RVLogger.d(TAG, "parseStartParam " + startParam);
        final JSONObject startParamJson = new JSONObject();
        startParamJson.put("appId", appId);
        String nbsv = BundleUtils.getString(startParam, "nbsv", "");
        startParamJson.put("nbsv", nbsv);
        String nbsource = BundleUtils.getString(startParam, "nbsource", "");
        startParamJson.put("nbsource", nbsource);
        String nbApiPrefer = BundleUtils.getString(startParam, "nbprefer", "");
        startParamJson.put("nbprefer", nbApiPrefer);
        String nbOffline = BundleUtils.getString(startParam, "nboffline", "");
        startParamJson.put("nboffline", nbOffline);
        String nbToken = BundleUtils.getString(startParam, "nbtoken", "");
        startParamJson.put("nbtoken", nbToken);

        String bugme = BundleUtils.getString(startParam, "enableBugme", "");
        startParamJson.put("enableBugme", bugme);
        String chInfo = BundleUtils.getString(startParam, "chInfo", "");
        startParamJson.put("chInfo", chInfo);
        String channelId = BundleUtils.getString(startParam, "channelId", "");
        startParamJson.put("channelId", channelId);
        String enablePolyfillWorker = BundleUtils.getString(startParam, "enablePolyfillWorker", "");
        startParamJson.put("enablePolyfillWorker", enablePolyfillWorker);
        String isRemoteDebug = BundleUtils.getString(startParam, "isRemoteDebug", "");
        startParamJson.put("isRemoteDebug", isRemoteDebug);
        String appxRouteFramework = BundleUtils.getString(startParam, "appxRouteFramework", "");
        startParamJson.put("appxRouteFramework", appxRouteFramework);
        String appVersion = BundleUtils.getString(startParam, "appVersion", "");
        startParamJson.put("appVersion", appVersion);
        String version = BundleUtils.getString(startParam, "version", "");
        startParamJson.put("version", version);
        RVLogger.d(TAG, "parseStartParam - startParamJson " + startParamJson.toJSONString());
        return startParamJson;
    }

    /**
     * The field initializers read the device model, OS release and device id once, when the holder
     * is created.
     */
    public static class PhoneInfo {
        private String platform = "Android";
        private String phoneModel = Build.MODEL;
        private String phoneId = RVToolsDeviceIdHelper.getDevicesId();
        private String osVersion = Build.VERSION.RELEASE;

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("platform", platform);
            json.put("phoneModel", phoneModel);
            json.put("phoneId", phoneId);
            json.put("osVersion", osVersion);
            return json;
        }
    }

    public static class ClientInfo {

        /**
         * Process-name substrings used by parseClientPlatform to tell which host client the tools
         * run inside.
         */
        private final static String ALIPAY_PROCESS_NAME = "com.eg.android.AlipayGphone";
        private final static String TAOBAO_PROCESS_NAME = "com.taobao.taobao";
        private String clientPlatform;
        private String clientVersion;
        private String developerVersion = "";
        private String packageUrl = "";
        private String packageSize = "";

        /**
         * Platform and client version are always set. The three package fields keep their
         * empty-string defaults if reading the app model throws, because the error is swallowed.
         */
        public ClientInfo() {
            this.clientPlatform = parseClientPlatform();
            this.clientVersion = RVKernelUtils.getClientVersion();
            try {
                RVToolsManager manager = RVProxy.get(RVToolsManager.class);
                AppModel appModel = manager.getContext().getRVToolsStartParam().getAppModel();
                this.developerVersion = appModel.getAppInfoModel().getDeveloperVersion();
                this.packageUrl = appModel.getAppInfoModel().getPackageUrl();
                this.packageSize = appModel.getAppInfoModel().getPackageSize();
            } catch (Throwable e) { }
        }

        /**
         * Matches by substring, so a process named like the host package plus a ":sub" suffix
         * still counts as that host. Anything matching neither name yields "Unknown".
         */
        private static String parseClientPlatform() {
            String processName = ProcessUtils.getProcessName();
            if (processName.contains(ALIPAY_PROCESS_NAME)) {
                return "Alipay";
            }
            if (processName.contains(TAOBAO_PROCESS_NAME)) {
                return "Taobao";
            }
            return "Unknown";
        }

        public JSONObject toJson() {
            JSONObject json = new JSONObject();
            json.put("clientPlatform", clientPlatform);
            json.put("clientVersion", clientVersion);
            json.put("developerVersion", developerVersion);
            json.put("packageUrl", packageUrl);
            json.put("packageSize", packageSize);
            return json;
        }

    }

}
