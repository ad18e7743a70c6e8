/*
 * Process-wide singleton holding the adapters and the open-result listener that SettingPageEngine
 * reads through getInstance. init stores the application context in Environment and copies the
 * adapters from an InitAdapter. It then registers the config adapter, at most once per process.
 * getNavAdapter falls back to a DefaultNavAdapter when none was supplied, while the tracking
 * adapter may stay null. Only the registration step is guarded by a lock.
 */
package com.alibaba.wireless.aliprivacy.router;

import android.content.Context;

import com.alibaba.wireless.aliprivacy.adapter.DefaultNavAdapter;
import com.alibaba.wireless.aliprivacy.adapter.IConfigAdapter;
import com.alibaba.wireless.aliprivacy.adapter.INavigationAdapter;
import com.alibaba.wireless.aliprivacy.adapter.ITrackAdapter;
import com.alibaba.wireless.aliprivacy.router.common.Environment;
import com.alibaba.wireless.aliprivacy.router.common.PermissionConfig;
import com.alibaba.wireless.aliprivacy.router.listener.OnOpenSettingListener;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * 设置页面管理器
 */
public class SettingPageManager {

    public static transient volatile IpChange $ipChange;

    /**
     * Null until init supplies one; getNavAdapter fills it with a DefaultNavAdapter on first use
     * if still null.
     */
    private INavigationAdapter mNavAdapter;

    private ITrackAdapter mTrackAdapter;
    private IConfigAdapter mConfigAdapter;
    /**
     * Static lock and flag, so the once-only registration holds across the whole process.
     */
    private static final Object mLock = new Object();
    /**
     * Set only after onRegistered returns; nothing shown resets it.
     */
    private static volatile boolean mIsInit;

    private OnOpenSettingListener openSettingListener;

    public static SettingPageManager getInstance() {
        IpChange ipChange = $ipChange;
        // The holder class is initialized on first access, so the instance is created lazily and
        // exactly once under JVM class-initialization rules.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? INSTANCE_HOLDER.ME : (SettingPageManager) ipChange.ipc$dispatch("getInstance.()Lcom/alibaba/wireless/aliprivacy/router/SettingPageManager;", new Object[0]);
    }

    public static final class INSTANCE_HOLDER {

        public static transient volatile IpChange $ipChange;
        public static SettingPageManager ME = new SettingPageManager();

        private INSTANCE_HOLDER() {}
    }


    public OnOpenSettingListener getOpenSettingListener() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? openSettingListener : (OnOpenSettingListener) ipChange.ipc$dispatch("getOpenSettingListener.()Lcom/alibaba/wireless/aliprivacy/router/listener/OnOpenSettingListener;", new Object[]{this});
    }

    public void setOpenSettingListener(OnOpenSettingListener openSettingListener) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.openSettingListener = openSettingListener;
        } else {
            ipChange.ipc$dispatch("setOpenSettingListener.(Lcom/alibaba/wireless/aliprivacy/router/listener/OnOpenSettingListener;)V", new Object[]{this, openSettingListener});
        }
    }

    public void init(Context context, InitAdapter initAdapter) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // context must not be null, since getApplicationContext is called on it. Storing the
            // application context avoids holding on to an Activity.
            Environment.sAppContext = context.getApplicationContext();
            // A null InitAdapter leaves previously stored adapters untouched.
            if (initAdapter != null) {
                // A later init with a new InitAdapter replaces all three adapters, including with
                // null ones.
                mTrackAdapter = initAdapter.getTrackAdapter();
                mNavAdapter = initAdapter.getNavigationAdapter();
                mConfigAdapter = initAdapter.getConfigAdapter();
            }
            // Runs even when initAdapter is null, so a config adapter stored by an earlier call
            // can still be registered.
            initRemoteConfig();
        } else {
            ipChange.ipc$dispatch("init.(Landroid/content/Context;Lcom/alibaba/wireless/aliprivacy/router/InitAdapter;)V",
                new Object[]{this, context, initAdapter});
        }
    }

    /**
     * 初始化配置
     */
    private void initRemoteConfig() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            synchronized (mLock) {
                // After one registration, later config adapters are stored but their onRegistered
                // is never called. If the first init had no config adapter, a later one still
                // registers.
                if (mIsInit || mConfigAdapter == null) {
                    return;
                }
                mConfigAdapter.onRegistered();
                mIsInit = true;
            }
        } else {
            ipChange.ipc$dispatch("initRemoteConfig.()V", new Object[]{this});
        }
    }

    public ITrackAdapter getTrackAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return mTrackAdapter;
        } else {
            return (ITrackAdapter) ipChange.ipc$dispatch("getTrackAdapter.()Lcom/alibaba/wireless/aliprivacy/adapter/ITrackAdapter;", new Object[]{this});
        }
    }

    public INavigationAdapter getNavAdapter() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (mNavAdapter == null) {
                mNavAdapter = new DefaultNavAdapter();
            }
            return mNavAdapter;
        } else {
            return (INavigationAdapter) ipChange.ipc$dispatch("getNavAdapter.()Lcom/alibaba/wireless/aliprivacy/adapter/INavigationAdapter;", new Object[]{this});
        }
    }

    public void onConfigUpdate(String config) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Delegates straight to PermissionConfig, which supplies the intent that
            // SettingPageEngine.start tries first.
            PermissionConfig.getInstance().updateConfig(config);
        } else {
            ipChange.ipc$dispatch("onConfigUpdate.(Ljava/lang/String;)V", new Object[]{this, config});
        }
    }

}
