package com.alibaba.ariver.tools.biz.jsapimock;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.ariver.engine.api.bridge.model.NativeCallContext;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.biz.RVToolsJsApiHelper;
import com.alibaba.ariver.tools.biz.RVToolsUrlHelper;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.RVToolsManager;
import com.alibaba.ariver.tools.core.RVToolsStartMode;
import com.alibaba.ariver.tools.message.BaseResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * jsApi mock管理器
 */
@Keep
public class JsApiMockManager {

    private static final String LOG_TAG = "RVTools_JsApiMockManager";

    /**
     * volatile is needed for the double-checked locking below, so a thread that sees a non-null
     * instance also sees it fully built.
     */
    private static volatile JsApiMockManager sInstance;

    /**
     * 存储需要mock的jsApi
     */
    private final Map<String /*pageUrl*/, Map<String/*jsApiName*/, JSONObject/*mockedJsApiResult*/>> mMockedJsApiResultMap = new ConcurrentHashMap<>();

    /**
     * Private so getInstance is the only way to obtain the manager.
     */
    private JsApiMockManager() {
    }

    public static JsApiMockManager getInstance() {
        // The first check skips the lock once the instance exists, and the second check inside the
        // lock stops two racing threads from both creating one.
        if (sInstance == null) {
            synchronized (JsApiMockManager.class) {
                if (sInstance == null) {
                    sInstance = new JsApiMockManager();
                }
            }
        }
        return sInstance;
    }

    public void init() {
        RVToolsManager toolsManager = RVProxy.get(RVToolsManager.class);
        // In any other start mode no handler is registered, no config ever arrives, and every
        // lookup returns doNothing.
        if (toolsManager.getStartMode() == RVToolsStartMode.NETWORK) {
            toolsManager.getWebSocketWrapper().registerResponseHandler(MessageType.JSAPI_MOCK, new ResponseHandler() {
                @Override
                public void onWebSocketResponse(WebSocketWrapper socketWrapper, String message) {
                    RVLogger.d(LOG_TAG, "receive server push jsApi mock config");
                    BaseResponse mockResponse = BaseResponse.parseFromMessage(message);
                    parseMockListFrom(mockResponse.getData());
                }

                @Override
                public boolean needKeep() {
                    return true;
                }

                // Nothing is cleared on close, so configs received earlier stay active until
                // unInit or a new push for the same page.
                @Override
                public void onWebSocketClose() {

                }
            });
        }
    }

    /**
     * Only the stored configs are dropped here; the handler registered by init is not touched.
     */
    public void unInit() {
        mMockedJsApiResultMap.clear();
    }

    /**
     * 获取需要mock的jsApi信息
     *
     * @param nativeCallContext
     * @return
     */
    public JsApiMockResult needMockJsApiResult(NativeCallContext nativeCallContext) {
        RVToolsManager rvToolsManager = RVProxy.get(RVToolsManager.class);
        // The key is the tools manager's current page, not anything carried by the call, and an
        // empty URL means no mock at all.
        String currentPageUrl = rvToolsManager.getCurrentPageUrl();
        if (!TextUtils.isEmpty(currentPageUrl)) {
            if (mMockedJsApiResultMap.containsKey(currentPageUrl)) {
                Map<String, JSONObject> currentPageMockInfoMap = mMockedJsApiResultMap.get(currentPageUrl);
                // Config names must be written in the same form this helper produces, or the exact
                // match below never hits.
                String jsApiName = RVToolsJsApiHelper.generateUniqueJsApiName(nativeCallContext);
                // An exact name match wins over any URL match below.
                if (currentPageMockInfoMap.containsKey(jsApiName)) {
                    RVLogger.d(LOG_TAG, "needMockJsApiResult, jsApi: " + jsApiName);
                    return JsApiMockResult.mock(currentPageMockInfoMap.get(jsApiName));
                }
                //如果是HttpJsApi，则需要根据参数url校验有没有进行mock
                else if (RVToolsJsApiHelper.isHttpJsApi(nativeCallContext)) {
                    String originHttpJsApiUrl = nativeCallContext.getParams().getString("url");
                    // Keys come from a HashMap, so if several configs match the URL, which one is
                    // returned depends on iteration order.
                    for (String key : currentPageMockInfoMap.keySet()) {
                        //如果是httpRequest或request开头，则认为是配置的http mock信息，需要进一步匹配url是否匹配
                        if (key.startsWith("httpRequest") || key.startsWith("request")) {
                            int urlIndex = key.indexOf("_");
                            if (urlIndex >= 0) {
                                String configUrl = key.substring(urlIndex + 1);
                                //进行url匹配
                                if (RVToolsUrlHelper.matchedUrl(Uri.parse(originHttpJsApiUrl), Uri.parse(configUrl))) {
                                    RVLogger.d(LOG_TAG, "find matched config, origin url=" + originHttpJsApiUrl + ", config url=" + key);
                                    return JsApiMockResult.mock(currentPageMockInfoMap.get(key));
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached when there is no page URL, no config for the page, or no name or URL match.
        return JsApiMockResult.doNothing();
    }

    /**
     * 从服务端的json数据中解析出mock配置信息列表
     *
     * @param data
     */
    public void parseMockListFrom(JSONObject data) {
        // The payload carries a "JsApiMockList" array and a "pageUrl" string naming the page it
        // applies to.
        JSONArray jsApiMockList = data.getJSONArray("JsApiMockList");
        if (jsApiMockList != null && jsApiMockList.size() > 0) {
            RVLogger.d(LOG_TAG, "receive jsApi mock config message = " + jsApiMockList.toJSONString());
            String pageUrl = data.getString("pageUrl");
            // A fresh map per push means a new config replaces the page's previous mocks entirely
            // rather than merging; other pages are untouched.
            Map<String, JSONObject> tempUrlMap = new HashMap<>();
            for (int i = 0; i < jsApiMockList.size(); i++) {
                JSONObject jsonObject = jsApiMockList.getJSONObject(i);
                String jsApiName = jsonObject.getString("jsApiName");
                JSONObject mockedJsApiResult = jsonObject.getJSONObject("mockedResult");
                // Entries missing a name or a result are logged and skipped while the rest are
                // kept; a repeated name keeps the later entry.
                if (!TextUtils.isEmpty(jsApiName) && mockedJsApiResult != null) {
                    tempUrlMap.put(jsApiName, mockedJsApiResult);
                } else {
                    RVLogger.d(LOG_TAG, "parse jsApi mocked config error, jsApi name or mocked result is empty");
                }
            }
            mMockedJsApiResultMap.put(pageUrl, tempUrlMap);
        } else {
            // An empty or missing list leaves the page's existing mocks as they were.
            RVLogger.d(LOG_TAG, "receive jsApi mock config message, but no mock info return");
        }
    }
}
