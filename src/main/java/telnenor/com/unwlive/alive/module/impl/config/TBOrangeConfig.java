/*
 * Adapts the live SDK's string-config lookup to OrangeConfig, passing the namespace, key and
 * caller's default straight through to it.
 */
package telnenor.com.unwlive.alive.module.impl.config;

import com.taobao.orange.OrangeConfig;
import com.taobao.taolive.sdk.adapter.config.ILiveConfig;

public class TBOrangeConfig implements ILiveConfig {
    @Override
    public String getString(String nameSpace, String key, String defaultValue) {
        return OrangeConfig.getInstance().getConfig(nameSpace, key, defaultValue);
    }
}
