/*
 * Holds the PopLayer instance (a static keeps the last one constructed) and wires the host's
 * adapters into it. setup must run once with the Application: it creates the event manager and
 * registers it for activity lifecycle callbacks, lets the config adapter set up and observe its
 * config, starts an async cache load, lets the face adapter register navigation preprocessing and
 * track view types, and listens for local ACTION_POP broadcasts. Events from broadcasts and from
 * internalDispatchEvent go to the event manager, and most calls that need it do nothing or return
 * a default before setup.
 */
package com.alibaba.poplayer;

import android.app.Activity;
import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;

import com.alibaba.poplayer.impl.DefaultConfigManager;
import com.alibaba.poplayer.norm.IConfigAdapter;
import com.alibaba.poplayer.norm.IConfigItem;
import com.alibaba.poplayer.norm.IFaceAdapter;
import com.alibaba.poplayer.sando.ATrackController;
import com.alibaba.poplayer.sando.TCFactory;
import com.alibaba.poplayer.utils.Monitor;
import com.alibaba.poplayer.utils.PopLayerLog;
import com.alibaba.poplayer.view.PenetrateWebViewContainer;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;
import java.util.ArrayList;
import java.util.List;

/**
 * 弹层入口：页面切换或广播 poplayer://xxx 时，按配置在当前 Activity 之上弹出 web 弹层。
 * 业务方派生后提供 IFaceAdapter（web view、时间、跳转）和 IConfigAdapter（配置来源），并在 Application 中 setup。
 */
@Monitor.TargetClass
public class PopLayer {

    /**
     * Local broadcast action; its intent carries the event uri under EXTRA_KEY_EVENT and an
     * optional param under EXTRA_KEY_PARAM.
     */
    public static final String ACTION_POP = "com.alibaba.poplayer.PopLayer.action.POP";
    public static final String EXTRA_KEY_EVENT = "event";
    public static final String EXTRA_KEY_PARAM = "param";

    private static final String VERSION = "1.0.0";

    /**
     * Overwritten by every constructor, so getReference returns the most recently built instance,
     * or null before any.
     */
    private static PopLayer sPopLayer;

    protected IFaceAdapter mFaceAdapter;
    protected IConfigAdapter mConfigAdapter;
    /**
     * Shown on the debug screen under the name config_manager.
     */
    @Monitor.TargetField(name = "config_manager")
    protected final AConfigManager<? extends IConfigItem> mConfigManager;
    // 只能通过广播手动弹出的 Activity
    protected final List<String> mActivitiesMustBroadcastPop = new ArrayList<String>();

    /**
     * Null until setup, which is why the methods below check it; shown on the debug screen as
     * event_manager.
     */
    @Monitor.TargetField(name = "event_manager")
    private InternalEventManager mEventManager;
    private Context mContext;
    /**
     * Written only through internalNotifyNativeUrlChanged.
     */
    private String mCurrentNativeUrl;

    public PopLayer(IFaceAdapter faceAdapter, IConfigAdapter configAdapter) {
        this(faceAdapter, configAdapter, new DefaultConfigManager());
    }

    public PopLayer(IFaceAdapter faceAdapter, IConfigAdapter configAdapter, AConfigManager<? extends IConfigItem> configManager) {
        mFaceAdapter = faceAdapter;
        mConfigAdapter = configAdapter;
        mConfigManager = configManager;
        // The config manager gets a back reference so it can reach this instance.
        mConfigManager.mPopLayer = this;
        sPopLayer = this;
    }

    public static PopLayer getReference() {
        return sPopLayer;
    }

    public static PenetrateWebViewContainer getCurrentWebViewContainer() {
        return InternalEventManager.getCurrentWebViewContainer();
    }

    public static void clearCurrentWebViewContainer() {
        InternalEventManager.clearCurrentWebViewContainer();
    }

    public void setup(Application app) {
        // A second setup only logs and returns, so the lifecycle callbacks and the broadcast
        // receiver are registered once.
        if (mEventManager != null) {
            PopLayerLog.Logi("PopLayer.setup.already");
            return;
        }
        mContext = app;
        mEventManager = new InternalEventManager(app, this);
        app.registerActivityLifecycleCallbacks(mEventManager);

        mConfigAdapter.initializeConfigContainer(app, this);
        // setup passes true here, while the public updateCacheConfigAsync passes false.
        mConfigManager.updateCacheConfigAsync(true, app);
        mConfigAdapter.addConfigObserver(app, this);

        mFaceAdapter.registerNavPreprocessor(app, this);
        mFaceAdapter.registerTrackViewTypes(app, this);

        // 业务通过本地广播 poplayer://xxx 手动触发弹层
        LocalBroadcastManager.getInstance(app).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    String event = intent.getStringExtra(EXTRA_KEY_EVENT);
                    String param = intent.getStringExtra(EXTRA_KEY_PARAM);
                    PopLayerLog.Logi("PopLayer.onReceive.event{%s}.param{%s}", event, param);
                    // An intent without an event is ignored; a null param is allowed.
                    if (TextUtils.isEmpty(event)) {
                        return;
                    }
                    // Broadcast events are dispatched at once (interval 0) with type 1.
                    mEventManager.dispatchEvent(new Event(event, param, Event.Source.BROADCAST), 0, 1);
                } catch (Throwable e) {
                    // A malformed intent is logged instead of crashing the receiver.
                    PopLayerLog.dealException("PopLayer.onReceive.error", e);
                }
            }
        }, new IntentFilter(ACTION_POP));
        PopLayerLog.Logi("PopLayer.setup.success.version{%s}", VERSION);
    }

    public String getVersion() {
        return VERSION;
    }

    public long getCurrentTimeStamp() {
        // Uses the application context saved by setup, so before setup the adapter receives null.
        return mFaceAdapter.getCurrentTimeStamp(mContext);
    }

    public int getPopCountsOfUuid(String uuid, int defaultValue) {
        // Before setup this returns defaultValue.
        return mEventManager == null ? defaultValue : mEventManager.getPopCountsFor(uuid, defaultValue);
    }

    public int increasePopCountsOfUuid(String uuid) {
        // Must be called after setup, since it goes to the event manager without a null check.
        return mEventManager.increasePopCountsFor(uuid);
    }

    public String getCurrentNativeUrl() {
        return mCurrentNativeUrl;
    }

    public void registerTrackViewType(Class<? extends ATrackController> clazz) {
        TCFactory.instance().register(clazz);
    }

    public void updateCacheConfigAsync() {
        mConfigManager.updateCacheConfigAsync(false, mContext);
    }

    public void removeNotStartedEventsByType(int type) {
        if (mEventManager != null) {
            mEventManager.removeNotStartedEventsByType(type);
        }
    }

    public void restartUnfinishEvent() {
        if (mEventManager != null) {
            mEventManager.restartUnfinishEvent();
        }
    }

    public void navToUrl(Context context, String url) {
        mFaceAdapter.navToUrl(context, url);
    }

    /**
     * 弹层 url 带上触发它的参数：非空 param 以 poplayer_param 附加在 query 中。
     */
    public String reformatUrl(String url, String param) {
        // An empty url or param returns url unchanged, so a null url stays null.
        if (TextUtils.isEmpty(url) || TextUtils.isEmpty(param)) {
            return url;
        }
        // Example: url "page?a=1" with param "x y" gives "page?a=1&poplayer_param=x%20y"; existing
        // query parameters are kept and the param is encoded.
        return Uri.parse(url).buildUpon().appendQueryParameter("poplayer_param", param).build().toString();
    }

    /**
     * 弹层已加入页面时回调，默认直接加载配置中的 url。
     */
    protected void onPopped(Activity activity, IConfigItem config, PenetrateWebViewContainer container, Event event) {
        // Subclasses may override this; the default loads config.getUrl() as it is.
        container.loadUrl(config.getUrl());
    }

    /* package */ void internalDispatchEvent(Event event, long interval, int type) {
        // Before setup the event is dropped.
        if (mEventManager != null) {
            mEventManager.dispatchEvent(event, interval, type);
        }
    }

    /* package */ Activity internalGetCurrentActivity() {
        // Null before setup.
        return mEventManager == null ? null : mEventManager.getCurrentActivity();
    }

    /* package */ void internalNotifyNativeUrlChanged(String url) {
        mCurrentNativeUrl = url;
    }

    /**
     * 一次触发：uri 为页面名或 poplayer://xxx，param 为页面数据或广播参数，source 见 {@link Source}。
     */
    public static class Event {

        public final String uri;
        public final String param;
        public final int source;

        public Event(String uri, String param, int source) {
            this.uri = uri;
            this.param = param;
            this.source = source;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) {
                return true;
            }
            if (!(o instanceof Event)) {
                return false;
            }
            Event other = (Event) o;
            // Two events are equal when source, uri and param all match; TextUtils.equals treats
            // two nulls as equal.
            return source == other.source && TextUtils.equals(uri, other.uri) && TextUtils.equals(param, other.param);
        }

        @Override
        public int hashCode() {
            // Null fields hash as 0, consistent with equals treating two nulls as equal.
            int result = uri == null ? 0 : uri.hashCode();
            result = 31 * result + (param == null ? 0 : param.hashCode());
            // Example: uri null, param null and source 2 give 31 * (31 * 0 + 0) + 2 = 2.
            return 31 * result + source;
        }

        @Override
        public String toString() {
            return "Event{uri=" + uri + ", param=" + param + ", source=" + Source.toString(source) + "}";
        }

        public static final class Source {
            public static final int BROADCAST = 1;
            public static final int PAGE_SWITCH = 2;

            /**
             * Values other than the two constants print as unknown.
             */
            public static String toString(int source) {
                switch (source) {
                    case BROADCAST:
                        return "broadcast";
                    case PAGE_SWITCH:
                        return "page_switch";
                    default:
                        return "unknown";
                }
            }
        }
    }

    /**
     * Activity 带此注解时，其内部 Fragment 的切换也可以触发弹层
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PopupAllowedFromFragment {
    }

    /**
     * Activity 带此注解时，只能通过广播手动弹出
     */
    @Retention(RetentionPolicy.RUNTIME)
    @Target(ElementType.TYPE)
    public @interface PopupOnlyManually {
    }
}
