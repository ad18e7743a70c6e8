/*
 * Holds one shared set of pluggable service implementations for the live SDK, covering login,
 * networking, logging, analytics, media playback and others. Callers reach the single instance
 * through getInstance, install implementations with the setters and read them back with the
 * getters. Most getters return null until their setter has run. The log, download and A/B test
 * getters build a default on first read, and the function switch starts with a default.
 * isSupportFunction consults that switch's map to decide whether a feature is enabled, and treats
 * any key it cannot resolve as enabled. Every method other than the constructor first checks the
 * static $ipChange hook and, when it holds an IpChange, forwards the call to ipc$dispatch instead
 * of running its own body.
 */
package com.taobao.taolive.sdk.adapter;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.abtest.IABTestAdapter;
import com.taobao.taolive.sdk.adapter.cache.ITLiveCacheAdapter;
import com.taobao.taolive.sdk.adapter.config.ILiveConfig;
import com.taobao.taolive.sdk.adapter.functionswitch.AliLiveDefaultFunctionSwitch;
import com.taobao.taolive.sdk.adapter.functionswitch.IAliLiveFunctionSwitch;
import com.taobao.taolive.sdk.adapter.imageload.ITLiveImageLoader;
import com.taobao.taolive.sdk.adapter.log.ITLogAdapter;
import com.taobao.taolive.sdk.adapter.login.ILoginAdapter;
import com.taobao.taolive.sdk.adapter.message.ITLiveMsgService;
import com.taobao.taolive.sdk.adapter.nav.INavAdapter;
import com.taobao.taolive.sdk.adapter.network.IDownloadAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkAdapter;
import com.taobao.taolive.sdk.adapter.share.IShareAdapter;
import com.taobao.taolive.sdk.adapter.ut.IAppMonitor;
import com.taobao.taolive.sdk.adapter.ut.IUTAdapter;
import com.taobao.taolive.sdk.net.DefaultDownloadAdapter;
import com.taobao.taolive.sdk.ui.media.IMediaPlayer;

/**
 * 阿里直播 adapter，统一管理 setter、getter 方法
 */
public final class TLiveAdapter {
    /**
     * Each slot below holds whatever implementation was last passed to its setter, stored as the
     * same reference with no null check. Passing null clears the slot; for the download, log and
     * A/B test slots, the next get then builds a fresh default.
     */
    private ILoginAdapter iLoginAdapter;
    private IDownloadAdapter iDownloadAdapter;
    private IShareAdapter iShareAdapter;
    private ITLiveImageLoader imageLoader;
    private ILiveConfig liveConfig;
    private ITLogAdapter itLogAdapter;
    private INetworkAdapter networkAdapter;
    /**
     * Starts null like the other slots, so getUTAdapter returns null until setUTAdapter has been
     * called.
     */
    private IUTAdapter sUTAdapter = null;

    private ITLiveCacheAdapter cacheAdapter;
    private ITLiveMsgService liveMsgService;
    private IMediaPlayer mediaPlayer;
    /**
     * The only slot filled at construction, so getGardeLixFunctionSwitch is non-null until a
     * setter call replaces it. If it is replaced with null, isSupportFunction reports every key as
     * supported.
     */
    private IAliLiveFunctionSwitch gardeLixFunctionSwitch = new AliLiveDefaultFunctionSwitch();

    private IAppMonitor appMonitor;
    private INavAdapter navAdapter;
    private IABTestAdapter abTestAdapter;

    /**
     * Static hook shared by all instances. While it holds an IpChange, each method hands
     * ipc$dispatch a string naming the method and its JVM signature, plus this (omitted for static
     * methods) and the arguments, and uses the returned object as its own result.
     */
    public transient static volatile IpChange $ipChange;

    /**
     * Created lazily by getInstance and never reset afterwards, so every caller in the process
     * reads and writes the same adapters.
     */
    private static TLiveAdapter mInstance = null;

    /**
     * Private so that getInstance is the only way to obtain an instance.
     */
    private TLiveAdapter() {
    }

    public static TLiveAdapter getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            // Static method, so no receiver is passed; the argument array is empty.
            return (TLiveAdapter) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/taolive/sdk/adapter/TLiveAdapter;", new Object[0]);
        }
        // The null check and the creation run together under the class lock, so two threads
        // arriving first at the same moment cannot each build an instance and have adapters set on
        // one of them lost. The lock is taken on every call, not only the first.
        synchronized (TLiveAdapter.class) {
            if (mInstance == null) {
                mInstance = new TLiveAdapter();
            }
        }
        return mInstance;
    }

    public void setGardeLixFunctionSwitch(IAliLiveFunctionSwitch switchs) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setGardeLixFunctionSwitch.(Lcom/taobao/taolive/sdk/adapter/functionswitch/IAliLiveFunctionSwitch;)V", new Object[]{this, switchs});
            return;
        }
        // Null is accepted here; isSupportFunction then answers true for every key.
        gardeLixFunctionSwitch = switchs;
    }

    public IAliLiveFunctionSwitch getGardeLixFunctionSwitch() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IAliLiveFunctionSwitch) ipChange.ipc$dispatch("getGardeLixFunctionSwitch.()Lcom/taobao/taolive/sdk/adapter/functionswitch/IAliLiveFunctionSwitch;", new Object[]{this});
        }
        return gardeLixFunctionSwitch;
    }

    public void setMediaPlayer(IMediaPlayer mediaPlayer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setMediaPlayer.(Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer;)V", new Object[]{this, mediaPlayer});
            return;
        }
        // Only stores the player; nothing in this class starts, stops or releases it.
        this.mediaPlayer = mediaPlayer;
    }

    public IMediaPlayer getMediaPlayer() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IMediaPlayer) ipChange.ipc$dispatch("getMediaPlayer.()Lcom/taobao/taolive/sdk/ui/media/IMediaPlayer;", new Object[]{this});
        }
        return mediaPlayer;
    }

    public void setLiveConfig(ILiveConfig liveConfig) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLiveConfig.(Lcom/taobao/taolive/sdk/adapter/config/ILiveConfig;)V", new Object[]{this, liveConfig});
            return;
        }
        this.liveConfig = liveConfig;
    }

    public ILiveConfig getLiveConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ILiveConfig) ipChange.ipc$dispatch("getLiveConfig.()Lcom/taobao/taolive/sdk/adapter/config/ILiveConfig;", new Object[]{this});
        }
        return liveConfig;
    }

    public void setUTAdapter(IUTAdapter supplier) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setUTAdapter.(Lcom/taobao/taolive/sdk/adapter/ut/IUTAdapter;)V", new Object[]{this, supplier});
            return;
        }
        this.sUTAdapter = supplier;
    }

    /**
     * not null after call {@link #setUTAdapter(IUTAdapter)}
     */
    public IUTAdapter getUTAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IUTAdapter) ipChange.ipc$dispatch("getUTAdapter.()Lcom/taobao/taolive/sdk/adapter/ut/IUTAdapter;", new Object[]{this});
        }
        return sUTAdapter;
    }

    /**
     * Unlike the download getter, there is no fallback here: null is returned until
     * setNetworkAdapter runs.
     */
    public INetworkAdapter getNetworkAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (INetworkAdapter) ipChange.ipc$dispatch("getNetworkAdapter.()Lcom/taobao/taolive/sdk/adapter/network/INetworkAdapter;", new Object[]{this});
        }
        return this.networkAdapter;
    }

    public void setNetworkAdapter(INetworkAdapter networkAdapter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNetworkAdapter.(Lcom/taobao/taolive/sdk/adapter/network/INetworkAdapter;)V", new Object[]{this, networkAdapter});
            return;
        }
        this.networkAdapter = networkAdapter;
    }

    public ITLiveMsgService getLiveMsgService() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ITLiveMsgService) ipChange.ipc$dispatch("getLiveMsgService.()Lcom/taobao/taolive/sdk/adapter/message/ITLiveMsgService;", new Object[]{this});
        }
        return liveMsgService;
    }

    public void setLiveMsgService(ITLiveMsgService liveMsgService) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLiveMsgService.(Lcom/taobao/taolive/sdk/adapter/message/ITLiveMsgService;)V", new Object[]{this, liveMsgService});
            return;
        }
        this.liveMsgService = liveMsgService;
    }

    public ITLiveCacheAdapter getCacheAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ITLiveCacheAdapter) ipChange.ipc$dispatch("getCacheAdapter.()Lcom/taobao/taolive/sdk/adapter/cache/ITLiveCacheAdapter;", new Object[]{this});
        }
        return cacheAdapter;
    }

    public void setCacheAdapter(ITLiveCacheAdapter cacheAdapter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setCacheAdapter.(Lcom/taobao/taolive/sdk/adapter/cache/ITLiveCacheAdapter;)V", new Object[]{this, cacheAdapter});
            return;
        }
        this.cacheAdapter = cacheAdapter;
    }

    public ITLiveImageLoader getImageLoader() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ITLiveImageLoader) ipChange.ipc$dispatch("getImageLoader.()Lcom/taobao/taolive/sdk/adapter/imageload/ITLiveImageLoader;", new Object[]{this});
        }
        return this.imageLoader;
    }

    public void setImageLoader(ITLiveImageLoader imageLoader) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setImageLoader.(Lcom/taobao/taolive/sdk/adapter/imageload/ITLiveImageLoader;)V", new Object[]{this, imageLoader});
            return;
        }
        this.imageLoader = imageLoader;
    }

    public ITLogAdapter getTLogAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ITLogAdapter) ipChange.ipc$dispatch("getTLogAdapter.()Lcom/taobao/taolive/sdk/adapter/log/ITLogAdapter;", new Object[]{this});
        }
        // Built once on first read and kept in the field, so later calls return the same object
        // until setTLogAdapter replaces it. A null passed there makes the next read build a new
        // default.
        if (this.itLogAdapter == null) {
            // Default logger: only errors are written, serialized as JSON
            this.itLogAdapter = new ITLogAdapter() {
                public transient static volatile IpChange $ipChange;

                // Outside the hook, the debug, info, verbose and warning methods have empty
                // bodies, so those messages are dropped.
                @Override
                public void logd(String TAG, Object object) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("logd.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, TAG, object});
                    }
                }

                @Override
                public void logi(String TAG, Object object) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("logi.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, TAG, object});
                    }
                }

                @Override
                public void logv(String TAG, Object object) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("logv.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, TAG, object});
                    }
                }

                @Override
                public void logw(String TAG, Object object) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("logw.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, TAG, object});
                    }
                }

                @Override
                public void loge(String TAG, Object object) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("loge.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, TAG, object});
                        return;
                    }
                    // The payload is serialized with fastjson before logging, so a map holding id
                    // 1 is written as {"id":1} under the given tag. The Throwable argument is
                    // null, so no stack trace is attached.
                    Log.e(TAG, JSON.toJSONString(object), null);
                }
            };
        }
        return this.itLogAdapter;
    }

    public void setTLogAdapter(ITLogAdapter itLogAdapter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setTLogAdapter.(Lcom/taobao/taolive/sdk/adapter/log/ITLogAdapter;)V", new Object[]{this, itLogAdapter});
            return;
        }
        this.itLogAdapter = itLogAdapter;
    }

    public IAppMonitor getAppMonitor() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IAppMonitor) ipChange.ipc$dispatch("getAppMonitor.()Lcom/taobao/taolive/sdk/adapter/ut/IAppMonitor;", new Object[]{this});
        }
        return this.appMonitor;
    }

    public void setAppMonitor(IAppMonitor appMonitor) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAppMonitor.(Lcom/taobao/taolive/sdk/adapter/ut/IAppMonitor;)V", new Object[]{this, appMonitor});
            return;
        }
        this.appMonitor = appMonitor;
    }

    public IDownloadAdapter getDownloadAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IDownloadAdapter) ipChange.ipc$dispatch("getDownloadAdapter.()Lcom/taobao/taolive/sdk/adapter/network/IDownloadAdapter;", new Object[]{this});
        }
        // Falls back to DefaultDownloadAdapter on the first read, so without the hook this getter
        // never returns null, even after setDownloadAdapter(null).
        if (this.iDownloadAdapter == null) {
            this.iDownloadAdapter = new DefaultDownloadAdapter();
        }
        return this.iDownloadAdapter;
    }

    public void setDownloadAdapter(IDownloadAdapter iAdapter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setDownloadAdapter.(Lcom/taobao/taolive/sdk/adapter/network/IDownloadAdapter;)V", new Object[]{this, iAdapter});
            return;
        }
        this.iDownloadAdapter = iAdapter;
    }

    public IShareAdapter getShareAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IShareAdapter) ipChange.ipc$dispatch("getShareAdapter.()Lcom/taobao/taolive/sdk/adapter/share/IShareAdapter;", new Object[]{this});
        }
        // No default is provided for share, login or navigation; each of these getters returns
        // null until its setter is called.
        return this.iShareAdapter;
    }

    public void setShareAdapter(IShareAdapter iShareAdapter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setShareAdapter.(Lcom/taobao/taolive/sdk/adapter/share/IShareAdapter;)V", new Object[]{this, iShareAdapter});
            return;
        }
        this.iShareAdapter = iShareAdapter;
    }

    public ILoginAdapter getLoginAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ILoginAdapter) ipChange.ipc$dispatch("getLoginAdapter.()Lcom/taobao/taolive/sdk/adapter/login/ILoginAdapter;", new Object[]{this});
        }
        return this.iLoginAdapter;
    }

    public void setLoginAdapter(ILoginAdapter iLoginAdapter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setLoginAdapter.(Lcom/taobao/taolive/sdk/adapter/login/ILoginAdapter;)V", new Object[]{this, iLoginAdapter});
            return;
        }
        this.iLoginAdapter = iLoginAdapter;
    }

    public INavAdapter getNavAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (INavAdapter) ipChange.ipc$dispatch("getNavAdapter.()Lcom/taobao/taolive/sdk/adapter/nav/INavAdapter;", new Object[]{this});
        }
        return this.navAdapter;
    }

    public void setNavAdapter(INavAdapter navAdapter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setNavAdapter.(Lcom/taobao/taolive/sdk/adapter/nav/INavAdapter;)V", new Object[]{this, navAdapter});
            return;
        }
        this.navAdapter = navAdapter;
    }

    public IABTestAdapter getAbTestAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (IABTestAdapter) ipChange.ipc$dispatch("getAbTestAdapter.()Lcom/taobao/taolive/sdk/abtest/IABTestAdapter;", new Object[]{this});
        }
        // Default A/B adapter used when none has been set. activate returns null rather than any
        // of the version strings it is given, and activateServer does nothing, so callers receive
        // null as the version until a real adapter is installed.
        if (this.abTestAdapter == null) {
            this.abTestAdapter = new IABTestAdapter() {
                public transient static volatile IpChange $ipChange;

                @Override
                public String activate(String experimentCode, String defaultVersion, String expectVersion, String expectChoice) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        return (String) ipChange.ipc$dispatch("activate.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, experimentCode, defaultVersion, expectVersion, expectChoice});
                    }
                    return null;
                }

                @Override
                public void activateServer(String code, Object isHitServer) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("activateServer.(Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, code, isHitServer});
                    }
                }
            };
        }
        return this.abTestAdapter;
    }

    public void setAbTestAdapter(IABTestAdapter abTestAdapter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setAbTestAdapter.(Lcom/taobao/taolive/sdk/abtest/IABTestAdapter;)V", new Object[]{this, abTestAdapter});
            return;
        }
        this.abTestAdapter = abTestAdapter;
    }

    public boolean isSupportFunction(String key) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("isSupportFunction.(Ljava/lang/String;)Z", new Object[]{this, key})).booleanValue();
        } else if (TextUtils.isEmpty(key) || getInstance().getGardeLixFunctionSwitch() == null || getInstance().getGardeLixFunctionSwitch().getFunctionMap() == null || !getInstance().getGardeLixFunctionSwitch().getFunctionMap().containsKey(key)) {
            return true;
        } else {
            // Otherwise returns the stored flag. For example, with a map containing gift=false,
            // isSupportFunction("gift") is false, while isSupportFunction("chat") and
            // isSupportFunction("") are both true.
            return getInstance().getGardeLixFunctionSwitch().getFunctionMap().get(key);
        }
    }

    /**
     * Without the hook this does nothing; with it, it only forwards args to ipc$dispatch.
     */
    public static void main(String[] args) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("main.([Ljava/lang/String;)V", new Object[]{args});
        }
    }
}
