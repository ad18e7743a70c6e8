package telnenor.com.unwrouter;

import android.text.TextUtils;

import org.json.JSONArray;
import org.json.JSONException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Remote page table. The remote-config namespace whose entries (path -> target url) send a page
 * path elsewhere, and whose entries given as a JSON array (page name -> url prefixes) say which
 * urls belong to a page; the router keeps what it is given.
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
        String value = path == null ? null : mRedirects.get(path);
        return value == null || value.trim().startsWith("[") ? null : value;
    }

    /**
     * Whether the url starts with one of the page's url prefixes (with or without its scheme).
     */
    public boolean isMatch(String pageName, String url) {
        String value = pageName == null ? null : mRedirects.get(pageName);
        if (TextUtils.isEmpty(value) || TextUtils.isEmpty(url) || !value.trim().startsWith("[")) {
            return false;
        }
        String bare = url.replaceFirst("^[a-zA-Z][a-zA-Z0-9+.-]*:", "").replaceFirst("^//", "");
        try {
            JSONArray patterns = new JSONArray(value);
            for (int i = 0; i < patterns.length(); i++) {
                String pattern = patterns.optString(i);
                if (!TextUtils.isEmpty(pattern) && (url.startsWith(pattern) || bare.startsWith(pattern))) {
                    return true;
                }
            }
        } catch (JSONException e) {
            return false;
        }
        return false;
    }
}
