/* Stand-in for the behaviour-risk SDK's remote switches (outside SDK; remote config): no config is served, so the
 * behaviour collection is off and has no configuration. */
package com.alibaba.security.wukong.orange;

import android.content.Context;

public class OrangeService {

    private static final OrangeService INSTANCE = new OrangeService();

    public static OrangeService get() {
        return INSTANCE;
    }

    public void init(Context context) {
    }

    public boolean getBehaviorSwitch() {
        return false;
    }

    public String getBehaviorConfig() {
        return null;
    }
}
