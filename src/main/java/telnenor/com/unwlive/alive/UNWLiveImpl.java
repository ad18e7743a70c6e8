/*
 * Implements ILive for the app. init installs this module's adapters into the live SDK's
 * TLiveAdapter and GardeLixAdapters, and isLiveUrl recognises links whose path ends in
 * /taolive/video.html. addParams appends the configured livesource query parameter when a url
 * lacks it, and the finish listener is a plain field returned as it was set. The constructor only
 * stores its arguments, and nothing reaches the SDK until init runs, so init must be called before
 * the live code needs those adapters.
 */
package telnenor.com.unwlive.alive;

import android.app.Application;
import android.net.Uri;
import android.text.TextUtils;

import com.gardelix.adapter.GardeLixAdapters;
import com.gardelix.adapter.global.IApplication;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

import telnenor.com.unwlive.alive.module.impl.config.TBOrangeConfig;
import telnenor.com.unwlive.alive.module.impl.freedata.TBLiveFreeDataFlow;
import telnenor.com.unwlive.alive.module.impl.functionswitch.GardeLixFunctionSwitch;
import telnenor.com.unwlive.alive.module.impl.global.TaoLiveGlobals;
import telnenor.com.unwlive.alive.module.impl.global.TaoLiveResourceGetter;
import telnenor.com.unwlive.alive.module.impl.image.TLiveImageLoader;
import telnenor.com.unwlive.alive.module.impl.login.TaoLiveLogin;
import telnenor.com.unwlive.alive.module.impl.media.MediaPlayerProxy;
import telnenor.com.unwlive.alive.module.impl.msg.PowerMsgAdapter;
import telnenor.com.unwlive.alive.module.impl.nav.TaoLiveActionUtils;
import telnenor.com.unwlive.alive.module.impl.ut.TBUTAdapter;
import telnenor.com.unwlive.alive.module.impl.ut.TLiveAppMonitor;
import telnenor.com.unwlive.alive.module.impl.utils.TaoAvatorUri;
import telnenor.com.unwlive.alive.module.impl.utils.TaoLiveFlowCenter;
import telnenor.com.unwlive.alive.module.impl.utils.TaoLiveTimestampSynchronizer;
import telnenor.com.unwlive.alive.module.impl.utils.TaoLiveUTDevice;
import telnenor.com.unwlive.alive.module.impl.utils.TaoliveErrRedirectUrl;
import telnenor.com.unwlive.alive.module.impl.network.TBNetworkAdapter;

/**
 * The live service of the app: tells live-room links apart from other links, tags them with the
 * app's live source, and holds the callback that decides how a live room closes.
 */
public class UNWLiveImpl implements ILive {
    private static final String LIVE_PATH = "/taolive/video.html";
    private static final String PARAM_LIVE_SOURCE = "livesource";

    private final Application mApplication;
    private final boolean mDebug;
    private final String mAppName;
    private final String mLiveSource;
    private IFinish mFinishListener;

    public UNWLiveImpl(Application application, boolean debug, String appName, String liveSource) {
        mApplication = application;
        mDebug = debug;
        mAppName = appName;
        mLiveSource = liveSource;
    }

    /**
     * Runs when the service is registered: the live SDK gets the app's adapters of this module (network, remote
     * config, media player, room messages, login, images, statistics, globals ...), and the application given (the
     * app's own, which answers the live code's questions about it, the ttid say).
     */
    @Override
    public void init() {
        // The application adapter is set only when the given Application implements IApplication;
        // otherwise nothing is set for it here.
        if (mApplication instanceof IApplication) {
            GardeLixAdapters.setApplicationAdapter((IApplication) mApplication);
        }
        // Every call to init creates a new instance of each adapter.
        GardeLixAdapters.setGlobalAdapter(new TaoLiveGlobals());
        TLiveAdapter.getInstance().setNetworkAdapter(new TBNetworkAdapter());
        TLiveAdapter.getInstance().setLiveConfig(new TBOrangeConfig());
        TLiveAdapter.getInstance().setMediaPlayer(new MediaPlayerProxy());
        TLiveAdapter.getInstance().setLiveMsgService(new PowerMsgAdapter());
        TLiveAdapter.getInstance().setLoginAdapter(new TaoLiveLogin());
        TLiveAdapter.getInstance().setImageLoader(new TLiveImageLoader());
        TLiveAdapter.getInstance().setUTAdapter(new TBUTAdapter());
        TLiveAdapter.getInstance().setAppMonitor(new TLiveAppMonitor());
        TLiveAdapter.getInstance().setGardeLixFunctionSwitch(new GardeLixFunctionSwitch());
        GardeLixAdapters.setResourceGetter(new TaoLiveResourceGetter());
        GardeLixAdapters.setFreeDataFlow(new TBLiveFreeDataFlow());
        GardeLixAdapters.setActionUtils(new TaoLiveActionUtils());
        GardeLixAdapters.setUTDeviceAdapter(new TaoLiveUTDevice());
        GardeLixAdapters.setErrRedirUrl(new TaoliveErrRedirectUrl());
        GardeLixAdapters.setFlowCenter(new TaoLiveFlowCenter());
        GardeLixAdapters.setAliAvatorUri(new TaoAvatorUri());
        GardeLixAdapters.setTimestampSynchronizer(new TaoLiveTimestampSynchronizer());
    }

    @Override
    public boolean isLiveUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        // Any exception thrown while parsing yields false instead of propagating to the caller.
        try {
            Uri uri = Uri.parse(url);
            String path = uri.getPath();
            return path != null && path.endsWith(LIVE_PATH);
        } catch (Exception e) {
            return false;
        }
    }

    @Override
    public String addParams(String url) {
        // With no url, or no live source configured, the url is returned exactly as given.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(mLiveSource)) {
            return url;
        }
        Uri uri = Uri.parse(url);
        // Opaque uris such as "mailto:x" cannot carry a query and are returned as they are. A url
        // whose livesource already has a non-empty value keeps that value.
        if (!uri.isHierarchical() || !TextUtils.isEmpty(uri.getQueryParameter(PARAM_LIVE_SOURCE))) {
            return url;
        }
        return uri.buildUpon().appendQueryParameter(PARAM_LIVE_SOURCE, mLiveSource).build().toString();
    }

    @Override
    public void setFinishListener(IFinish listener) {
        // Only stored: this class never calls it, and callers read it back through
        // getFinishListener.
        mFinishListener = listener;
    }

    @Override
    public IFinish getFinishListener() {
        return mFinishListener;
    }
}
