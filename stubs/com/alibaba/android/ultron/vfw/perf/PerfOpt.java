/* Stand-in for the ultron view framework's render-speed options (outside SDK): the options a page gives its
 * view engine; the tuning itself belongs to the template engine, a stand-in here, so it only keeps them. */
package com.alibaba.android.ultron.vfw.perf;

import com.alibaba.android.ultron.vfw.core.ViewEngine;

public class PerfOpt {
    private final ViewEngine mViewEngine;
    private final Config mConfig;

    public PerfOpt(ViewEngine viewEngine, Config config) {
        mViewEngine = viewEngine;
        mConfig = config;
    }

    public Config getConfig() {
        return mConfig;
    }

    /** The purchase page's options: nothing to tune without the template engine. */
    public void purchaseOpt() {
    }

    public void destroy() {
    }

    public static class Config {
        public final Object preRenderConfig;
        public final Object prefetchConfig;
        public final boolean enable;

        public Config(Object preRenderConfig, Object prefetchConfig, boolean enable) {
            this.preRenderConfig = preRenderConfig;
            this.prefetchConfig = prefetchConfig;
            this.enable = enable;
        }
    }
}
