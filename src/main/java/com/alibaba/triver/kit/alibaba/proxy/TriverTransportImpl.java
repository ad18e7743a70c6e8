/*
 * Adapts the container's RVTransportService contract to the anet network stack and to the
 * Downloader library. httpRequest chooses between a blocking syncSend and an asyncSend. The async
 * path drains its callbacks on a private HandlerThread and joins them through a CountDownLatch.
 * Both paths build the request the same way: caller headers, an Accept-Language derived from the
 * device locale, method, retry count, timeouts, cookie handling and body. A non-200 result is
 * reported to RVMonitor and counted through RVCountDispatcher, and a 200 emits a count event and a
 * duration event. addDownload maps an RVDownloadRequest onto a single-item DownloadRequest and
 * forwards error and finish to the caller's callback.
 */
package com.alibaba.triver.kit.alibaba.proxy;

import android.app.Application;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.LocaleList;
import android.text.TextUtils;
import android.webkit.CookieManager;

import anet.channel.request.ByteArrayEntry;

import anetwork.channel.NetworkCallBack;
import anetwork.channel.NetworkEvent;
import anetwork.channel.Request;
import anetwork.channel.Response;
import anetwork.channel.aidl.ParcelableInputStream;
import anetwork.channel.degrade.DegradableNetwork;
import anetwork.channel.entity.RequestImpl;
import anetwork.channel.statist.StatisticData;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.integration.RVMain;
import com.alibaba.ariver.integration.ipc.server.RVAppRecord;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.RVTransportService;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadCallback;
import com.alibaba.ariver.kernel.common.network.download.RVDownloadRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpRequest;
import com.alibaba.ariver.kernel.common.network.http.RVHttpResponse;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.utils.FileUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.mtop.monitor.RVCountDispatcher;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.container.AppManager;
import com.alibaba.triver.extensions.AppLifecycleExtension;
import com.alibaba.triver.kit.alibaba.utils.NetworkUtils;
import com.alibaba.triver.kit.api.network.TBNetworkError;
import com.alibaba.triver.kit.api.orange.TROrangeController;
import com.alibaba.triver.kit.api.proxy.IConfigProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.downloader.Downloader;
import com.taobao.downloader.request.DownloadListener;
import com.taobao.downloader.request.DownloadRequest;
import com.taobao.downloader.request.Item;
import com.taobao.downloader.request.Param;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/**
 * Keeps no per-request state in fields. Each call builds its own Request and DegradableNetwork,
 * and each async call also builds its own HandlerThread, latch and response object.
 */
public class TriverTransportImpl implements RVTransportService {
    private static final String TAG = "TriverNetwork";

    /**
     * When this is non-null, every method of the class passes its arguments to ipc$dispatch under
     * a method signature string. It returns that result and skips its own body; the anonymous
     * classes below carry their own field of the same kind.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Returns null for a null request. The blocking path is used unless the ext param requestType
     * is "async" or the header x-miniapp-big-file is "true". Even then, closeAsyncHttp can force
     * the blocking path. Examples: requestType absent and header "false" goes sync; requestType
     * "async" with closeAnetAsync "true" goes sync; requestType "async" with the config absent
     * goes async.
     */
    @Override
    public RVHttpResponse httpRequest(RVHttpRequest rvHttpRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (RVHttpResponse) ipChange.ipc$dispatch("httpRequest.(Lcom/alibaba/ariver/kernel/common/network/http/RVHttpRequest;)Lcom/alibaba/ariver/kernel/common/network/http/RVHttpResponse;", new Object[]{this, rvHttpRequest});
        }
        if (null == rvHttpRequest) {
            return null;
        }

        //使用同步接口
        boolean useSync = false;
        String requestType = rvHttpRequest.getExtParams("requestType");
        if (TextUtils.equals("async", requestType)) {
            useSync = false;
        } else {
            Map<String, String> headers = rvHttpRequest.getHeaders();
            boolean bigFile;

            // Only the exact lowercase value "true" under this exact header key counts. A missing
            // header map, a missing key or "TRUE" all leave bigFile false.
            if (headers != null && "true".equals(headers.get("x-miniapp-big-file"))) {
                bigFile = true;
            } else {
                bigFile = false;
            }
            if (bigFile) {
                useSync = false;
            } else {
                useSync = true;
            }
        }

        if (useSync) {
            return syncHttpRequest(rvHttpRequest);
        } else {
            if (closeAsyncHttp()) {
                return syncHttpRequest(rvHttpRequest);
            } else {
                return asyncHttpRequest(rvHttpRequest);
            }
        }
    }

    /**
     * Reads closeAnetAsync from the triver_common_config group. The result is true only when the
     * value is exactly "true", and false when the group map is null or the key is absent.
     */
    private boolean closeAsyncHttp() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (boolean) ipChange.ipc$dispatch("closeAsyncHttp.()Z", new Object[]{this});
        }
        boolean close = false;
        Map<String, String> triverCommonConfig = RVProxy.get(IConfigProxy.class).getConfigsByGroup("triver_common_config");
        if (triverCommonConfig != null) {
            String closeAsyncHttp = triverCommonConfig.get("closeAnetAsync");
            if ("true".equals(closeAsyncHttp)) {
                close = true;
            }
        }
        return close;
    }

    @Override
    public void addDownload(final RVDownloadRequest rvDownloadRequest, final RVDownloadCallback rvDownloadCallback) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addDownload.(Lcom/alibaba/ariver/kernel/common/network/download/RVDownloadRequest;Lcom/alibaba/ariver/kernel/common/network/download/RVDownloadCallback;)V", new Object[]{this, rvDownloadRequest, rvDownloadCallback});
            return;
        }
        final long begin = System.currentTimeMillis();
        RVLogger.d(RVLogger.makeLogTag(TAG), "download request , url:" + rvDownloadRequest.getDownloadUrl());
        String downloadFileName = rvDownloadRequest.getDownloadFileName();
        String name = "";
        if (null == downloadFileName || "".equals(downloadFileName.trim())) {
            // lastIndexOf keeps the slash itself, so the substring already starts with "/",
            // matching the "/" prefix added in the else branch.
            name = rvDownloadRequest.getDownloadUrl().substring(rvDownloadRequest.getDownloadUrl().lastIndexOf("/"));
        } else {
            name = "/" + downloadFileName;
        }
        // The check runs on the derived name before combinePath, so a name such as "/../x" never
        // reaches the downloader. The callback gets code -1 and nothing is queued.
        if (containsParentSegment(name)) {
            RVLogger.e(RVLogger.makeLogTag(TAG), "download file name not allowed, url:" + rvDownloadRequest.getDownloadUrl());
            if (rvDownloadCallback != null) {
                rvDownloadCallback.onFailed(rvDownloadRequest.getDownloadUrl(), -1, "invalid download file name");
            }
            return;
        }
        String filePath = FileUtils.combinePath(rvDownloadRequest.getDownloadDir(), name);
        DownloadRequest idsRequest = new DownloadRequest();
        Item item = new Item(rvDownloadRequest.getDownloadUrl());
        if (rvDownloadRequest.getHeaders() != null) {
            JSONObject headers = rvDownloadRequest.getHeaders();
            // A content-length header becomes the expected item size only when it parses to a
            // nonzero long. A parse failure is printed and leaves size at 0, so the Item keeps its
            // own default size.
            if (headers.containsKey("content-length")) {
                long size = 0;
                try {
                    size = headers.getLongValue("content-length");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (size != 0) {
                    item.size = size;
                }
            }
        }
        idsRequest.downloadList = Collections.singletonList(item);
        idsRequest.downloadParam = new Param();
        idsRequest.downloadParam.bizId = "triver";
        idsRequest.downloadParam.fileStorePath = filePath;
        // The title is the raw requested file name, which may be null or blank, not the derived
        // name used for the path.
        idsRequest.downloadParam.title = rvDownloadRequest.getDownloadFileName();
        // Non-urgent resources get zero retries; urgent ones keep whatever retry count Param
        // starts with.
        if (!rvDownloadRequest.isUrgentResource()) {
            idsRequest.downloadParam.retryTimes = 0;
        }

        // Outside the dispatch hook, only onDownloadError and onDownloadFinish act. Network-limit,
        // progress, state-change and overall-finish notifications are not passed on to
        // rvDownloadCallback.
        Downloader.getInstance().download(idsRequest, new DownloadListener() {

            public static transient volatile IpChange $ipChange;

            @Override
            public void onDownloadError(String s, int i, String s1) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onDownloadError.(Ljava/lang/String;ILjava/lang/String;)V", new Object[]{this, s, new Integer(i), s1});
                    return;
                }
                // The downloader's url, code and message are passed through unchanged, so codes
                // here come from the Downloader, unlike the -1 used for a rejected name.
                if (rvDownloadCallback != null) {
                    rvDownloadCallback.onFailed(s, i, s1);
                }
            }

            @Override
            public void onNetworkLimit(int i, Param param, NetworkLimitCallback networkLimitCallback) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onNetworkLimit.(ILcom/taobao/downloader/request/Param;Lcom/taobao/downloader/request/DownloadListener$NetworkLimitCallback;)V", new Object[]{this, new Integer(i), param, networkLimitCallback});
                }
            }

            @Override
            public void onDownloadFinish(final String canonicalPath, String s1) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onDownloadFinish.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, canonicalPath, s1});
                    return;
                }
                // The callback receives the second argument s1, not canonicalPath. The logged
                // duration is measured from the begin timestamp taken when addDownload was called,
                // so it includes queueing time.
                if (rvDownloadCallback != null) {
                    rvDownloadCallback.onFinish(s1);
                }
                long duration = System.currentTimeMillis() - begin;
                RVLogger.d(RVLogger.makeLogTag(TAG), "download request end, url:" + rvDownloadRequest.getDownloadUrl() + ", duration:" + duration);
            }

            @Override
            public void onDownloadProgress(int i) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onDownloadProgress.(I)V", new Object[]{this, new Integer(i)});
                }
            }

            @Override
            public void onDownloadStateChange(String s, boolean b) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onDownloadStateChange.(Ljava/lang/String;Z)V", new Object[]{this, s, new Boolean(b)});
                }
            }

            @Override
            public void onFinish(boolean b) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onFinish.(Z)V", new Object[]{this, new Boolean(b)});
                }
            }
        });

    }

    /**
     * Splits on both forward and back slashes, so "a/../b" and "a\..\b" are both caught. Only a
     * segment exactly equal to ".." matches, so "..." or "..x" pass. Example: "/b.zip" splits into
     * "" and "b.zip" and returns false.
     */
    private static boolean containsParentSegment(String name) {
        for (String segment : name.split("[/\\\\]")) {
            if ("..".equals(segment)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Combines the three anet listener interfaces into one abstract type, so a single anonymous
     * object in asyncHttpRequest can receive the stream, response-code and finish callbacks. It
     * declares no methods of its own.
     */
    public abstract class NetCallback implements NetworkCallBack.FinishListener, NetworkCallBack.InputStreamListener, NetworkCallBack.ResponseCodeListener {
        public static transient volatile IpChange $ipChange;


    }

    /**
     * Builds an Accept-Language value from the first system locale: LocaleList on API 24 and
     * above, otherwise Locale.getDefault. Example: zh_CN gives
     * "zh-CN,zh;q=0.8,en-US;q=0.5,en;q=0.3", and fr_FR gives
     * "fr-FR,fr;q=0.8,en-US;q=0.5,en;q=0.3". Any exception falls back to the zh-CN string.
     */
    private String getLanguageString() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getLanguageString.()Ljava/lang/String;", new Object[]{this});
        }
        String language = "zh-CN";
        try {
            Locale locale;
            if (Build.VERSION.SDK_INT >= 24) {
                locale = LocaleList.getDefault().get(0);
            } else {
                locale = Locale.getDefault();
            }
            language = locale.getLanguage() + "-" + locale.getCountry();

            if ("zh".equals(locale.getLanguage())) {
                language += ",zh;q=0.8";
                language += ",en-US;q=0.5,en;q=0.3";
            } else {
                language += ("," + locale.getLanguage() + ";q=0.8");
                language += ",en-US;q=0.5,en;q=0.3";
            }
        } catch (Exception e) {
            language = "zh-CN,zh;q=0.8";
            language += ",en-US;q=0.5,en;q=0.3";
        }
        return language;
    }

    /**
     * Blocks on DegradableNetwork.syncSend and wraps the anet Response through
     * NetworkUtils.wrapResponse. It returns null only when syncSend returns null. Any status other
     * than exactly 200, including other 2xx codes, is reported as RV_NETWORK_ERROR and counted as
     * subtype 2.
     */
    private RVHttpResponse syncHttpRequest(RVHttpRequest rvHttpRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (RVHttpResponse) ipChange.ipc$dispatch("syncHttpRequest.(Lcom/alibaba/ariver/kernel/common/network/http/RVHttpRequest;)Lcom/alibaba/ariver/kernel/common/network/http/RVHttpResponse;", new Object[]{this, rvHttpRequest});
        }
        final long begin = System.currentTimeMillis();
        RVLogger.d(RVLogger.makeLogTag(TAG), "http request , url:" + rvHttpRequest.getUrl());
        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        Request request = new RequestImpl(rvHttpRequest.getUrl());
        // The trace id comes from the start params of the current app, or of the app recorded for
        // appId. Any failure while reading it is swallowed, so a missing session never stops the
        // request.
        Bundle startParam = getStartParams(rvHttpRequest.getExtParams("appId"));
        try {
            request.setExtProperty("f-traceId", TRiverUtils.getSessionId(startParam));
        } catch (Throwable e) {
        }
        final String bizId = "windmill";
        request.setBizId(bizId);
        String method = rvHttpRequest.getMethod();
        byte[] data = rvHttpRequest.getRequestData();
        Map<String, String> headers = rvHttpRequest.getHeaders();
        if (rvHttpRequest.getHeaders() != null) {
            // Caller headers are added first, and Accept-Language is added after them.
            for (String key : headers.keySet()) {
                request.addHeader(key, headers.get(key));
            }
        }
        request.addHeader("Accept-Language", getLanguageString());

        // A null or empty method defaults to GET; the caller's method string is otherwise passed
        // through as given.
        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        request.setMethod(method);
        request.setCharset("UTF-8");
        // Defaults to 2 retries, and a retryTime ext param overrides it. Example: "5" sets 5,
        // while "abc" fails parsing, is logged, and keeps 2.
        int retryTime = 2;
        String retryTimeStr = rvHttpRequest.getExtParams("retryTime");
        if (!TextUtils.isEmpty(retryTimeStr)) {
            try {
                retryTime = Integer.parseInt(retryTimeStr);
            } catch (Exception e) {
                RVLogger.e(TAG, "parse retryTime error", e);
            }
        }
        request.setRetryTime(retryTime);
        // Uses 15000 ms unless getTimeout() is positive. The same value drives both read and
        // connect timeouts. Example: 5000 gives 5000, while 0 or a negative value gives 15000.
        int timeout = 15 * 1000;
        try {
            if (rvHttpRequest.getTimeout() > 0) {
                timeout = (int) rvHttpRequest.getTimeout();
            }
        } catch (Exception e) {
        }
        request.setReadTimeout(timeout);
        request.setConnectTimeout(timeout);
        // When the Orange switch is on, the WebView CookieManager cookie for this URL is sent and
        // KeepCustomCookie is set. When it is off, a non-empty cookie ext param is sent as given;
        // without one, only KeepCustomCookie is set.
        boolean closeRevertHttpCookie = TROrangeController.closeRevertHttpCookie();
        if (closeRevertHttpCookie) {
            request.setExtProperty("KeepCustomCookie", "true");
            request.addHeader("Cookie", CookieManager.getInstance().getCookie(rvHttpRequest.getUrl()));
        } else {
            //请求声明了cookie时使用该cookie
            String cookie = rvHttpRequest.getExtParams("cookie");
            if (!TextUtils.isEmpty(cookie)) {
                request.addHeader("Cookie", cookie);
            } else {
                request.setExtProperty("KeepCustomCookie", "true");
            }
        }

        // A null or zero-length array attaches no body entry, so an empty POST goes out without a
        // body.
        if (data != null && data.length > 0) {
            request.setBodyEntry(new ByteArrayEntry(data));
        }
        DegradableNetwork degradableNetwork = new DegradableNetwork(context);
        Response response = degradableNetwork.syncSend(request, null);
        RVHttpResponse rvHttpResponse = null;
        if (null != response) {
            rvHttpResponse = NetworkUtils.wrapResponse(response);

            // Status codes come from anet, so this branch also covers anet's own non-HTTP result
            // codes.
            if (200 != response.getStatusCode()) {
                final Map<String, Object> networkArgs = new HashMap<>();
                networkArgs.put("networkErrorUrl", rvHttpRequest.getUrl());
                networkArgs.put("desc", response.getDesc());
                // Statistic reading sits in its own try block, so a failure while copying these
                // fields still lets the monitor report and the failure count go out.
                try {
                    StatisticData statisticData = response.getStatisticData();
                    if (statisticData != null) {
                        networkArgs.put("connectionType", statisticData.connectionType);
                        networkArgs.put("dataSpeed", statisticData.dataSpeed);
                        networkArgs.put("host", statisticData.host);
                        networkArgs.put("ip_port", statisticData.ip_port);
                        networkArgs.put("isSSL", statisticData.isSSL);
                        networkArgs.put("resultCode", statisticData.resultCode);
                        networkArgs.put("rtt", statisticData.rtt);
                        networkArgs.put("sendSize", statisticData.sendSize);
                        networkArgs.put("totalSize", statisticData.totalSize);
                        networkArgs.put("cacheTime", statisticData.cacheTime);
                    }
                } catch (Throwable e) {
                    e.printStackTrace();
                }

                final Map<String, String> extraArgs = new HashMap<>();
                extraArgs.put("appId", rvHttpRequest.getExtParams("appId"));
                extraArgs.put("pluginId", rvHttpRequest.getExtParams("pluginId"));
                // The status code is passed as a string and also mapped by TBNetworkError to a
                // message. appId and pluginId come from the request's ext params and may be null.
                RVProxy.get(RVMonitor.class).error(AppLifecycleExtension.getCurrentPage(), "RV_NETWORK_ERROR", String.valueOf(response.getStatusCode()), TBNetworkError.getErrorMsg(String.valueOf(response.getStatusCode())), extraArgs, networkArgs);
                RVCountDispatcher.NetworkEvent event = new RVCountDispatcher.NetworkEvent();
                event.subtype = 2;
                RVProxy.get(RVCountDispatcher.class).dispatch(event);
            } else {
                long duration = System.currentTimeMillis() - begin;
                RVLogger.d(RVLogger.makeLogTag(TAG), "http request end, url:" + rvHttpRequest.getUrl() + ", duration:" + duration);
                // One event instance is dispatched twice. It is mutated in between, so the second
                // dispatch carries subtype 3 with the elapsed milliseconds since begin.
                RVCountDispatcher.NetworkEvent event = new RVCountDispatcher.NetworkEvent();
                event.subtype = 1;
                RVProxy.get(RVCountDispatcher.class).dispatch(event);
                event.subtype = 3;
                event.duration = duration;
                RVProxy.get(RVCountDispatcher.class).dispatch(event);
            }
            RVLogger.d("Triver:HttpRequest", "syncHttpRequest finish");
        } else {
            // A null response is counted as a failure but not reported to RVMonitor, and the
            // method returns null.
            RVCountDispatcher.NetworkEvent event = new RVCountDispatcher.NetworkEvent();
            event.subtype = 2;
            RVProxy.get(RVCountDispatcher.class).dispatch(event);
            RVLogger.e("Triver:HttpRequest", "syncHttpRequest finish");
        }
        return rvHttpResponse;
    }

    /**
     * Builds the request exactly like syncHttpRequest, then sends it with asyncSend and blocks the
     * caller on a latch for up to 30 seconds. Every callback posts its work to one new
     * HandlerThread, so body reading, header capture and final assembly run one at a time in the
     * order posted. The same RVHttpResponse is returned whether or not the latch opened.
     */
    private RVHttpResponse asyncHttpRequest(final RVHttpRequest rvHttpRequest) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (RVHttpResponse) ipChange.ipc$dispatch("asyncHttpRequest.(Lcom/alibaba/ariver/kernel/common/network/http/RVHttpRequest;)Lcom/alibaba/ariver/kernel/common/network/http/RVHttpResponse;", new Object[]{this, rvHttpRequest});
        }
        final long begin = System.currentTimeMillis();
        RVLogger.d(RVLogger.makeLogTag(TAG), "http request , url:" + rvHttpRequest.getUrl());
        Application context = RVProxy.get(RVEnvironmentService.class).getApplicationContext();
        final Request request = new RequestImpl(rvHttpRequest.getUrl());
        if (rvHttpRequest != null) {
            Bundle startParam = getStartParams(rvHttpRequest.getExtParams("appId"));
            try {
                request.setExtProperty("f-traceId", TRiverUtils.getSessionId(startParam));
            } catch (Throwable e) {
            }
        }
        final String bizId = "windmill";
        request.setBizId(bizId);
        String method = rvHttpRequest.getMethod();
        byte[] data = rvHttpRequest.getRequestData();
        Map<String, String> headers = rvHttpRequest.getHeaders();
        if (rvHttpRequest.getHeaders() != null) {
            for (String key : headers.keySet()) {
                request.addHeader(key, headers.get(key));
            }
        }
        request.addHeader("Accept-Language", getLanguageString());

        if (TextUtils.isEmpty(method)) {
            method = "GET";
        }
        request.setMethod(method);
        request.setCharset("UTF-8");

        int retryTime = 2;
        String retryTimeStr = rvHttpRequest.getExtParams("retryTime");
        if (!TextUtils.isEmpty(retryTimeStr)) {
            try {
                retryTime = Integer.parseInt(retryTimeStr);
            } catch (Exception e) {
                RVLogger.e(TAG, "parse retryTime error", e);
            }
        }
        request.setRetryTime(retryTime);
        int timeout = 15 * 1000;
        try {
            if (rvHttpRequest.getTimeout() > 0) {
                timeout = (int) rvHttpRequest.getTimeout();
            }
        } catch (Exception e) {
        }

        request.setReadTimeout(timeout);
        request.setConnectTimeout(timeout);
        boolean closeRevertHttpCookie = TROrangeController.closeRevertHttpCookie();
        if (closeRevertHttpCookie) {
            request.setExtProperty("KeepCustomCookie", "true");
            request.addHeader("Cookie", CookieManager.getInstance().getCookie(rvHttpRequest.getUrl()));
        } else {
            //请求声明了cookie时使用该cookie
            String cookie = rvHttpRequest.getExtParams("cookie");
            if (!TextUtils.isEmpty(cookie)) {
                request.addHeader("Cookie", cookie);
            } else {
                request.setExtProperty("KeepCustomCookie", "true");
            }
        }

        if (data != null && data.length > 0) {
            request.setBodyEntry(new ByteArrayEntry(data));
        }
        DegradableNetwork degradableNetwork = new DegradableNetwork(context);
        // Counted down only at the end of the onFinished runnable, after body, status and
        // reporting are complete.
        final CountDownLatch latch = new CountDownLatch(1);
        final RVHttpResponse rvHttpResponse = new RVHttpResponse();
        // A fresh thread per request gives each request its own single-threaded queue for its
        // callbacks. It is stopped after the wait below.
        HandlerThread handlerThread = new HandlerThread("TriverTransportThread");
        handlerThread.start();
        final Handler netHandler = new Handler(handlerThread.getLooper());
        degradableNetwork.asyncSend(request, null, null, new NetCallback() {
            public static transient volatile IpChange $ipChange;

            // Shared by the stream runnable and the finish runnable. Both run on netHandler's one
            // thread, so the finish runnable sees the fully written buffer when the stream
            // runnable was posted before it.
            public ByteArrayOutputStream mBos = null;

            @Override
            public void onInputStreamGet(final ParcelableInputStream parcelableInputStream, Object context) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onInputStreamGet.(Lanetwork/channel/aidl/ParcelableInputStream;Ljava/lang/Object;)V", new Object[]{this, parcelableInputStream, context});
                    return;
                }
                netHandler.post(new Runnable() {

                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        try {
                            if (null != parcelableInputStream) {
                                int length = parcelableInputStream.length();

                                // Pre-sizes the buffer from the reported stream length, or 20480
                                // bytes when the length is 0 or negative.
                                int capacity = length > 0 ? length : 20 * 1024;

                                mBos = new ByteArrayOutputStream(capacity);

                                int len;
                                byte[] buffer = new byte[4096];
                                // Reads in 4096-byte chunks until read returns -1.
                                while (-1 != (len = parcelableInputStream.read(buffer))) {
                                    mBos.write(buffer, 0, len);
                                }
                            }
                        } catch (Throwable e) {
                            // On any read failure the partial buffer is dropped, so the response
                            // gets no body at all rather than a truncated one.
                            mBos = null;
                            RVLogger.e("Triver:Request", "asyncHttpRequest error", e);
                        } finally {
                            if (null != parcelableInputStream) {
                                try {
                                    parcelableInputStream.close();
                                } catch (Throwable throwable) {
                                    RVLogger.e("Triver:Request", "asyncHttpRequest error", throwable);
                                } finally {
                                    // Closing a ByteArrayOutputStream leaves its contents intact,
                                    // so onFinished can still call toByteArray afterwards.
                                    if (mBos != null) {
                                        try {
                                            mBos.close();
                                        } catch (Exception closeException) {
                                            RVLogger.e("Triver:Request", "asyncHttpRequest error", closeException);
                                        }
                                    }
                                }
                            }
                        }
                    }
                });
            }

            @Override
            public void onFinished(final NetworkEvent.FinishEvent finishEvent, Object context) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    ipChange.ipc$dispatch("onFinished.(Lanetwork/channel/NetworkEvent$FinishEvent;Ljava/lang/Object;)V", new Object[]{this, finishEvent, context});
                    return;
                }
                netHandler.post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        // The body is set only when the stream callback produced a buffer;
                        // otherwise the response has no stream.
                        if (null != mBos) {
                            rvHttpResponse.setResStream(new ByteArrayInputStream(mBos.toByteArray()));
                        }

                        // The status code comes from the finish event, not from onResponseCode,
                        // which only contributes headers.
                        rvHttpResponse.setStatusCode(finishEvent.getHttpCode());
                        StatisticData statisticData = finishEvent.getStatisticData();

                        // Reporting mirrors syncHttpRequest: any code other than 200 sends
                        // RV_NETWORK_ERROR with the statistics snapshot and a subtype 2 count. A
                        // 200 sends subtype 1, then subtype 3 with the duration.
                        if (200 != rvHttpResponse.getStatusCode()) {
                            final Map<String, Object> networkArgs = new HashMap<>();
                            networkArgs.put("networkErrorUrl", rvHttpRequest.getUrl());
                            networkArgs.put("desc", finishEvent.getDesc());
                            try {
                                if (statisticData != null) {
                                    networkArgs.put("connectionType", statisticData.connectionType);
                                    networkArgs.put("dataSpeed", statisticData.dataSpeed);
                                    networkArgs.put("host", statisticData.host);
                                    networkArgs.put("ip_port", statisticData.ip_port);
                                    networkArgs.put("isSSL", statisticData.isSSL);
                                    networkArgs.put("resultCode", statisticData.resultCode);
                                    networkArgs.put("rtt", statisticData.rtt);
                                    networkArgs.put("sendSize", statisticData.sendSize);
                                    networkArgs.put("totalSize", statisticData.totalSize);
                                    networkArgs.put("cacheTime", statisticData.cacheTime);
                                }
                            } catch (Throwable e) {
                                e.printStackTrace();
                            }
                            final Map<String, String> extraArgs = new HashMap<>();
                            extraArgs.put("appId", rvHttpRequest.getExtParams("appId"));
                            extraArgs.put("pluginId", rvHttpRequest.getExtParams("pluginId"));
                            RVProxy.get(RVMonitor.class).error(AppLifecycleExtension.getCurrentPage(), "RV_NETWORK_ERROR", String.valueOf(rvHttpResponse.getStatusCode()), TBNetworkError.getErrorMsg(String.valueOf(rvHttpResponse.getStatusCode())), extraArgs, networkArgs);
                            RVCountDispatcher.NetworkEvent event = new RVCountDispatcher.NetworkEvent();
                            event.subtype = 2;
                            RVProxy.get(RVCountDispatcher.class).dispatch(event);
                        } else {
                            long duration = System.currentTimeMillis() - begin;
                            RVLogger.d(RVLogger.makeLogTag(TAG), "http request end, url:" + rvHttpRequest.getUrl() + ", duration:" + duration);
                            RVCountDispatcher.NetworkEvent event = new RVCountDispatcher.NetworkEvent();
                            event.subtype = 1;
                            RVProxy.get(RVCountDispatcher.class).dispatch(event);
                            event.subtype = 3;
                            event.duration = duration;
                            RVProxy.get(RVCountDispatcher.class).dispatch(event);
                        }
                        // Releases the caller waiting in asyncHttpRequest; everything above has
                        // finished on this thread by this point.
                        latch.countDown();
                    }
                });
            }

            @Override
            public boolean onResponseCode(final int resultCode, final Map<String, List<String>> headers, Object context) {
                IpChange ipChange = $ipChange;
                if (ipChange != null && ipChange instanceof IpChange) {
                    return (boolean) ipChange.ipc$dispatch("onResponseCode.(ILjava/util/Map;Ljava/lang/Object;)Z", new Object[]{this, new Integer(resultCode), headers, context});
                }
                netHandler.post(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override
                    public void run() {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && ipChange instanceof IpChange) {
                            ipChange.ipc$dispatch("run.()V", new Object[]{this});
                            return;
                        }
                        rvHttpResponse.setHeaders(headers);
                    }
                });
                return false;
            }
        });
        try {
            // The await result is not checked: after 30 seconds the method continues and returns
            // whatever the response holds at that moment. An interrupt is logged and treated the
            // same way.
            latch.await(30, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            RVLogger.e("Triver:Request", "asyncHttpRequest error", e);
        }
        // Looper quit removes any runnables still queued, so callbacks posted after a timeout do
        // not run.
        handlerThread.quit();
        RVLogger.d("Triver:HttpRequest", "asyncHttpRequest finish");
        return rvHttpResponse;
    }

    /**
     * Prefers the app currently tracked by AppLifecycleExtension, whatever appId is passed. Only
     * when no app is current does it look up the record through the start token for appId. Returns
     * null when neither exists.
     */
    public android.os.Bundle getStartParams(String appId) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (Bundle) ipChange.ipc$dispatch("getStartParams.(Ljava/lang/String;)Landroid/os/Bundle;", new Object[]{this, appId});
        }
        App app = AppLifecycleExtension.getCurrentApp();
        if (null != app) {
            return app.getStartParams();
        }

        RVAppRecord appRecord = RVMain.getAppRecord(AppManager.getInstance().getStartToken(appId));
        if (null != appRecord) {
            return appRecord.getStartParams();
        } else {
            return null;
        }
    }
}
