/*
 * Singleton that decides which request URLs may be served offline, then serves them from an asset
 * handler, a disk LRU cache and a fetcher supplied by the caller. hitTest runs a URL through a
 * configured blacklist, a suffix list and the caller's rule patterns. getResource then resolves
 * the content, splitting combo URLs on two fixed CDN hosts into single URLs so that each part is
 * cached on its own. Missing combo parts are requested as one new combo URL with a separator entry
 * between parts; the reply is cut back into parts on a separator regex and written to disk. The
 * blacklist, suffixes, separators and disk size all come from PHASDK.configProvider().
 */
package com.taobao.pha.core.offlineresource;

import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.taobao.pha.core.AssetsHandler;
import com.taobao.pha.core.IConfigProvider;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.concurrent.ThreadManager;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.rescache.disk.PackageCacheDiskLru;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.LogUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Pattern;

/**
 * 用来加载具有固定路径格式的离线资源, 并提供缓存功能
 */
public class OfflineResourceManager {
    /**
     * Log tag used by every log call here.
     */
    public static final String TAG = "PHAOfflineResource";
    /**
     * volatile so that the double-checked read in getInstance never sees a reference published
     * before init() finished.
     */
    private static volatile OfflineResourceManager mInstance;
    /** 用于控制URL特定类型 */
    private static final String defaultEnableSuffix = "js";
    /**
     * Parsed blacklist, cached after the first non-empty config read, so later config changes are
     * not picked up. An empty or failed read leaves it null, so the next call reads the config
     * again.
     */
    private static String[] blackList;

    /**
     * Created in init(). getResource, checkExistFromDisk and _setResourceBody check it for null
     * before use.
     */
    public PackageCacheDiskLru mPackageCacheDistLru = null;
    /**
     * Taken once from the adapter at construction. It may be null, in which case the asset step is
     * skipped.
     */
    private final AssetsHandler mAssetHandler;

    private OfflineResourceManager() {
        mAssetHandler = PHASDK.adapter().getAssetsHandler();
    }

    public static OfflineResourceManager getInstance() {
        if (mInstance == null) {
            synchronized (OfflineResourceManager.class) {
                // The second check inside the lock stops two threads that both saw null from
                // creating two instances.
                if (mInstance == null) {
                    OfflineResourceManager instance = new OfflineResourceManager();
                    // init runs before the instance is published, so callers on the unlocked fast
                    // path always get an instance whose cache object exists.
                    instance.init();
                    mInstance = instance;
                }
            }
        }

        return mInstance;
    }

    private void init() {
        // The size limit is set before the cache's own init is posted, so the limit is already in
        // place when that init runs.
        mPackageCacheDistLru = new PackageCacheDiskLru(PHASDK.context(), "PHAOfflineResources");
        int diskSizeLimit = getOfflineResourceDiskSizeLimit();
        mPackageCacheDistLru.setDiskCacheSize(diskSizeLimit);
        // The cache's own init is handed to ThreadManager rather than called inline, so
        // getInstance does not call it directly.
        ThreadManager.post(new Runnable() {
            @Override
            public void run() {
                mPackageCacheDistLru.init();
            }
        });
    }

    /**
     * 从配置项 disk_size_limit (单位 MB) 读取磁盘缓存上限, 默认 50MB
     */
    private int getOfflineResourceDiskSizeLimit() {
        // The config is in megabytes and is converted to bytes, e.g. "20" gives 20 * 1024 * 1024 =
        // 20971520. Zero, negative or missing values keep the 50 MB default. A non-numeric value
        // throws NumberFormatException, which is caught and also keeps the default.
        int result = 50 * 1024 * 1024;
        try {
            String diskSizeLimitStr = PHASDK.configProvider().getConfig("disk_size_limit");
            if (diskSizeLimitStr != null) {
                int diskSizeLimit = Integer.parseInt(diskSizeLimitStr);
                if (diskSizeLimit > 0) {
                    result = diskSizeLimit * 1024 * 1024;
                }
            }
        } catch (Throwable t) {
            LogUtils.loge(TAG, "Can not parse orange config.");
        }
        return result;
    }

    /**
     * 判断 URL 是否以特定的 suffix 结尾
     */
    private static boolean enableURLWithSuffix(String url) {
        // A null or empty URL never counts as enabled.
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        // The suffix config is a comma-separated list, read fresh on every call. Matching uses
        // endsWith on the whole URL string, including any query, so "a.js" matches "js" but
        // "a.js?v=1" does not.
        String[] suffix = getURLSuffix().split(",");
        for (String suffixStr : suffix) {
            if (url.endsWith(suffixStr)) {
                return true;
            }
        }
        return false;
    }

    public static String getURLSuffix() {
        // Falls back to "js" when the config is missing, empty or throws.
        String result = defaultEnableSuffix;
        IConfigProvider configProvider = PHASDK.configProvider();
        try {
            String enableURLSuffix = configProvider.getConfig("offline_resource_url_suffix");
            if (!TextUtils.isEmpty(enableURLSuffix)) {
                result = enableURLSuffix;
            }
        } catch (Throwable t) {
            LogUtils.loge(TAG, "Get URL suffix config failed. " + t.toString());
        }

        return result;
    }

    private static boolean isMatchBlackList(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }

        String[] disableURLs = getBlackList();
        if (disableURLs != null) {
            for (String disableURL : disableURLs) {
                if (url.contains(disableURL)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * 根据配置的 rules 来匹配传入的 URI 是否包含在资源包内
     *
     * @param uri      URI
     * @param matchers rules 的列表
     */
    public static boolean hitTest(Uri uri, List<Pattern> matchers) {
        // Checks run in a fixed order: null URI, empty rule list, blacklist, suffix, then rules.
        // The first check that fails returns false.
        if (uri == null) {
            return false;
        }
        if (matchers.isEmpty()) {
            return false;
        }
        String url = uri.toString();
        if (isMatchBlackList(url)) {
            return false;
        }

        // 未启用后缀的 URL 不处理
        if (!enableURLWithSuffix(url)) {
            return false;
        }

        // find() accepts a match anywhere in the URL, so a rule needs anchors to match a whole
        // URL. Null patterns are skipped.
        for (int i = 0; i < matchers.size(); i++) {
            Pattern matcher = matchers.get(i);
            if (null != matcher && matcher.matcher(url).find()) {
                LogUtils.logd(TAG, "Match rule " + url);
                return true;
            }
        }
        return false;
    }


    //////////////////////////////////
    ///        分割线: 缓存        ///
    //////////////////////////////////


    public interface IResourceFetcher {
        /**
         * 从第三方获取资源
         *
         * @param url 完整URL
         * @return String 内容
         */
        String getResourceFromThirdParty(String url);

        /**
         * 外部 fetcher, 从本地 content 获取失败后, 会使用外部 fetcher 的资源
         *
         * @param url URL
         * @param headers 自定义 headers 信息
         * @return String 内容
         */
        String fetch(String url, Map<String, String> headers);
    }

    /**
     * Get resource from 3 places - Local Assets \ Offline resource \ Out fetcher.
     *
     * @param requestURI HTTP request info. If it is a combo URL like "HOST/??PATH_A,PATH_B",
     *                   it will be split to multi requests; missing parts are fetched with the combo separator.
     */
    public String getResource(Uri requestURI, Map<String, String> headers, IResourceFetcher fetcher) {
        // Returns null when the disk cache was never created.
        if (requestURI == null || mPackageCacheDistLru == null) {
            return null;
        }
        String url = requestURI.toString();

        // Combo path: each part is resolved separately, and the parts are joined in request order.
        if (isComboURL(requestURI)) {
            Uri resolvedComboURI = requestURI;
            List<String> urls = splitComboUrl(resolvedComboURI);
            int urlCount = urls.size();
            Map<String, String> comboResources = new HashMap<>(urlCount);
            List<String> urlsNotHitCache = new ArrayList<>();

            for (String singleURL : urls) {
                // Each part is keyed by the MD5 of its full single URL, the same key that
                // saveResource and _setResourceBody write under.
                String cacheKey = CommonUtils.getMD5CacheKey(singleURL);
                // Check disk cache
                if (mPackageCacheDistLru.checkExistFromDisk(cacheKey)) {
                    // An existing but empty disk entry is treated as a miss, and the part falls
                    // through to the asset sources.
                    String disk = mPackageCacheDistLru.getContentFromDisk(cacheKey);
                    if (!TextUtils.isEmpty(disk)) {
                        comboResources.put(singleURL, disk);
                        continue;
                    }
                }
                // Check Local Assets
                String localContent = getResourceFromThirdParty(singleURL);
                if (null != fetcher && TextUtils.isEmpty(localContent)) {
                    localContent = fetcher.getResourceFromThirdParty(singleURL);
                }
                if (!TextUtils.isEmpty(localContent)) {
                    comboResources.put(singleURL, localContent);
                    continue;
                }
                // Add to not hit request
                urlsNotHitCache.add(singleURL);
            }

            // When every part was found locally, the contents are concatenated without any
            // separator, in the order returned by splitComboUrl.
            if (comboResources.size() == urlCount) {
                StringBuilder response = new StringBuilder();
                for (String singleURL : urls) {
                    response.append(comboResources.get(singleURL));
                }
                return response.toString();
            }

            // A network fetch for missing parts happens only when a fetcher exists and at least
            // one part was found locally. If none were found, or there is no fetcher, the method
            // falls through to return null, leaving the whole combo to the caller.
            if (null != fetcher && comboResources.size() > 0) {
                String missingComboUrl = constructComboURL(urlsNotHitCache);
                LogUtils.logd(TAG, "Partial content not hit cache, and start loading: " + missingComboUrl);
                // This is the only use of headers.
                String body = fetcher.fetch(missingComboUrl, headers);
                if (!TextUtils.isEmpty(body)) {
                    // Split to single resource pair(url, content)
                    String[] contentResponse = body.split(getComboSeparatorContent());
                    List<String> urlsNotHitCache2 = urlsNotHitCache;
                    // Pieces are paired with missing URLs by index, so a reply with a different
                    // number of pieces is rejected as a whole. For example, 2 missing URLs need
                    // exactly 2 pieces.
                    if (urlsNotHitCache2.size() == contentResponse.length) {
                        for (int i = 0; i < contentResponse.length; i++) {
                            String singleContent = contentResponse[i];
                            String singleURL = urlsNotHitCache2.get(i);
                            if (null != singleContent && null != singleURL) {
                                // Each fetched piece is also stored on disk, so the next request
                                // for that single URL hits the cache.
                                String cacheKey = CommonUtils.getMD5CacheKey(singleURL);
                                // Add to resource map
                                comboResources.put(singleURL, singleContent);
                                // Add to disk
                                _setResourceBody(cacheKey, singleContent);
                            }
                        }
                        if (comboResources.size() == urlCount) {
                            StringBuilder response = new StringBuilder();
                            for (String singleURL : urls) {
                                response.append(comboResources.get(singleURL));
                            }
                            return response.toString();
                        } else {
                            LogUtils.logw(TAG, "Partial content loaded, but parse failed: " + missingComboUrl);
                            return null;
                        }
                    } else {
                        LogUtils.logw(TAG, "Invalid count of resource. " + url);
                        return null;
                    }
                } else {
                    LogUtils.logw(TAG, "Partial content load failed: " + missingComboUrl);
                    return null;
                }
            }
        } else {
            // 1. get resource from Local Assets 
            String resource = getResourceFromThirdParty(url);
            // Single URLs check the asset handler first, the reverse of the combo order. Any
            // non-null result, even an empty string, is returned without consulting disk, and the
            // fetcher is never used.
            if (resource != null) {
                return resource;
            } else {
                String cacheKey = CommonUtils.getMD5CacheKey(url);

                // 2. get resource from disk
                if (mPackageCacheDistLru.checkExistFromDisk(cacheKey)) {
                    resource = mPackageCacheDistLru.getContentFromDisk(cacheKey);
                    return resource;
                }
            }
        }

        return null;
    }


    /**
     * 获取缓存内容
     */
    public String getResource(String url) {
        String result = null;
        // Looks only in the disk cache, not in assets. Returns null on a miss or when the cache
        // was never created.
        String cacheKey = CommonUtils.getMD5CacheKey(url);
        if (mPackageCacheDistLru != null && mPackageCacheDistLru.checkExistFromDisk(cacheKey)) {
            result = mPackageCacheDistLru.getContentFromDisk(cacheKey);
        }

        return result;
    }

    /**
     * 判断URL是否已存在于磁盘缓存中
     *
     * @param url 完整URL
     */
    public boolean checkExistFromDisk(@NonNull String url) {
        // The key is the MD5 of the URL string, so the string must match exactly the form used
        // when saving.
        String cacheKey = CommonUtils.getMD5CacheKey(url);
        if (mPackageCacheDistLru != null && mPackageCacheDistLru.checkExistFromDisk(cacheKey)) {
            return true;
        }

        return false;
    }

    /**
     * 缓存第三方获取到内容到disk中
     *
     * @param reqeustURI url
     * @param body       内容
     */
    public boolean saveResource(Uri reqeustURI, String body) {
        if (reqeustURI == null || body == null) {
            return false;
        }

        String url = reqeustURI.toString();
        // The key is built from Uri.toString(), so a later lookup hits only with the same string
        // form, e.g. the same query order. This requires the cache to exist, since it is called
        // here without a null check.
        String cacheKey = CommonUtils.getMD5CacheKey(url);
        mPackageCacheDistLru.putContentToDiskCache(cacheKey, body);

        return true;
    }

    /**
     * Disk write used for fetched combo parts. It logs instead of throwing when the cache is
     * missing.
     */
    private void _setResourceBody(String cacheKey, String responseBody) {
        if (mPackageCacheDistLru != null) {
            mPackageCacheDistLru.putContentToDiskCache(cacheKey, responseBody);
        } else {
            LogUtils.loge(TAG, "Cannot save web resource, for cacheDiskLru is not inited.");
        }
    }


    //////////////////////////////////////////
    ///        分割线: ComboService        ///
    //////////////////////////////////////////


    /******************************************************************
     拆分 Combo URL, 将每一个Request的URL, 添加协议和域名, 添加到List中
     输入：
     https://g.alicdn.com/??appdev/tb-anie/0.1.0-beta.0/index.js,another/tb-anie/0.1.0-beta
     .0/index.js,some/tb-anie/0.1.0-beta.0/index.js
     输出：
     [
     https://g.alicdn.com/appdev/tb-anie/0.1.0-beta.0/index.js,
     https://g.alicdn.com/another/tb-anie/0.1.0-beta.0/index.js,
     https://g.alicdn.com/some/tb-anie/0.1.0-beta.0/index.js,
     ]
     ******************************************************************/
    public static List<String> splitComboUrl(Uri requestURI) {
        if (requestURI == null) {
            return null;
        }

        // Returns an empty list, not null, when the URI has no query.
        List<String> urlList = new ArrayList<>();
        String schema = requestURI.getScheme();
        String host = requestURI.getHost();
        String path = requestURI.getPath();
        String query = requestURI.getQuery();
        // 1. 拆分query
        if (query != null) {
            // Uri.getQuery on "h/??a,b" yields "?a,b". The first character is dropped
            // unconditionally, so callers check isComboURL first.
            query = query.substring(1);
            // A trailing slash is added to a non-empty path so that the path and each part join
            // correctly, e.g. "/dir" plus "a.js" gives "/dir/a.js".
            if (path != null && path.length() > 0 &&
                    path.charAt(path.length() - 1) != '/') {
                path += "/";
            }
            // 2. 将query中的多个url分割到数组里
            String[] pathArray = query.split(",");
            for (int i = 0; i < pathArray.length; ++i) {
                String singlePath = pathArray[i];
                // A part's own leading slash is dropped, so no double slash appears after the
                // path.
                if (singlePath.length() > 0 && singlePath.charAt(0) == '/') {
                    singlePath = singlePath.substring(1);
                }
                // Only scheme, host and path are kept; any port, fragment or other query text is
                // not carried into the single URLs.
                urlList.add(schema + "://" + host + path + singlePath);
            }
        }
        return urlList;
    }


    /******************************************************************
     判断URL是否为Combo URL
     ******************************************************************/
    public static boolean isComboURL(Uri urlObject) {
        if (urlObject == null) {
            return false;
        }

        String host = urlObject.getHost();
        // Only two fixed CDN hosts are accepted. Any other host returns false, even for a "??"
        // URL.
        if (!TextUtils.equals(host, "g.alicdn.com") && !TextUtils.equals(host, "dev.g.alicdn.com")) {
            return false;
        }
        String query = urlObject.getQuery();
        // A query starting with '?' means the URL text has "??" right after the path.
        if (query != null && query.length() > 0 && query.charAt(0) == '?') {
            return true;
        }
        return false;
    }

    /*******************************************************
     将一组URL 生成 Combo Url, 各资源之间插入 combo 分隔符
     输入：
     [
     https://g.alicdn.com/appdev/tb-anie/0.1.0-beta.0/index.js,
     https://g.alicdn.com/xideo/tb-anie/0.1.0-beta.0/index.js
     ]
     输出：
     https://g.alicdn.com/??appdev/tb-anie/0.1.0-beta.0/index.js,pha/s/s.js,xideo/tb-anie/0.1.0-beta
     .0/index.js
     ********************************************************/

    public static String constructComboURL(List<String> urlList) {
        if (urlList == null) {
            return null;
        }
        StringBuilder pathBuilder = new StringBuilder();
        String schema = null;
        String host = null;
        // Scheme and host come from the first URL only, and later URLs contribute just their
        // paths, so all entries are expected to share one origin.
        for (int idx = 0; idx < urlList.size(); idx++) {
            String url = urlList.get(idx);
            Uri urlObject = Uri.parse(url);
            if (idx == 0) {
                schema = urlObject.getScheme();
                host = urlObject.getHost();
            }

            String path = urlObject.getPath();
            // Dropping the first character removes the path's leading slash, since "/??" already
            // ends with a slash.
            if (null != path) {
                // 去掉path域中第一个字符
                path = path.substring(1);
            }
            if (idx != 0) {
                // 多个request之间插入 combo 分隔符
                pathBuilder.append(",");
                pathBuilder.append(getComboSeparator());
                pathBuilder.append(",");
            }
            pathBuilder.append(path);
        }

        // 拼接 combo url
        return schema + "://" + host + "/??" + pathBuilder;
    }

    public static String[] getBlackList() {
        // Returns null when no blacklist is configured, which isMatchBlackList treats as no
        // entries.
        String[] disableURLs = null;
        IConfigProvider configProvider = PHASDK.configProvider();
        // 读取 URL 黑名单
        if (blackList == null) {
            try {
                String disableURLsStr = configProvider.getConfig("offline_resource_black_list");
                if (!TextUtils.isEmpty(disableURLsStr)) {
                    // 参数配置, 分割
                    disableURLs = disableURLsStr.split(",");
                    blackList = disableURLs;
                }
            } catch (Throwable t) {
                LogUtils.loge(TAG, "Get black list fail.");
            }
        } else {
            disableURLs = blackList;
        }
        return disableURLs;
    }

    public static String getComboSeparator() {
        // Read on every call, not cached, so a config change applies to the next combo URL that is
        // built.
        String result = "pha/s/s.js";
        IConfigProvider configProvider = PHASDK.configProvider();
        try {
            String separator = configProvider.getConfig("combo_separator");
            if (!TextUtils.isEmpty(separator)) {
                result = separator;
            }
        } catch (Throwable t) {
            LogUtils.loge(TAG, "Get combo separator fail, fallback to default value: " + result);
        }
        return result;
    }

    public static String getComboSeparatorContent() {
        // The default is a regular expression because getResource passes this value to
        // String.split, and a configured value is used the same way.
        String result = "/\\*! ASSET\\_SEP \\*/";
        IConfigProvider configProvider = PHASDK.configProvider();
        try {
            String separator = configProvider.getConfig("combo_separator_content");
            if (!TextUtils.isEmpty(separator)) {
                result = separator;
            }
        } catch (Throwable t) {
            LogUtils.loge(TAG, "Get combo separator content fail, fallback to default value: " + result);
        }
        return result;
    }

    /**
     * 将原始的query中的每个资源拆分开，并在它们之间插入 combo 分隔符
     */
    public static Uri insertComboSeparator(Uri requestURI) {
        Uri result = null;
        // splitComboUrl returns null only for a null URI, so this check acts as the null guard.
        if (splitComboUrl(requestURI) != null) {
            String scheme = requestURI.getScheme();
            String host = requestURI.getHost();
            String path = requestURI.getPath();
            String query = requestURI.getQuery();
            if (query != null) {
                // Strips the second '?' of "??", as splitComboUrl does. A URI without a query
                // yields null.
                query = query.substring(1);

                String[] queries = query.split(",");
                StringBuilder url = new StringBuilder(scheme + "://" + host + "/??");
                for (int i = 0; i < queries.length; i++) {
                    if (path != null && !"/".equals(path)) {
                        url.append(path);
                        if (!path.endsWith("/")) {
                            url.append("/");
                        }
                    }
                    url.append(queries[i]);
                    if (i != queries.length - 1) {
                        url.append(",");
                        url.append(getComboSeparator());
                        url.append(",");
                    }
                }
                result = Uri.parse(url.toString());
            }
        }

        return result;
    }

    /**
     * 当本地资源加载失败的时候, 需要上传到 alarm 进行记录
     * @param url URL
     * @param errorCode 错误码
     * @param errorMsg 错误信息
     */
    public void reportAlarmFail(String url, long timeCost, String errorCode, String errorMsg) {
        IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
        if (monitorHandler != null) {
            // The extra data is serialized to JSON. A serialization failure is swallowed and the
            // report is skipped; the whole report is also skipped when no monitor handler is set.
            JSONObject valueJSONObject = new JSONObject();
            valueJSONObject.put("url", url);
            valueJSONObject.put("timeCost", timeCost);
            String extraValue = null;
            try {
                extraValue = valueJSONObject.toJSONString();
            } catch (Throwable t) {

            }

            if (!TextUtils.isEmpty(extraValue)) {
                monitorHandler.reportAlarmFail("PHA", "offlineResource", extraValue, errorCode,
                        errorMsg);
            }
        }
    }

    /**
     * @param hitType 缓存命中请求类型
     */
    public void reportAlarmSuccess(String url, long timeCost, int hitType) {
        IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
        if (monitorHandler != null) {
            JSONObject valueJSONObject = new JSONObject();
            valueJSONObject.put("url", url);
            valueJSONObject.put("timeCost", timeCost);
            // hitType is passed through unchanged, and its values are defined by the callers.
            valueJSONObject.put("hitType", hitType);
            String extraValue = null;
            try {
                extraValue = valueJSONObject.toJSONString();
            } catch (Throwable t) {

            }

            if (!TextUtils.isEmpty(extraValue)) {
                monitorHandler.reportAlarmSuccess("PHA", "offlineResource", extraValue);
            }
        }
    }

    private String getResourceFromThirdParty(String url) {
        // Returns null when the adapter supplied no asset handler, which getResource treats as an
        // asset miss.
        if (mAssetHandler != null) {
            return mAssetHandler.getAssetFromThirdParty(url);
        }
        return null;
    }

}
