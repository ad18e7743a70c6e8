/* Stand-in for the event-channel SDK's config manager (outside SDK, remote config): no remote config is loaded,
   so no event has a strategy and no minimum gap applies. */
package com.taobao.highway.config;

import com.taobao.highway.bean.HighwayConfigBean;
import com.taobao.highway.bean.HighwayStrategyBean;

public class HighwayConfigManager {

    private static final HighwayConfigManager sInstance = new HighwayConfigManager();

    private final HighwayConfigBean config = new HighwayConfigBean();

    public static HighwayConfigManager getInstance() {
        return sInstance;
    }

    /** Minimum gap in seconds between two events of this name; 0 when the event has no strategy. */
    public float getTimeGap(String eventName) {
        HighwayStrategyBean strategy = eventName == null ? null : config.strategies.get(eventName);
        return strategy == null ? 0f : strategy.minGap;
    }
}
