package telnenor.com.unwbase.interfaces;

import com.taobao.orange.OConfigListener;

import java.util.Map;

/**
 * Remote configuration by namespace and key.
 */
public interface IOrange {
    String getConfig(String namespace, String key, String defaultValue);

    /**
     * Every key of the namespace, or null when the namespace is unknown.
     */
    Map<String, String> getConfigs(String namespace);

    /**
     * The whole content of a custom (text) namespace.
     */
    String getCustomConfig(String namespace, String defaultValue);

    /**
     * The listener hears of updates of the namespaces.
     */
    void registerListener(String[] namespaces, OConfigListener listener, boolean append);
}
