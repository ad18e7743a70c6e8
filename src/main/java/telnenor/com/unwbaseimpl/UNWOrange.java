/*
 * Passes every remote-configuration call straight to the OrangeConfig singleton and adds no
 * caching, defaults or checks of its own, so values and listener behaviour are exactly what that
 * SDK gives.
 */
package telnenor.com.unwbaseimpl;

import com.taobao.orange.OConfigListener;
import com.taobao.orange.OrangeConfig;

import java.util.Map;

import telnenor.com.unwbase.interfaces.IOrange;

/**
 * IOrange on the remote configuration SDK.
 */
public class UNWOrange implements IOrange {

    public UNWOrange() {
    }

    @Override
    public String getConfig(String namespace, String key, String defaultValue) {
        // defaultValue is handed to the SDK unchanged; this class never substitutes it itself.
        return OrangeConfig.getInstance().getConfig(namespace, key, defaultValue);
    }

    @Override
    public Map<String, String> getConfigs(String namespace) {
        return OrangeConfig.getInstance().getConfigs(namespace);
    }

    @Override
    public String getCustomConfig(String namespace, String defaultValue) {
        return OrangeConfig.getInstance().getCustomConfig(namespace, defaultValue);
    }

    @Override
    public void registerListener(String[] namespaces, OConfigListener listener, boolean append) {
        // append is passed through as given; how the listener combines with earlier ones is up to
        // the SDK.
        OrangeConfig.getInstance().registerListener(namespaces, listener, append);
    }
}
