/*
 * Keeps the debugging backend's config in one volatile static field that getBackendConfig reads.
 * configBackend stores an inline config at once, or downloads the config named by its "url" and
 * stores it only if it parses as JSON. Either way the optional callback hears success or failure
 * once, with a message on failure.
 */
package com.taobao.android.riverlogger.inspector;

import androidx.annotation.Nullable;

import com.taobao.android.riverlogger.RVLUtils;

import org.json.JSONObject;

/**
 * The debugging backend's config: given as JSON, or as {"url": ...} that names where to download it.
 */
public class InspectorConfig {
    private static volatile JSONObject _backendConfig;

    public interface ConfigCallback {
        void finish(boolean success, @Nullable String msg);
    }

    @Nullable
    public static JSONObject getBackendConfig() {
        return _backendConfig;
    }

    /**
     * A null config is refused and the stored config is left as it was.
     */
    public static void configBackend(@Nullable JSONObject config, @Nullable final ConfigCallback callback) {
        if (config == null) {
            if (callback != null) {
                callback.finish(false, "Invalid parameter");
            }
            return;
        }
        // optString gives "" for a missing or empty "url", so {"a":1} and {"url":""} are both
        // stored as they stand.
        String url = config.optString("url");
        if (url.isEmpty()) {
            _backendConfig = config;
            if (callback != null) {
                callback.finish(true, null);
            }
            return;
        }
        // Until the download finishes, getBackendConfig still returns the earlier config, which
        // may be null.
        DownloadTask.sendRequest(url, new DownloadTask.FinishedCallback() {
            @Override
            public void finished(boolean success, @Nullable String message) {
                // A failed download or a body that is not JSON leaves the earlier config in place.
                JSONObject downloaded = success ? RVLUtils.parseJSON(message) : null;
                if (downloaded != null) {
                    _backendConfig = downloaded;
                }
                if (callback != null) {
                    // The failure message is "Invalid config" when the download worked but did not
                    // parse, and the downloader's own message when it failed.
                    callback.finish(downloaded != null, downloaded != null ? null : (success ? "Invalid config" : message));
                }
            }
        });
    }
}
