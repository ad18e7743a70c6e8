package telnenor.com.unwconfigcenter;

import com.taobao.etao.configcenter.ConfigCenter;

/**
 * Stand-in for the maker's config-center library: reads go to the app's own ConfigCenter, which
 * holds the config items the app requested at start (or its cache); an unknown key gives what
 * ConfigCenter gives for it.
 */
public class UNWConfigCenter {

    private static final UNWConfigCenter sInstance = new UNWConfigCenter();

    public static UNWConfigCenter getInstance() {
        return sInstance;
    }

    public String getConfigResult(String key) {
        return ConfigCenter.getInstance().getConfigResult(key);
    }
}
