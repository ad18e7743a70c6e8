/*
 * Runs a debugging tool session for a mini-app App, wiring the App to a remote IDE when started in
 * network mode. install builds a fresh RVToolsContext from the start param. In NETWORK mode it
 * then fetches a WebSocket URL, connects synchronously, and starts a RequestDispatcher and
 * Heartbeat over that socket before the core setup. The core setup replaces the App's native JS
 * bridge and installs MockTools; uninstall reverses both and, in network mode, tears down the
 * socket, heartbeat and dispatcher. bindApp and bindActivity supply the App and Activity that the
 * core setup and toasts rely on, so they need to be called before install.
 */
package com.alibaba.ariver.tools.core;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.annotation.Nullable;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.kernel.common.utils.UrlUtils;
import com.alibaba.ariver.tools.RVTools;
import com.alibaba.ariver.tools.biz.MockTools;
import com.alibaba.ariver.tools.connect.ConnectHelper;
import com.alibaba.ariver.tools.connect.ResponseHandler;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcher;
import com.alibaba.ariver.tools.connect.WebSocketInfoFetcherFactory;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.core.jsapiintercept.RVToolsBridgeHelper;
import com.alibaba.ariver.tools.core.permission.Role;
import com.alibaba.ariver.tools.extension.RVToolsAppLifeCycleExtension;
import com.alibaba.ariver.tools.extension.RVToolsBlankScreenExtension;
import com.alibaba.ariver.tools.extension.RVToolsPageLifeCycleExtension;
import com.alibaba.ariver.tools.message.HandshakeRequest;
import com.alibaba.ariver.tools.message.HandshakeResponse;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.ariver.tools.utils.RVToolsCommonUtil;

import java.io.IOException;
import java.lang.ref.WeakReference;

import org.jetbrains.annotations.NotNull;

/**
 * {@link RVToolsManager} 默认实现类
 *
 * @see RVToolsManager
 */
@Keep
public class DefaultRVToolsManagerImpl implements RVToolsManager {

    /**
     * Tag shared by every log line written by this class.
     */
    private static final String TAG = "RVTools_RVToolsManager";

    private App mApp;

    /**
     * 设备IDE通信websocket客户端封装对象
     */
    private WebSocketWrapper mWebSocketWrapper;

    /**
     * 心跳处理器
     */
    public Heartbeat mHeartbeat;

    /**
     * 请求调度器
     */
    private RequestDispatcher mRequestDispatcher;

    /**
     * RVTools界面绑定的Activity
     */
    public WeakReference<Activity> mAttachedActivity;
    /**
     * Replaced on each install; getStartMode, getRole and getCurrentAppId all read the start param
     * through it, so they depend on install having run.
     */
    private RVToolsContext mRVToolsContext;
    private RVToolsBridgeHelper mRVToolsBridgeHelper;
    private RVToolsAppLifeCycleManager mAppLifeCycleManager;
    private MockTools mMockTools;
    /**
     * Stays null until setPage is called; reads and writes are guarded by the monitor of this
     * instance.
     */
    private WeakReference<Page> mCurrentPage;
    /**
     * Bound to the main looper so showToast can hand work to the UI thread from the background
     * threads that run install.
     */
    private Handler mUiHandler = new Handler(Looper.getMainLooper());

    @Override
    public RVToolsManager install(RVToolsStartParam rvToolsStartParam) {
        RVLogger.d(TAG, "begin install");
        mAppLifeCycleManager = new RVToolsAppLifeCycleManagerImpl();
        mRVToolsContext = new RVToolsContext();
        mRVToolsContext.setRVToolsStartParam(rvToolsStartParam);
        // Only NETWORK mode differs from the default path: the connection comes first, so a failed
        // fetch or connect throws before the bridge or mock tools are touched. The handshake comes
        // after initCore because a failed handshake calls uninstall, which resets the bridge and
        // mock tools and so needs them to exist.
        switch (rvToolsStartParam.getStartMode()) {
            case NETWORK:
                initNetWork(rvToolsStartParam);
                initCore();
                //握手
                HandshakeResponse handshakeResponse = requestHandleShake(rvToolsStartParam);
                // The device id is stored only when the handshake echoes the current app id,
                // compared ignoring case; on a mismatch the network config keeps no device id.
                if (rvToolsStartParam.getCurrentAppId().equalsIgnoreCase(handshakeResponse.getAppId())
                ) {
                    mRVToolsContext.getNetWorkConfig().setDeviceId(handshakeResponse.getDeviceId());
                }
                break;
            default:
                initCore();
                break;
        }
        return this;
    }

    @Override
    public RVToolsManager bindApp(App app) {
        this.mApp = app;
        // Registers the blank-screen and app lifecycle extensions against App and the page
        // lifecycle extension against Page.
        this.mApp.getExtensionManager().getExtensionRegistry().register(RVToolsBlankScreenExtension.class, App.class);
        this.mApp.getExtensionManager().getExtensionRegistry().register(RVToolsPageLifeCycleExtension.class, Page.class);
        this.mApp.getExtensionManager().getExtensionRegistry().register(RVToolsAppLifeCycleExtension.class, App.class);
        return this;
    }

    @Override
    public RVToolsManager bindActivity(Activity activity) {
        this.mAttachedActivity = new WeakReference<>(activity);
        return this;
    }

    @Override
    public App getBindApp() {
        return this.mApp;
    }

    @Override
    public Activity getBindActivity() {
        // Returns null once the bound Activity has been garbage collected, because only a weak
        // reference is held.
        return this.mAttachedActivity.get();
    }

    @Override
    public void uninstall() {
        RVLogger.d(TAG, "uninstall tools");
        try {
            // The core is reset before the network is torn down, and any error from either step is
            // logged rather than rethrown. requestHandleShake relies on this so that its own
            // exception is the one that escapes.
            unInitCore();
            if (mRVToolsContext.isNetWorkMode()) {
                unInitNetWork();
            }
        } catch (Throwable error) {
            RVLogger.e(TAG, "uninstall found error", error);
        }
    }

    @Override
    public void dispatchOperationMessage(OperationRequest operationRequest) {
        // When there is no dispatcher, as in non-network mode, the request is silently dropped.
        if (mRequestDispatcher != null) {
            mRequestDispatcher.dispatchRequest(operationRequest);
        }
    }

    @Override
    public void dispatchOperationMessage(OperationRequest operationRequest, long timeoutMilliSecond) {
        if (mRequestDispatcher != null) {
            mRequestDispatcher.dispatchRequest(operationRequest, timeoutMilliSecond);
        }
    }

    @Override
    public RVToolsContext getContext() {
        return mRVToolsContext;
    }

    @Override
    public WebSocketWrapper getWebSocketWrapper() {
        return this.mWebSocketWrapper;
    }

    @Override
    public RVToolsStartMode getStartMode() {
        return mRVToolsContext.getRVToolsStartParam().getStartMode();
    }

    @Override
    public Role getRole() {
        return mRVToolsContext.getRVToolsStartParam().getRole();
    }

    @Override
    public String getCurrentAppId() {
        return mRVToolsContext.getRVToolsStartParam().getCurrentAppId();
    }

    @Override
    @Nullable
    public Page getCurrentPage() {
        // Synchronized with setPage, so a page set on one thread is seen by readers on another.
        synchronized (this) {
            if (mCurrentPage != null) {
                return mCurrentPage.get();
            } else {
                // 如果没有手动调用过setPage，则从app.getActivePage()获取
                return mApp.getActivePage();
            }
        }
    }

    @Override
    public @NotNull
    String getCurrentPageUrl() {
        // Example with app id "A": no current page gives "A_null_page", a page with an empty URI
        // gives "A_empty_page_uri"; otherwise the result is whatever UrlUtils.getHash derives from
        // the page URI.
        String appId = getCurrentAppId();
        String pageHash;
        Page page = getCurrentPage();
        if (page == null) {
            RVLogger.d(TAG, "null page");
            pageHash = appId + "_null_page";
            return pageHash;
        }
        String uri = page.getPageURI();
        if (TextUtils.isEmpty(uri)) {
            RVLogger.d(TAG, "empty page uri");
            pageHash = appId + "_empty_page_uri";
            return pageHash;
        }
        return UrlUtils.getHash(uri);
    }

    @Override
    public void setPage(Page page) {
        synchronized (this) {
            this.mCurrentPage = new WeakReference<>(page);
        }
    }

    @Override
    public void restartApp() {
        // Restart requests are ignored until RVTools reports it has run. After that, the App
        // restarts with its original start params.
        if (!RVTools.hasRun()) {
            RVLogger.d(TAG, "init processing, ignore restart command");
            return;
        }
        if (mApp != null) {
            mApp.restartFromServer(mApp.getStartParams());
        }
    }

    @Override
    public RVToolsAppLifeCycleManager getAppLifeCycleManager() {
        return mAppLifeCycleManager;
    }

    /*******************************************************************************************************************
     *                                                   Private Methods
     ******************************************************************************************************************/

    /**
     * 初始化核心库
     */
    private void initCore() {
        //install jsapi
        mRVToolsBridgeHelper = new RVToolsBridgeHelper();
        // Swaps the bridge of whatever App is bound at this moment, so the App must be bound
        // first; unInitCore resets the same field.
        mRVToolsBridgeHelper.replaceNativeBridge(mApp);
        mMockTools = new MockTools();
        mMockTools.install();
    }

    private void unInitCore() {
        // Resets the bridge of the currently bound App and removes the mock tools that initCore
        // installed.
        mRVToolsBridgeHelper.resetNativeBridge(mApp);
        mMockTools.uninstall();
    }

    /**
     * 初始化网路配置信息：拉取IDE端Websocket信息;建立Websocket driverConnection并初始化请求处理器，心跳处理器
     */
    private void initNetWork(RVToolsStartParam rvToolsStartParam) {
        String webSocketUrl = requestWebSocketUrl(rvToolsStartParam);
        // requestWebSocketUrl turns any fetch failure into an empty string, so this single check
        // covers both a missing URL and a thrown error.
        if (TextUtils.isEmpty(webSocketUrl)) {
            showToast("获取Websocket Server Url失败", Toast.LENGTH_LONG);
            throw new RuntimeException("webSocketUrl=null");
        }
        RVToolsNetWorkConfig rvToolsNetWorkConfig = new RVToolsNetWorkConfig();
        rvToolsNetWorkConfig.setWebSocketUrl(webSocketUrl);
        mRVToolsContext.setNetWorkConfig(rvToolsNetWorkConfig);

        //connect web socket server
        mWebSocketWrapper = new WebSocketWrapper(rvToolsStartParam.getCurrentAppId());
        try {
            // Blocks until the connect attempt finishes; an IOException becomes a RuntimeException
            // after a toast.
            mWebSocketWrapper.connectSync(webSocketUrl, null);
        } catch (IOException e) {
            showToast("连接服务端失败", Toast.LENGTH_LONG);
            RVLogger.e(TAG, e.getMessage(), e);
            throw new RuntimeException("connect web socket server failed");
        }

        // A connect that returns without throwing can still leave the socket closed, and this is
        // treated as a failure.
        if (!mWebSocketWrapper.isConnectionOpened()) {
            //connect error
            throw new RuntimeException("connect web socket server failed");
        }

        RVLogger.d(TAG, "connectSync finish");

        //Heartbeat
        mRequestDispatcher = new RequestDispatcher(mWebSocketWrapper);
        mHeartbeat = new Heartbeat(mRequestDispatcher);
        mHeartbeat.startHeartbeat();

        //register handler for each message type
        mWebSocketWrapper.registerResponseHandler(MessageType.HEARTBEAT, new ResponseHandler() {
            @Override
            public void onWebSocketResponse(WebSocketWrapper webSocketWrapper, String text) {
                RVLogger.d(TAG, "receive ide heartbeat response: " + text);
            }

            @Override
            public void onWebSocketClose() {
                if (mHeartbeat != null) {
                    RVLogger.d(TAG, "terminate heartbeat");
                    mHeartbeat.terminateHeartbeat();
                }
            }

            @Override
            public boolean needKeep() {
                return true;
            }
        });
    }

    private void unInitNetWork() {
        // Each piece is null-checked because install may have failed partway through initNetWork,
        // leaving later pieces unset.
        if (mWebSocketWrapper != null) {
            mWebSocketWrapper.disconnect();
        }
        if (mHeartbeat != null) {
            mHeartbeat.terminateHeartbeat();
        }
        if (mRequestDispatcher != null) {
            mRequestDispatcher.quit();
        }
    }

    /**
     * 与IDE端握手
     */
    private HandshakeResponse requestHandleShake(RVToolsStartParam rvToolsStartParam) {
        // A null response stands for a failed or timed-out handshake; the whole tool set is then
        // uninstalled before the exception is thrown.
        HandshakeResponse handshakeResponse = ConnectHelper.requestHandshakeSync(mWebSocketWrapper,
                                                                                 new HandshakeRequest(rvToolsStartParam.getCurrentAppId()), 3000
        );

        if (handshakeResponse == null) {
            showToast("握手失败", Toast.LENGTH_LONG);
            uninstall();
            throw new RuntimeException("handshakeResponse = null");
        }
        return handshakeResponse;
    }

    private String requestWebSocketUrl(RVToolsStartParam rvToolsStartParam) {
        // The factory chooses the fetcher from the client bundle's start params. Any Throwable
        // from fetching, including a null info object, is logged and reported as an empty URL.
        WebSocketInfoFetcher webSocketInfoFetcher = WebSocketInfoFetcherFactory.createWebSocketInfoFetcher(rvToolsStartParam.getTinyAppStartClientBundle().startParams);
        try {
            RVLogger.d(TAG, "request WebSocket Server Url begin");
            String webSocketUrl = webSocketInfoFetcher.fetchWebSocketInfo().getWebSocketUrl();
            RVLogger.d(TAG, "request WebSocket Server Url finished, url= " + webSocketUrl);
            return webSocketUrl;
        } catch (Throwable e) {
            RVLogger.e(TAG, "init failed: ", e);
            return "";
        }
    }

    private void showToast(String msg, final int duration) {
        final String text = msg;
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                // The Activity is read through the weak reference, and the toast is skipped if it
                // has already been collected.
                if (mAttachedActivity.get() != null) {
                    Toast.makeText(mAttachedActivity.get(), text, duration).show();
                }
            }
        };
        // Runs inline when already on the UI thread; otherwise the toast is posted to the main
        // looper because Toast must be shown there.
        if (RVToolsCommonUtil.isUiThread()) {
            runnable.run();
        } else {
            mUiHandler.post(runnable);
        }
    }
}
