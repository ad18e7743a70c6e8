/*
 * Runs a trace-debug session that links an app to an IDE over a WebSocket channel and pushes data
 * through one shared TraceDataReporter. The constructor builds the reporter and the native perf
 * monitor and seeds both startup base times with the current time. init then opens the channel
 * once on a background executor. It uses either a forced address or a default address built from
 * the start param channelId, and in that default case it also shows a debug panel. The channel
 * calls back into this object: on connect the reporter gets the channel and cached device info is
 * sent, IDE JSON messages are dispatched by type, and on close everything is torn down. The
 * TraceDebugPoint extension is told of init, start and stop at those stages.
 */
package com.alibaba.ariver.tracedebug.core;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.text.TextUtils;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.AppContext;
import com.alibaba.ariver.app.api.model.AppConfigModel;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.network.NetworkUtil;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.utils.BundleUtils;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.AppInfoQuery;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.proxy.RVAppInfoManager;
import com.alibaba.ariver.tracedebug.bean.DeviceInfo;
import com.alibaba.ariver.tracedebug.point.TraceDebugPoint;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannel;
import com.alibaba.ariver.tracedebug.ws.TraceDebugWSChannelCallback;
import com.alibaba.fastjson.JSONObject;

import java.util.HashMap;
import java.util.Map;

/**
 * trace debug manager, use websocket to communicate
 * with IDE
 *
 */
public class TraceDebugManager implements TraceDebugWSChannelCallback {
    public static final String TAG = "AriverTraceDebug:" + TraceDebugManager.class.getSimpleName();

    /**
     * Non-null means init has already run and blocks a second connect; exitTraceDebug resets it to
     * null.
     */
    public TraceDebugWSChannel mChannel;
    private TraceDataReporter mReporter;
    private App mApp;
    /**
     * Null selects the default address plus the debug panel; the connect and close callbacks test
     * the same null to decide whether a panel exists to toggle.
     */
    private String mWebSocketUrl;
    private TraceDebugNativePerfMonitor mNativePerfMonitor;
    private TraceDebugViewManager mViewManager;
    private TraceDebugMode mTraceDebugMode;
    /**
     * Filled once by prepareDeviceInfo during init and resent unchanged whenever the IDE asks for
     * device info.
     */
    private DeviceInfo mDeviceInfo; //缓存设备信息

    /**
     * Values matched against the "type" field of incoming IDE messages in parseIDECommand.
     */
    private interface IdeCommand {
        String DISCONNECT = "disconnect";
        String REFRESH = "refresh";
        String GETDEVICEINFO = "getDeviceInfo";
    }

    /**
     * Without a forced address, init will use the default address and show the panel.
     */
    public TraceDebugManager(App app, TraceDebugMode debugMode) {
        this(app, null, debugMode);
    }

    public TraceDebugManager(App app, String websocketUrl, TraceDebugMode traceDebugMode) {
        this.mApp = app;
        this.mWebSocketUrl = websocketUrl;
        this.mTraceDebugMode = traceDebugMode;

        // The same reporter is handed to the perf monitor and the extension, and later gets the
        // channel in onChannelConnected.
        mReporter = new TraceDataReporter(mApp);
        //创建性能数据收集器
        mNativePerfMonitor = new TraceDebugNativePerfMonitor(mApp, mReporter);

        //基准时间默认取当前时间
        long now =  System.currentTimeMillis();
        // Both base times start equal; init may replace the tiny-app one and initialTraceDebug the
        // appx one.
        mReporter.setAppxStartupBaseTime(now);
        mReporter.setTinyAppStartupBaseTime(now);

        // The extension is optional here; when none is registered, onInit is simply skipped.
        TraceDebugPoint extension = ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
        if (extension != null){
            extension.onInit(mReporter, mTraceDebugMode);
        }
    }

    public TraceDataReporter getReporter() {
        return mReporter;
    }

    private void startNativePerfMonitor() {
        if (mNativePerfMonitor != null) {
            RVLogger.d(TAG, "startNativePerfMonitor...");
            mNativePerfMonitor.start();
        }
    }

    private void stopNativePerfMonitor() {
        if (mNativePerfMonitor != null) {
            RVLogger.d(TAG, "stopNativePerfMonitor...");
            mNativePerfMonitor.stop();
        }
    }

    /**
     * Returns without connecting when a channel already exists or the start params lack channelId;
     * userAgent is sent as the User-Agent header of the WebSocket request.
     */
    public void init(App app, final String userAgent) {
        //如果已经启用直接返回
        if(mChannel != null){
            return;
        }

        Bundle startParams = app.getStartParams();
        final String channelId = BundleUtils.getString(startParams, "channelId");
        if (TextUtils.isEmpty(channelId)) {
            RVLogger.d(TAG, "init ws...channelId is null, return");
            return;
        }

        RVLogger.d(TAG, "init...");
        TraceDebugPoint extension = ExtensionPoint.as(TraceDebugPoint.class).node(app).create();
        // A positive extension value wins; zero or negative falls back to the appx base time, so
        // with no extension value both base times stay equal.
        long tinyAppStartupBaseTime = extension.getTinyAppStartupBaseTime();
        if(tinyAppStartupBaseTime <= 0){
            tinyAppStartupBaseTime = mReporter.getAppxStartupBaseTime();
        }
        mReporter.setTinyAppStartupBaseTime(tinyAppStartupBaseTime);
        RVLogger.d(TAG, "setTinyAppStartupBaseTime: " + tinyAppStartupBaseTime);

        // Only TRACE_DEBUG mode samples fps, cpu and memory; other modes run without the perf
        // monitor.
        if(mTraceDebugMode == TraceDebugMode.TRACE_DEBUG) {
            startNativePerfMonitor();
        }
        // Device info is prepared before connecting so it is ready when onChannelConnected sends
        // it.
        prepareDeviceInfo();
        // The channel is created synchronously, so a repeated init returns early even before the
        // connection completes.
        mChannel = new TraceDebugWSChannel(app.getAppId(), this);

        String openChannelWSUrl = mWebSocketUrl;
        if(openChannelWSUrl == null){
            // The panel exists only on the default-address path, matching the mWebSocketUrl null
            // checks in the callbacks.
            mViewManager = new TraceDebugViewManager(app, mTraceDebugMode);
            mViewManager.showTraceDebugPanel();

            openChannelWSUrl = String.format("wss://openchannel.alipay.com/group/connect/" +
                    "%s?scene=tinyAppDebug&roleType=TINYAPP&roleId=%s", channelId, app.getAppId());
        }

        RVLogger.d(TAG, "start open channel connect, mWebSocketUrl: " + openChannelWSUrl);
        final Map<String, String> headers = new HashMap<>();
        headers.put("User-Agent", userAgent);

        final String url = openChannelWSUrl;
        // Connecting happens off the calling thread on the URGENT executor; any exception is only
        // logged, so the app keeps running without debugging.
        ExecutorUtils.execute(ExecutorType.URGENT, new Runnable() {
            @Override
            public void run() {
                try {
                    RVLogger.d(TAG, "connect: " + url);
                    mChannel.connect(url, headers);
                } catch (Exception e) {
                    //不影响正常逻辑
                    RVLogger.e(TAG, "trace debug connect error!", e);
                }
            }
        });
    }

    /**
     * Builds mDeviceInfo from the app model (first from the info manager, else from the app's
     * data), the reporter's two base times, the configured page count, the network type, and the
     * host app's label and version from PackageManager.
     */
    private void prepareDeviceInfo() {
        //缓存设备的一些基静态本信息
        AppModel appModel = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make(this.mApp.getAppId()));
        if (appModel == null) {
            appModel = this.mApp.getData(AppModel.class);
        }

        if (appModel != null) {
            mDeviceInfo = DeviceInfo.getDeviceInfo();
            mDeviceInfo.setAppId(appModel.getAppId());
            mDeviceInfo.setAppName(appModel.getAppInfoModel().getName());
            mDeviceInfo.setAppVersion(appModel.getAppVersion());
            mDeviceInfo.setAppHome(appModel.getAppInfoModel().getMainUrl());
            mDeviceInfo.setPackageSize(appModel.getAppInfoModel().getPackageSize());
        }
        mDeviceInfo.setStartTime(mReporter.getAppxStartupBaseTime());
        mDeviceInfo.setBaseTime(mReporter.getTinyAppStartupBaseTime());

        AppConfigModel appConfigModel = mApp.getData(AppConfigModel.class);
        if (appConfigModel != null) {
            mDeviceInfo.setConfigPageNum(appConfigModel.getPages().size());
        }

        AppContext appContext = mApp.getAppContext();
        if(appContext != null){
            try {
                Context context = appContext.getContext().getApplicationContext();
                mDeviceInfo.setDevNetworkType(NetworkUtil.getDetailNetworkType(context));
                // The appx version comes from the extend infos of a separate app model looked up
                // by a fixed id, and is set only when that key is present.
                AppModel appModel1 = RVProxy.get(RVAppInfoManager.class).getAppModel(AppInfoQuery.make("66666692"));
                if(appModel1 != null && appModel1.getExtendInfos().containsKey("appxVersion")) {
                    mDeviceInfo.setAppxVersion(appModel1.getExtendInfos().getString("appxVersion"));
                }
                String packageName = context.getPackageName();
                PackageInfo packageInfo = context.getPackageManager().
                        getPackageInfo(packageName, 0);
                String hostName = null;
                // The label resource is preferred; the non-localized label is the fallback, and
                // when both are empty the client name is left unchanged.
                if (packageInfo.applicationInfo.labelRes != 0) {
                    hostName = context.getResources().getString(packageInfo.applicationInfo.labelRes);
                } else {
                    if (packageInfo.applicationInfo.nonLocalizedLabel != null) {
                        hostName = packageInfo.applicationInfo.nonLocalizedLabel.toString();
                    }
                }

                if(!TextUtils.isEmpty(hostName)) {
                    mDeviceInfo.setClientName(hostName);
                }
                mDeviceInfo.setClientVersion(packageInfo.versionName);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        RVLogger.d(TAG, "mDeviceInfo: " + mDeviceInfo.toString());
    }

    /**
     * Replaces only the appx base time; the tiny-app base time set in init is left unchanged.
     */
    public void initialTraceDebug(long startupBaseTime) {
        mReporter.setAppxStartupBaseTime(startupBaseTime);
        RVLogger.d(TAG, "on initialTraceDebug, appx: "  + mReporter.getAppxStartupBaseTime() + ", client: " + mReporter.getTinyAppStartupBaseTime());
    }

    /**
     * True only when a channel exists and reports itself connected.
     */
    public boolean isWSConnected(){
        return mChannel == null || !mChannel.isConnected() ? false : true;
    }

    /**
     * Takes effect only for a later init; exitTraceDebug clears it, so it must be set again for
     * each new session.
     */
    public void forceSetWebSocketAddr(String address) {
        RVLogger.d(TAG, "force set ws addr: " + address);
        this.mWebSocketUrl = address;
    }

    /**
     * Runs when the socket opens: the reporter can only send once it has the channel, so that is
     * set before device info is sent and before the extension's onStart.
     */
    @Override
    public void onChannelConnected(String channelId) {
        RVLogger.d(TAG, "onChannelConnected id: " + channelId);

        //发送连接消息
        //告知设备信息
        mReporter.setChannel(mChannel);
        if(mWebSocketUrl == null){
            mViewManager.toggleTraceDebugPanelStatus();
        }
        sendDeviceInfo();

        TraceDebugPoint extension = ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
        if(extension != null){
            extension.onStart(mReporter, mTraceDebugMode);
        }
    }

    /**
     * Stops sampling, closes the channel and clears the session fields; because the monitor
     * reference is dropped, a later init can reconnect but will not collect native perf data.
     */
    public void exitTraceDebug() {
        RVLogger.d(TAG, "exitTraceDebug...");
        stopNativePerfMonitor();
        if (mChannel != null) {
            RVLogger.d(TAG, "close channel...");
            mChannel.close();
        }
        this.mNativePerfMonitor = null;
        this.mChannel = null;
        this.mWebSocketUrl = null;
        this.mViewManager = null;
    }

    @Override
    public void onConnectClosed(String channelId) {
        RVLogger.d(TAG, "onConnectClosed id:" + channelId);
        // The panel is not toggled once the app has exited.
        if(mWebSocketUrl == null && !mApp.isExited()){
            mViewManager.toggleTraceDebugPanelStatus();
        }
        exitTraceDebug();

        // The extension is told to stop only after the session state has been cleared.
        TraceDebugPoint extension = ExtensionPoint.as(TraceDebugPoint.class).node(mApp).create();
        if(extension != null){
            extension.onStop();
        }
    }

    @Override
    public void onConnectError(String channelId, int error, String errorMessage) {
        RVLogger.e(TAG, "onConnectError id:" + channelId + " ," +
                "error:" + error + " ," +
                "errorMessage:" + errorMessage);
    }

    @Override
    public void onMessage(byte[] data) {
        // The bytes are decoded with the platform default charset before the text path handles
        // them.
        onMessage(new String(data));
    }

    @Override
    public void onMessage(String data) {
        // A parse failure, or any exception while handling a command, is reported as error code 1
        // through onConnectError, which only logs it.
        RVLogger.e(TAG, "onMessage message:" + data);
        try {
            JSONObject jsonObject = JSONObject.parseObject(data);
            RVLogger.d(TAG, jsonObject.toJSONString());
            parseIDECommand(jsonObject);
        } catch (Exception e) {
            //解析失败按连接错误处理
            onConnectError("", 1, String.format("data parse error, message=%s", data));
        }
    }

    /**
     * Messages without a type or with an unknown type are ignored; refresh is answered with a
     * refresh message carrying a null payload.
     */
    private void parseIDECommand(JSONObject message){
        if(message.containsKey("type")){
            String type = message.getString("type");
            if(type.equals(IdeCommand.DISCONNECT)){
                mChannel.close();
            }else if(type.equals(IdeCommand.GETDEVICEINFO)){
                sendDeviceInfo();
            }else if(type.equals(IdeCommand.REFRESH)){
                sendNullData();
            }
        }
    }

    /**
     * Exceptions from sending are printed and not passed on, so a failed send never reaches
     * onMessage's error path.
     */
    private void sendNullData() {
        try {
            mReporter.sendTraceMessage(TraceProtocolType.refresh, null);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the cached device info; exceptions are printed and swallowed as in sendNullData.
     */
    private void sendDeviceInfo(){
        try {
            mReporter.sendTraceMessage(TraceProtocolType.getDeviceInfo, mDeviceInfo);
        }catch (Exception e) {
            e.printStackTrace();
        }
    }
}
