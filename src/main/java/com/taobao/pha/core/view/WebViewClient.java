/*
 * Intercepts WebView resource loads for one page and serves them from a built-in script provider
 * or an offline resource cache. Each GET request first goes to the adapter's built-in script
 * interceptor. If that yields nothing, the request is matched against regex rules compiled from
 * the page model. Combo URLs of the form base/??a.js,b.js are split into single resources. Matched
 * resources are read from disk, the rest are fetched in combo batches, and the pieces are joined
 * in request order. Returning null anywhere lets the WebView load the resource normally.
 */
package com.taobao.pha.core.view;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.pha.core.IBuiltInLibraryInterceptor;
import com.taobao.pha.core.INetworkHandler;
import com.taobao.pha.core.PHAAdapter;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.offlineresource.OfflineResourceManager;
import com.taobao.pha.core.phacontainer.PHAContainerModel;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.NetworkUtils;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.regex.Pattern;

public class WebViewClient extends android.webkit.WebViewClient {

    /**
     * Static and filled lazily by the first constructor that finds it null, so every instance
     * shares the interceptor the adapter returned at that time.
     */
    private static IBuiltInLibraryInterceptor mBuiltInScriptInterceptor;

    /**
     * Path inserted between every two resource paths when a combo URL is rebuilt for a network
     * fetch.
     */
    private static final String DEFAULT_COMBO_SEPARATOR = "pha/s/s.js";
    /**
     * Marker on which a combo response body is split back into one string per requested resource.
     */
    private static final String COMBO_RESOURCE_SEPARATOR = "/*! ASSET_SEP */";
    /**
     * Compiled offline rules for this page. They are filled once in the constructor and only read
     * after that.
     */
    private final List<Pattern> mPatterns = new ArrayList<>();
    private final PHAContainerModel.Page mPageModel;
    private static final String TAG = "WebViewClient";

    /**
     * Upper bound on the number of resources fetched by a single combo request. Larger lists are
     * split into several requests.
     */
    private static final int MAX_COMBO_REQUEST_NUMBER = 24;

    private static final String ACCESS_CONTROL_ALLOW_ORIGIN = "Access-Control-Allow-Origin";
    /**
     * Response header whose value is "hit", "partial-hit" or "no-hit", telling how much of an
     * offline response came from the disk cache.
     */
    private static final String RESPONSE_HEADER_PHA_PACKAGE_RESOURCE = "x-package-resource";


    public WebViewClient(Context context, PHAContainerModel.Page pageModel) {
        mPageModel = pageModel;
        // If the adapter is absent, the field stays null and the next construction tries again.
        if (mBuiltInScriptInterceptor == null) {
            PHAAdapter adapter = PHASDK.adapter();
            if (adapter != null) {
                mBuiltInScriptInterceptor = adapter.getBuiltInScriptInterceptor();
            }
        }
        initializeOfflineResourceRules();
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, String url) {
        if (url != null) {
            // This overload carries no request headers or method, so it passes an empty header map
            // and treats the request like a GET.
            WebResourceResponse webResourceResponse = interceptRequest(Uri.parse(url), new TreeMap<String, String>());
            if (webResourceResponse != null) {
                return webResourceResponse;
            }
        }
        return super.shouldInterceptRequest(view, url);
    }

    @Override
    public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (request != null) {
                Uri uri = request.getUrl();
                Map<String, String> headers = request.getRequestHeaders();
                // Only GET requests are served, because cached bodies are plain content with no
                // way to honour another method or a request body.
                if ("GET".equals(request.getMethod()) && uri != null) {
                    WebResourceResponse webResourceResponse = interceptRequest(uri, headers);
                    if (webResourceResponse != null) {
                        return webResourceResponse;
                    }
                }
            }
        }
        return super.shouldInterceptRequest(view, request);
    }

    private WebResourceResponse interceptRequest(Uri uri, Map<String, String> headers) {
        if (uri != null) {
            // get bundled script at first
            WebResourceResponse webResourceResponse = getBuiltinScript(uri);
            if (webResourceResponse != null) {
                return webResourceResponse;
            }

            // Runs only when no built-in script was found, so a built-in script always wins over
            // the offline cache for the same URI.
            webResourceResponse = interceptOfflineResource(uri, headers);
            if (webResourceResponse != null) {
                return webResourceResponse;
            }
        }
        return null;
    }

    private void initializeOfflineResourceRules() {
        if (mPageModel != null) {
            LogUtils.logd(TAG, "url is " + mPageModel.getUrl() + ", offline resource rule is " + mPageModel.offlineResources);
            if (mPageModel.offlineResources != null) {
                for (String rule : mPageModel.offlineResources) {
                    addOfflineResourceRule(rule);
                }
            }
        }
    }

    private void addOfflineResourceRule(String rule) {
        if (TextUtils.isEmpty(rule)) {
            return;
        }

        // Empty rules and rules shorter than three characters are dropped without compiling, so
        // they can never match.
        if (rule.length() < 3) { // ignore any rules shorter than 3 chars
            LogUtils.logd(TAG, "Rule ignored due to less than 3 chars: " + rule);
            return;
        }

        try {
            Pattern pattern = Pattern.compile(rule);
            mPatterns.add(pattern);
        } catch (Throwable e) {
            String msg = "OfflineResource message : Parse offline resource rule failed: " + rule;
            LogUtils.loge(TAG, msg);
            IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
            if (monitorHandler != null) {
                monitorHandler.reportAlarmSuccess("PHA", "alarm", msg);
            }
        }
    }

    private WebResourceResponse getBuiltinScript(@NonNull Uri uri) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            if (mBuiltInScriptInterceptor != null) {
                final InputStream inputStream = mBuiltInScriptInterceptor.getBuiltInScript(uri);
                if (inputStream != null) {
                    // The encoding is null and the MIME type is fixed to JavaScript. The wildcard
                    // CORS header lets cross-origin pages use the script.
                    WebResourceResponse webResourceResponse = new WebResourceResponse("application/javascript", null, inputStream);
                    Map<String, String> headers = new HashMap<>();
                    headers.put(ACCESS_CONTROL_ALLOW_ORIGIN, "*");

                    webResourceResponse.setResponseHeaders(headers);
                    return webResourceResponse;
                }
            }
        }
        return null;
    }

    private WebResourceResponse interceptOfflineResource(@NonNull Uri requestUri, Map<String, String> headers) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return null;
        }

        // Without rules nothing can match, so the request goes straight to the WebView.
        if (mPatterns.isEmpty()) {
            return null;
        }

        // A plain URL becomes a one-item list. A combo URL becomes one URI per listed path,
        // keeping its order.
        final List<Uri> uris = splitComboUrl(requestUri);
        final Set<String> invalidUrlSet = new HashSet<>();
        final Set<String> validUrlSet = new HashSet<>();

        for (int i = 0; i < uris.size(); ++i) {
            Uri tempUri = uris.get(i);
            if (tempUri != null) {
                // Each part is tested on its own, so one combo request can mix cached and uncached
                // parts.
                if (OfflineResourceManager.hitTest(tempUri, mPatterns)) {
                    validUrlSet.add(tempUri.toString());
                } else {
                    invalidUrlSet.add(tempUri.toString());
                }
            }
        }
        // return no data when none of resources will be intercepted
        if (invalidUrlSet.size() == uris.size()) {
            LogUtils.logd(TAG, "All urls don't match offline resource rules with url:\n" + requestUri.toString());
            return null;
        }

        // fill valid urls List from disk cache
        Map<String, String> contentMap = new HashMap<>();
        // Parts that match no rule are always fetched. Matching parts that are missing on disk are
        // added below.
        List<String> urlsFromNetwork = new ArrayList<>(invalidUrlSet);
        String hit = "no-hit";

        Map<String, String> responseHeaders = new HashMap<>();

        // get cache from disk
        Iterator<String> iterator = validUrlSet.iterator();
        while (iterator.hasNext()) {
            String url = iterator.next();
            if (validUrlSet.contains(url)) {
                // Example: a combo of three parts where two match a rule and one of those two is
                // on disk. urlsFromNetwork then holds two URLs, which gives "partial-hit".
                if (OfflineResourceManager.getInstance().checkExistFromDisk(url)) {
                    contentMap.put(url, OfflineResourceManager.getInstance().getResource(url));
                } else {
                    urlsFromNetwork.add(url);
                }
            }
        }
        // "hit" means no part needs the network, and "no-hit" means every part does.
        if (urlsFromNetwork.size() == 0) {
            hit = "hit";
            LogUtils.logd(TAG, "offline resource hit on " + requestUri.toString());
        } else if (urlsFromNetwork.size() == uris.size()) {
            hit = "no-hit";
            LogUtils.logd(TAG, "offline resource doesn't hit on " + requestUri.toString());
        } else {
            hit = "partial-hit";
            LogUtils.logd(TAG, "offline resource partial hit on " + requestUri.toString());
        }

        if (urlsFromNetwork.size() > 0) {
            Map<String, String> networkContentMap = requestUrlList(urlsFromNetwork, headers);
            // If any batch fails, the whole response is abandoned and the WebView fetches the
            // original URL itself, rather than serving a body with gaps.
            if (urlsFromNetwork.size() > 0 && networkContentMap.isEmpty()) {
                LogUtils.loge(TAG, "unexpected response");
                return null;
            }
            contentMap.putAll(networkContentMap);
        }

        StringBuilder content = new StringBuilder();
        // The body is built in the order of the split URIs, not set order, so the pieces keep the
        // sequence the page asked for.
        for (int i = 0; i < uris.size(); i++) {
            Uri tempUri = uris.get(i);
            if (tempUri != null) {
                final String url = tempUri.toString();
                content.append(contentMap.get(url));
                // update cache
                if (validUrlSet.contains(url)) {
                    // Every part that matches a rule is saved again, including parts just read
                    // from disk. Parts that match no rule are never cached.
                    OfflineResourceManager.getInstance().saveResource(Uri.parse(url), contentMap.get(url));
                }
            }
        }

        // Only the outer request path is checked. For a combo URL that path is the base before
        // "??", not the individual file names.
        String contentType = getContentTypeFromUrl(requestUri);

        responseHeaders.put(ACCESS_CONTROL_ALLOW_ORIGIN, "*");
        responseHeaders.put(RESPONSE_HEADER_PHA_PACKAGE_RESOURCE, hit);

        WebResourceResponse webResourceResponse = new WebResourceResponse(
                contentType,
                null,
                new ByteArrayInputStream(content.toString().getBytes()));
        webResourceResponse.setResponseHeaders(responseHeaders);

        return webResourceResponse;
    }

    @NonNull
    private static Map<String, String> requestUrlList(@NonNull List<String> urlList, Map<String, String> headers) {
        Map<String, String> dataMap = new HashMap<>();
        List<List<String>> combinedUrlList = new ArrayList<>();

        int index = 0;
        while (index < urlList.size()) {
            // The list is cut into slices of at most 24 URLs. For example, 30 URLs give one
            // request for 24 and one for 6.
            int endIndex = Math.min(index + MAX_COMBO_REQUEST_NUMBER, urlList.size());
            combinedUrlList.add(urlList.subList(index, endIndex));
            index = endIndex;
        }
        for (List<String> list : combinedUrlList) {
            final String url = constructComboURL(list);
            // The call is synchronous, so the WebView's loading thread waits for every batch in
            // turn.
            INetworkHandler.Response response = NetworkUtils.requestSync(url, "GET", headers);
            // Any status from 1 to 399 counts as success. A zero or negative status, or 400 and
            // above, fails the whole list.
            if (response.getStatusCode() > 0 && response.getStatusCode() < 400) {
                final String[] data = new String(response.getByteData()).split(Pattern.quote(COMBO_RESOURCE_SEPARATOR));
                // The piece count must equal the batch size, or the pieces cannot be paired with
                // their URLs by position.
                if (data.length == list.size()) {
                    for (int i = 0; i < list.size(); i++) {
                        dataMap.put(list.get(i), data[i]);
                    }
                } else {
                    LogUtils.loge(TAG, "unexpected combo response with combo url \n" + url);
                    // A single bad batch discards the results of batches that already succeeded.
                    return Collections.emptyMap();
                }
            } else {
                LogUtils.loge(TAG, "unexpected response");
                return Collections.emptyMap();
            }
        }
        return dataMap;
    }

    private static String getContentTypeFromUrl(@Nullable Uri requestUri) {
        if (requestUri == null) {
            return null;
        }

        // For a combo URL this path is the shared base, for example "/base/" in base/??a.js,b.js.
        String path = requestUri.getPath();
        if (path == null) {
            return null;
        }

        if (path.endsWith(".js")) {
            return "application/javascript";
        } else if (path.endsWith(".css")) {
            return "text/css";
        } else if (path.endsWith(".html")) {
            return "text/html";
        }

        return null;
    }

    @NonNull
    private static List<Uri> splitComboUrl(@NonNull Uri origin) {
        List<Uri> ret = new ArrayList<>();
        String scheme = origin.getScheme();
        String authority = origin.getAuthority();
        String path = origin.getPath();
        String query = origin.getQuery();

        // For base/??a.js,b.js, Uri treats everything after the first "?" as the query, so the
        // query is "?a.js,b.js". A query with a leading "?" is what marks a combo, and any
        // ordinary query keeps the URL whole.
        if (query == null || query.length() < 2 || query.charAt(0) != '?') {
            ret.add(origin);
        } else {
            // After the second "?" the comma list is split. The original query itself is not
            // carried into the parts.
            String[] paths = query.substring(1).split(",");
            for (String p : paths) {
                // A leading slash is removed so that appendEncodedPath adds the part under the
                // base path instead of starting a new root.
                if (p.length() > 0 && p.charAt(0) == '/') {
                    p = p.substring(1);
                }
                // Example: base path "/base/" with parts "a.js" and "/b.js" gives "/base/a.js" and
                // "/base/b.js" on the same scheme and authority.
                ret.add(new Uri.Builder()
                    .scheme(scheme)
                    .authority(authority)
                    .path(path)
                    .appendEncodedPath(p)
                    .build());
            }
        }

        return ret;
    }

    private static String constructComboURL(List<String> urlList) {
        if (urlList == null || urlList.size() == 0) {
            return null;
        }
        // A single URL is requested as is. Its body still goes through the marker split in
        // requestUrlList.
        if (urlList.size() == 1) {
            return urlList.get(0);
        }
        String scheme = null;
        String hostname = null;
        StringBuilder paths = new StringBuilder();
        for (int i = 0; i < urlList.size(); i++) {
            Uri tempUri = Uri.parse(urlList.get(i));
            if (i == 0) {
                // Scheme and host come from the first URL only, and the port is not kept. Every
                // URL in a batch is assumed to share the first one's origin.
                scheme = tempUri.getScheme();
                hostname = tempUri.getHost();
            }
            String path = tempUri.getPath();
            if (path != null) {
                // The leading "/" is removed because the combo form joins root-relative paths
                // after "??".
                path = path.substring(1);
            }
            // Example: "a.js" and "b.js" give "a.js,pha/s/s.js,b.js", so the separator path sits
            // between every two resources.
            if (i != 0) {
                paths.append(",");
                paths.append(DEFAULT_COMBO_SEPARATOR);
                paths.append(",");
            }
            paths.append(path);
        }
        return scheme + "://" + hostname + "/" + "??" + paths;
    }
}
