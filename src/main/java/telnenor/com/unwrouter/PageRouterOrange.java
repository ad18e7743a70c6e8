package telnenor.com.unwrouter;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remote page table. The remote-config namespace whose entries (path -> target url) send a page
 * path elsewhere; the router keeps what it is given.
 */
public class PageRouterOrange {
    public static final String NAMESPACE = "page_router";

    private final Map<String, String> mRedirects = new ConcurrentHashMap<String, String>();

    public void write(Map<String, String> configs) {
        if (configs == null) {
            return;
        }
        for (Map.Entry<String, String> entry : configs.entrySet()) {
            if (entry.getKey() == null) {
                continue;
            }
            if (TextUtils.isEmpty(entry.getValue())) {
                mRedirects.remove(entry.getKey());
            } else {
                mRedirects.put(entry.getKey(), entry.getValue());
            }
        }
    }

    /** The url that the page path is sent to instead, or null. */
    public String getRedirect(String path) {
        return path == null ? null : mRedirects.get(path);
    }
}
