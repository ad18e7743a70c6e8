/*
 * Bridges OrangeConfig updates into PageConfigManager: createListener hands out one shared,
 * stateless listener instance, and each onConfigUpdate passes its namespace and map unchanged to
 * PageConfigManager.onSwitchConfigUpdate.
 */
package com.taobao.message.chat.page.chat;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.orange.OConfigListener;

import java.util.Map;

public final class SwitchConfigListener implements OConfigListener {
    public static transient volatile IpChange $ipChange;

    private static final SwitchConfigListener instance = new SwitchConfigListener();

    private SwitchConfigListener() {
    }

    public static OConfigListener createListener() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (OConfigListener)$ipChange.ipc$dispatch("lambdaFactory$.()Lcom/taobao/orange/OConfigListener;", new Object[0]);
        }
        return instance;
    }

    @Override
    public void onConfigUpdate(String namespace, Map map) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onConfigUpdate.(Ljava/lang/String;Ljava/util/Map;)V", new Object[]{this, namespace, map});
            return;
        }
        // The version and fromCache checks, and the choice of which cached codes to refresh, all
        // happen in onSwitchConfigUpdate, not here.
        PageConfigManager.onSwitchConfigUpdate(namespace, map);
    }
}
