package telnenor.com.unwpha.adapt.webview.prerender;

import java.util.HashMap;
import java.util.Map;

/**
 * Told by the pre-init manager what became of a prerendered or pre-initialised web view: whether a view that
 * has not finished its prerender may still be used, whether a view may serve the requested url, and the
 * outcome (hit, miss, expired, ...) with the url and the reason.
 */
public abstract class PreInitCallback {

    public enum CallbackType {
        /** a cached view was handed out */
        TYPE_HIT,
        /** no cached view fitted the url */
        TYPE_MISS,
        /** the cached view was past its expiry time */
        TYPE_EXPIRE,
        /** the cached view had not reported its prerender done */
        TYPE_NOT_READY,
        /** the callback refused the cached view for the url */
        TYPE_OUT_OF_SERVICE
    }

    /** True when the cached view may serve url with the caller's extra values. */
    public abstract boolean resolveParameter(String url, Map<String, String> extra);

    /** True when a view in this state may still be used. */
    public abstract boolean resolveType(CallbackType type);

    public abstract void onPreload(CallbackType type, HashMap<String, String> args);

    public void onPreload(CallbackType type, Map<String, String> args) {
        onPreload(type, args instanceof HashMap ? (HashMap<String, String>) args : new HashMap<String, String>(args));
    }
}
