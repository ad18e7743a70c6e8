/*
 * Holds the navigation, tracking and config adapters that SettingPageManager.init copies into its
 * own fields. Instances come only from the nested Builder, whose constructor takes the config
 * adapter and whose chained setters add the other two before build(). Each non-constructor method
 * first reads the static $ipChange field. When it is null the method's own body runs. Otherwise
 * the call goes to ipc$dispatch with a signature string and an argument array, and that result is
 * cast and returned instead.
 */
package com.alibaba.wireless.aliprivacy.router;

import com.alibaba.wireless.aliprivacy.adapter.IConfigAdapter;
import com.alibaba.wireless.aliprivacy.adapter.INavigationAdapter;
import com.alibaba.wireless.aliprivacy.adapter.ITrackAdapter;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * Init Adapters
 */
public class InitAdapter {

    /**
     * Static hook checked at the start of every method in this class; while it is null the getters
     * simply return their fields.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Filled in by Builder.build after construction rather than through the constructor; stays
     * null if setNavAdapter was never called.
     */
    public INavigationAdapter navigationAdapter;

    public ITrackAdapter trackAdapter;
    /**
     * The only adapter passed through the constructor; it can be null, because the Builder does no
     * null check.
     */
    private IConfigAdapter configAdapter;

    /**
     * Private, so outside code can only obtain an instance through Builder.build.
     */
    private InitAdapter(IConfigAdapter mConfigAdapter) {
        configAdapter = mConfigAdapter;
    }

    /**
     * When the hook is set, the returned adapter comes from ipc$dispatch rather than from the
     * trackAdapter field.
     */
    public ITrackAdapter getTrackAdapter() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? trackAdapter : (ITrackAdapter) ipChange.ipc$dispatch("getTrackAdapter.()Lcom/alibaba/wireless/aliprivacy/adapter/ITrackAdapter;", new Object[]{this});
    }

    public INavigationAdapter getNavigationAdapter() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? navigationAdapter : (INavigationAdapter) ipChange.ipc$dispatch("getNavigationAdapter.()Lcom/alibaba/wireless/aliprivacy/adapter/INavigationAdapter;", new Object[]{this});
    }

    public IConfigAdapter getConfigAdapter() {
        IpChange ipChange = $ipChange;
        return (ipChange == null || !(ipChange instanceof IpChange)) ? configAdapter : (IConfigAdapter) ipChange.ipc$dispatch("getConfigAdapter.()Lcom/alibaba/wireless/aliprivacy/adapter/IConfigAdapter;", new Object[]{this});
    }

    public static class Builder {
        public static transient volatile IpChange $ipChange;

        /**
         * Null until setNavAdapter is called; build copies whatever is here at that moment.
         */
        public INavigationAdapter navigationAdapter;

        public ITrackAdapter trackAdapter;

        public IConfigAdapter configAdapter;

        /**
         * The config adapter is given up front but can still be replaced later with
         * setConfigAdapter.
         */
        public Builder(IConfigAdapter configAdapter) {
            this.configAdapter = configAdapter;
        }

        /**
         * Returns this so calls chain, e.g. new
         * Builder(cfg).setTrackAdapter(t).setNavAdapter(n).build().
         */
        public Builder setTrackAdapter(ITrackAdapter trackAdapter) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.trackAdapter = trackAdapter;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("setTrackAdapter.(Lcom/alibaba/wireless/aliprivacy/adapter/ITrackAdapter;)Lcom/alibaba/wireless/aliprivacy/router/InitAdapter$Builder;", new Object[]{this, trackAdapter});
        }

        public Builder setNavAdapter(INavigationAdapter navigationAdapter) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.navigationAdapter = navigationAdapter;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("setNavAdapter.(Lcom/alibaba/wireless/aliprivacy/adapter/INavigationAdapter;)Lcom/alibaba/wireless/aliprivacy/router/InitAdapter$Builder;", new Object[]{this, navigationAdapter});
        }

        public Builder setConfigAdapter(IConfigAdapter configAdapter) {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                this.configAdapter = configAdapter;
                return this;
            }
            return (Builder) ipChange.ipc$dispatch("setConfigAdapter.(Lcom/alibaba/wireless/aliprivacy/adapter/IConfigAdapter;)Lcom/alibaba/wireless/aliprivacy/router/InitAdapter$Builder;", new Object[]{this, configAdapter});
        }


        /**
         * Each call creates a new InitAdapter holding references to the Builder's current
         * adapters, so setter calls made afterwards do not change an instance already built.
         */
        public InitAdapter build() {
            IpChange ipChange = $ipChange;
            if (ipChange == null || !(ipChange instanceof IpChange)) {
                InitAdapter builder = new InitAdapter(configAdapter);
                builder.trackAdapter = trackAdapter;
                builder.navigationAdapter = navigationAdapter;
                return builder;
            }
            return (InitAdapter) ipChange.ipc$dispatch("build.()Lcom/alibaba/wireless/aliprivacy/router/InitAdapter;", new Object[]{this});

        }
    }
}
