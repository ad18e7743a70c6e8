/*
 * Declares the configuration lookups the SDK consults, keyed by the string names in
 * ConfigConstants, and gives a default implementation. DefaultConfigProvider routes every typed
 * getter through getConfig, which here returns null for each key, so each getter falls back to its
 * hard-coded default: most feature switches on, multi-process off, and fixed timeouts and ages.
 * Boolean keys go through getBooleanConfig, numeric ones parse the raw string and keep the default
 * on empty or bad input, and list-valued keys are comma-separated substrings matched against a
 * URL. onConfigChanged reruns manifest prefetching once the SDK is initialized.
 */
package com.taobao.pha.core;

import android.net.Uri;
import android.text.TextUtils;

import com.taobao.pha.core.manifest_cache.ManifestCacheManager;

public interface IConfigProvider {

    /**
     * String keys passed to getConfig; each typed getter below reads one of them, so changing a
     * value changes which stored setting is read.
     */
    class ConfigConstants {
        public static final String ENABLE_PHA = "enable";
        public static final String ENABLE_MANIFEST_PRESET = "enable_manifest_preset";
        public static final String ENABLE_MANIFEST_PREFETCH = "enable_manifest_prefetch";
        public static final String ENABLE_MANIFEST_CACHE = "enable_manifest_cache";
        public static final String ENABLE_SCREEN_CAPTURE = "enable_screen_capture";
        public static final String ENABLE_STORAGE = "enable_storage";
        /* 预获取 Worker和网络数据 */
        public static final String ENABLE_WORKER_PREFETCH = "enable_worker_prefetch";
        public static final String ENABLE_DATA_PREFETCH = "enable_data_prefetch";
        public static final String MANIFEST_PREFETCHES = "manifest_prefetches";
        public static final String MANIFEST_PRESETS = "manifest_presets";
        /**
         * Read by manifestExpireTime as a number of seconds; the key name and the method name
         * differ.
         */
        public static final String DEFAULT_MANIFEST_PREFETCH_EXPIRE_TIME = "default_manifest_prefetch_max_age";
        public static final String DISABLE_JSI_TRAP_JAVA_EXCEPTION = "disable_jsi_trap_java_exception";
        public static final String INIT_CHECK_TIMEOUT_MILLISECONDS = "init_check_timeout_ms";
        public static final String ENABLE_JSI_MULTI_PROCESS = "jsi_multi_process";
        public static final String DOWNGRADE_TIMEOUT = "downgrade_timeout";
        public static final String ENABLE_DOMAIN_SECURITY = "enable_domain_security";
        public static final String ENABLE_IMMERSIVE = "enable_immersive";
        /**
         * Although named like a switch, this key holds a comma-separated list of URL fragments
         * read by isInBlockList.
         */
        public static final String ENABLE_BLOCK_LIST = "enable_block_list";
        public static final String DISABLE_NATIVE_STATISTIC_URLS
                = "disable_native_statistic_urls";
        public static final String ENABLE_WEBVIEW_TEMPLATE = "enable_webview_template";
        public static final String WEBVIEW_TEMPLATE = "webview_template";

        public static final String MANIFEST_CACHE_DEFAULT_MAX_AGE
                = "manifest_cache_default_max_age";

        public static final String MANIFEST_DOWNGRADE_TIMEOUT
                = "manifest_downgrade_timeout";
    }

    void onConfigChanged();

    String manifestPrefetchConfig();

    String manifestPresets();

    boolean getBooleanConfig(String key, boolean defaultValue);

    boolean enable();

    boolean enableManifestPreset();

    boolean enableWebViewTemplate();

    boolean enableStorage();

    boolean enableScreenCapture();

    boolean enableWorkerPrefetch();

    boolean enableDataPrefetch();

    String getConfig(String key);

    boolean enableManifestPrefetch();

    boolean enableManifestCache();

    double manifestExpireTime();

    boolean disableJSITrapJavaException();

    boolean enableJSIMultiProcess();

    int downgradeTimeout();

    int initCheckTimeout();

    boolean enableDomainSecurity();

    boolean enableImmersive();

    boolean isInBlockList(Uri url);

    int manifestCacheDefaultMaxAge();

    int manifestDowngradeTimeout();

    String getWebViewTemplate();

    boolean disableNativeStatistic(Uri uri);

    /**
     * Default provider whose getConfig returns null, so each getter returns its fallback; a
     * subclass overriding getConfig feeds real values into all the typed getters at once.
     */
    class DefaultConfigProvider implements IConfigProvider {

        /**
         * volatile so that the double-checked locking in getInstance publishes a fully constructed
         * instance to other threads.
         */
        private static volatile DefaultConfigProvider sInstance;

        /**
         * Lazily creates the shared instance; the second null check inside the lock stops two
         * threads that both saw null from creating two instances.
         */
        public static IConfigProvider getInstance() {
            if (sInstance == null) {
                synchronized (DefaultConfigProvider.class) {
                    if (sInstance == null) {
                        sInstance = new DefaultConfigProvider();
                    }
                }
            }
            return sInstance;
        }

        @Override
        public String getConfig(String key) {
           // Returning null makes each lookup below take its fallback.
           return null;
        }

        @Override
        public void onConfigChanged() {
            // A change that arrives before PHASDK reports initialization triggers no prefetch.
            if (PHASDK.isInitialized()) {
                ManifestCacheManager.manifestPrefetch();
            }
        }

        @Override
        public String manifestPrefetchConfig() {
            String prefetches = getConfig(ConfigConstants.MANIFEST_PREFETCHES);
            // A null or empty value becomes "[]", so callers get an empty JSON array string rather
            // than null or an empty string.
            if (TextUtils.isEmpty(prefetches)) {
                prefetches = "[]";
            }
            return prefetches;
        }

        @Override
        public boolean getBooleanConfig(String key, boolean defaultValue) {
            // Only the exact lowercase string "true" yields true: "TRUE", "1" or "yes" return
            // false, while a null or empty value returns defaultValue.
            String value = getConfig(key);
            if (TextUtils.isEmpty(value)) {
                return defaultValue;
            }
            //noinspection SimplifiableIfStatement
            if (TextUtils.equals("true", value)) {
                return true;
            }
            return false;
        }

        @Override
        public boolean enable() {
            // Defaults to on; any non-empty value other than "true" turns it off, and the same
            // rule holds for the other switches with a true fallback.
            return getBooleanConfig(ConfigConstants.ENABLE_PHA, true);
        }

        @Override
        public boolean isInBlockList(Uri url) {
            if (url == null) {
                return false;
            }
            // Matching is a plain substring test on the whole URL string, so an entry like
            // "example.com" also matches when it appears in a path or query.
            String urlStr = url.toString();
            String blockDomains = getConfig(ConfigConstants.ENABLE_BLOCK_LIST);
            if (!TextUtils.isEmpty(blockDomains)) {
                String[] domains = blockDomains.split(",");
                for (String domain : domains) {
                    //noinspection SimplifiableIfStatement
                    if (urlStr.contains(domain)) {
                        return true;
                    }
                }
            }
            return false;
        }

        @Override
        public boolean enableManifestPreset() {
            return getBooleanConfig(ConfigConstants.ENABLE_MANIFEST_PRESET, true);
        }

        @Override
        public boolean enableWebViewTemplate() {
            return getBooleanConfig(ConfigConstants.ENABLE_WEBVIEW_TEMPLATE, true);
        }

        @Override
        public boolean enableStorage() {
            return getBooleanConfig(ConfigConstants.ENABLE_STORAGE, true);
        }

        @Override
        public boolean enableScreenCapture() {
            return getBooleanConfig(ConfigConstants.ENABLE_SCREEN_CAPTURE, true);
        }

        @Override
        public boolean enableWorkerPrefetch() {
            return getBooleanConfig(ConfigConstants.ENABLE_WORKER_PREFETCH, true);
        }

        @Override
        public boolean enableDataPrefetch() {
            return getBooleanConfig(ConfigConstants.ENABLE_DATA_PREFETCH, true);
        }

        @Override
        public boolean enableManifestPrefetch() {
            return getBooleanConfig(ConfigConstants.ENABLE_MANIFEST_PREFETCH, true);
        }

        @Override
        public boolean enableManifestCache() {
            return getBooleanConfig(ConfigConstants.ENABLE_MANIFEST_CACHE, true);
        }

        @Override
        public String manifestPresets() {
            // Unlike manifestPrefetchConfig, no "[]" fallback is applied, so this returns whatever
            // getConfig gives, null included.
            return getConfig(ConfigConstants.MANIFEST_PRESETS);
        }

        @Override
        public double manifestExpireTime() {
            String ret = getConfig(ConfigConstants.DEFAULT_MANIFEST_PREFETCH_EXPIRE_TIME);
            // Seconds: 10 * 60 = 600. A null or non-numeric value makes parseDouble throw, and the
            // catch keeps 600; a value of "90" yields 90.0.
            double expireTime = 10 * 60; // 10min default
            try {
                expireTime = Double.parseDouble(ret);
            } catch (Throwable t) {
                t.printStackTrace();
            }
            return expireTime;
        }

        @Override
        public boolean disableJSITrapJavaException() {
            // The fallback here is true, so trapping of Java exceptions in JSI counts as disabled
            // unless a non-empty value other than "true" is configured.
            return getBooleanConfig(ConfigConstants.DISABLE_JSI_TRAP_JAVA_EXCEPTION, true);
        }

        @Override
        public boolean enableJSIMultiProcess() {
            // The only boolean switch here whose fallback is false, so multi-process JSI stays off
            // unless the config says exactly "true".
            return getBooleanConfig(ConfigConstants.ENABLE_JSI_MULTI_PROCESS, false);
        }

        @Override
        public String getWebViewTemplate() {
            // Returned raw, so null when unset; enableWebViewTemplate is a separate switch that
            // defaults to on.
            return getConfig(ConfigConstants.WEBVIEW_TEMPLATE);
        }

        @Override
        public int manifestCacheDefaultMaxAge() {
            String cacheAgeStr = getConfig(ConfigConstants.MANIFEST_CACHE_DEFAULT_MAX_AGE);
            // Empty input is replaced by "300" and non-numeric input like "5m" is caught and also
            // gives 300, so the result is 300 unless a valid integer is configured.
            if (TextUtils.isEmpty(cacheAgeStr)) {
                cacheAgeStr = String.valueOf(300);
            }
            int maxAge;
            try {
                maxAge = Integer.parseInt(cacheAgeStr);
            } catch (Throwable ignored) {
                maxAge = 300;
            }
            return maxAge;
        }

        @Override
        public int manifestDowngradeTimeout() {
            // Falls back to 0 when unset or unparsable, unlike downgradeTimeout's 5000 and
            // initCheckTimeout's 3000.
            int timeout = 0;
            String value = getConfig(ConfigConstants.MANIFEST_DOWNGRADE_TIMEOUT);
            if (!TextUtils.isEmpty(value)) {
                try {
                    timeout = Integer.parseInt(value);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return timeout;
        }

        public int downgradeTimeout() {
            // Default of 5000; a configured "8000" returns 8000, while "8s" throws
            // NumberFormatException, which is logged and leaves 5000.
            int timeout = 5000;
            String value = getConfig(ConfigConstants.DOWNGRADE_TIMEOUT);
            if (!TextUtils.isEmpty(value)) {
                try {
                    timeout = Integer.parseInt(value);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return timeout;
        }

        @Override
        public int initCheckTimeout() {
            // Default of 3000, following the same parse-or-keep-default rule as downgradeTimeout;
            // the key name says milliseconds.
            int timeout = 3000;
            String value = getConfig(ConfigConstants.INIT_CHECK_TIMEOUT_MILLISECONDS);
            if (!TextUtils.isEmpty(value)) {
                try {
                    timeout = Integer.parseInt(value);
                } catch (Throwable e) {
                    e.printStackTrace();
                }
            }
            return timeout;
        }

        @Override
        public boolean enableDomainSecurity() {
            return getBooleanConfig(ConfigConstants.ENABLE_DOMAIN_SECURITY, true);
        }

        @SuppressWarnings("SimplifiableIfStatement")
        @Override
        public boolean disableNativeStatistic(Uri uri) {
            if (uri == null) {
                return false;
            }

            // 配置黑名单
            String urls = getConfig(ConfigConstants.DISABLE_NATIVE_STATISTIC_URLS);
            if (!TextUtils.isEmpty(urls)) {
                // The query is cleared and the scheme emptied before matching, so items are tested
                // against the URI without its query or scheme and a query parameter containing an
                // item cannot trigger a match.
                String url = uri.buildUpon().clearQuery().scheme("").toString();
                // Each comma-separated item is a substring; the first one contained in the URL
                // returns true.
                String[] items = urls.split(",");
                for (String item : items) {
                    if (url.contains(item)) {
                        return true;
                    }
                }
            }

            return false;
        }

        @Override
        public boolean enableImmersive() {
            return getBooleanConfig(ConfigConstants.ENABLE_IMMERSIVE, true);
        }
    }
}
