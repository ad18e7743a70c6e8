/*
 * Runs data requests declared in a page manifest ahead of time and hands their results to later
 * getData calls by key. The constructor fills templates in the options from the page Uri, starts
 * an mtop request for each eligible option, and reports every option to the monitor. While a
 * request is out, its key is marked PENDING in prefetchState. A getData call that arrives then is
 * queued in pendingCallbacks and answered by firePendingCallbacks when the request succeeds or
 * fails. A stored result is removed once it has been delivered, so a later call for the same key
 * fails.
 */
package com.taobao.pha.core.phacontainer;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.app_worker.jsbridge.IBridgeAPIHandler;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.mtop.IMtopRequest;
import com.taobao.pha.core.mtop.IMtopRequestCallBack;
import com.taobao.pha.core.tabcontainer.ITabContainer;
import com.taobao.pha.core.utils.CommonUtils;
import com.taobao.pha.core.utils.DataSourceProviderFactory;
import com.taobao.pha.core.utils.LogUtils;
import com.taobao.pha.core.utils.TemplateParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DataPrefetch {

    public static final String TAG = "PHADataPrefetch";
    /**
     * Marker kept in prefetchState while a key's request is outstanding; isPendingRequest compares
     * against it.
     */
    public static final String PENDING = "pending";

    /**
     * Option fields that must all be non-empty; if any is missing, prefetchMTopRequest logs the
     * first missing one and skips the option without counting it.
     */
    public static final String[] requiredKeys = new String[]{
        "key",
        "api",
        "v"
    };

    private final Uri uri;

    /**
     * Raw response strings by key, written on success and removed once handed to a caller.
     */
    public final Map<String, String> prefetchData = new HashMap<>();
    /**
     * Holds PENDING only between the start of a request and its success, its failure, or the
     * discovery that no mtop handler exists.
     */
    public final Map<String, String> prefetchState = new HashMap<>();
    /**
     * getData callbacks waiting on a key whose request is still pending.
     */
    private final Map<String, List<IBridgeAPIHandler.IDataCallback<JSONObject, String>>> pendingCallbacks = new HashMap<>();

    /**
     * Updated inside the request callbacks, so these may change after the constructor returns.
     */
    public int dataPrefetchSuccessCount = 0;
    public int dataPrefetchFailCount = 0;
    /**
     * Counts only requests that passed the required-key check; for example, three mtop options
     * with one lacking "v" give 2.
     */
    public int dataPrefetchCount = 0;

    /**
     * When set, each method hands its arguments to ipc$dispatch and returns that result instead of
     * running its own body.
     */
    public static transient volatile IpChange $ipChange;

    public DataPrefetch(Uri uri, JSONArray prefetchOptions) {
        this.uri = uri;
        JSONArray compiledPrefetchOptions = compileTemplate(prefetchOptions);
        for (int index = 0; index < compiledPrefetchOptions.size(); index++) {
            JSONObject option = compiledPrefetchOptions.getJSONObject(index);
            if (option != null) {
                String type = option.getString("prefetch_type");
                // A missing or empty prefetch_type means mtop; options of any other type are
                // reported but not requested.
                if (TextUtils.isEmpty(type)) {
                    type = "mtop";
                }
                if (TextUtils.equals(type, "mtop")) {
                    prefetchMTopRequest(option);
                }
            }
            // Runs for every entry, including null ones and those skipped above.
            report(option);
        }
    }

    /**
     * Checks run in order, and the first one to fail ends the call with a message: the feature
     * switch, key presence, non-empty key, then the container and its manifest.
     */
    public static void getData(
        Context appContext,
        JSONObject options,
        IBridgeAPIHandler.IDataCallback<JSONObject, String> callback) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getData.(Landroid/content/Context;Lcom/alibaba/fastjson/JSONObject;Lcom/taobao/pha/core/app_worker/jsbridge/IBridgeAPIHandler$IDataCallback;)V", new Object[]{appContext, options, callback});
            return;
        }
        if (!PHASDK.configProvider().enableDataPrefetch()) {
            callback.onFail("Data prefetch disabled by rule.");
            return;
        }
        if (!options.containsKey("key")) {
            callback.onFail("Parameter \"key\" not exists.");
            return;
        }
        String key = options.getString("key");
        if (TextUtils.isEmpty(key)) {
            callback.onFail("Parameter \"key\" shouldn't empty.");
            return;
        }
        ITabContainer container = CommonUtils.getTabContainer(appContext);
        if (container == null || container.getPHAManifest() == null) {
            callback.onFail("Internal error, can't get tabContainer.");
            return;
        }
        IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
        if (monitorHandler != null) {
            JSONObject monitorExtraArgs = new JSONObject();
            Uri uri = container.getPageUri();
            if (uri != null) {
                monitorExtraArgs.put("url", uri.toString());
            }
            monitorExtraArgs.put("key", key);
            monitorHandler.reportAlarmSuccess("PHA", "getPrefetchedData", monitorExtraArgs.toJSONString());
        }
        PHAManifest manifest = container.getPHAManifest();
        DataPrefetch dataPrefetch = null;
        if (manifest != null) {
            dataPrefetch = manifest.dataPrefetch;
        }
        if (dataPrefetch == null) {
            callback.onFail("Data prefetch not properly configured.");
            return;
        }
        // Queuing instead of failing lets the caller receive the result when the outstanding
        // request completes.
        if (dataPrefetch.isPendingRequest(key)) {
            // Data is being requested, wait request finish
            dataPrefetch.addPendingCallback(key, callback);
            return;
        }
        // Absent when the key was never requested, its request failed, or its data was already
        // consumed.
        if (!dataPrefetch.prefetchData.containsKey(key)) {
            callback.onFail("The key( " + key + " ) has no prefetched data.");
        } else {
            String result = dataPrefetch.prefetchData.get(key);
            JSONObject jsonResult = new JSONObject();
            // If parsing throws, the empty JSONObject created above is delivered instead.
            try {
                jsonResult = JSONObject.parseObject(result);
            } catch (Throwable throwable) {
            }
            callback.onSuccess(jsonResult);
            // Removing after delivery makes a second call for the same key fail.
            dataPrefetch.prefetchData.remove(key);
        }
    }

    private void prefetchMTopRequest(JSONObject option) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("prefetchMTopRequest.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, option});
            return;
        }
        if (option == null) {
            return;
        }

        for (String key: requiredKeys) {
            String element = option.getString(key);
            if (TextUtils.isEmpty(element)) {
                LogUtils.loge(TAG, "Parameter \"" + key + "\" not exists.");
                return;
            }
        }
        this.dataPrefetchCount++;
        final String key = option.getString("key");
        // Marked pending before the request starts, so a getData issued meanwhile is queued rather
        // than rejected.
        this.prefetchState.put(key, PENDING);

        IMtopRequest mtopHandler = PHASDK.adapter().getMtopRequestHandler();
        if (mtopHandler != null) {
            mtopHandler.request(option, new IMtopRequestCallBack<String, String>() {

                @Override
                public void onSuccess(String response) {
                    // The data is stored before the pending mark is cleared and callbacks fire, so
                    // firePendingCallbacks finds it.
                    prefetchData.put(key, response);
                    prefetchState.remove(key);
                    firePendingCallbacks(key);
                    dataPrefetchSuccessCount++;
                }

                @Override
                public void onFail(String error) {
                    dataPrefetchFailCount++;
                    prefetchState.remove(key);
                    // No data is stored on failure, so waiting callbacks receive onFail unless
                    // data for this key already exists.
                    firePendingCallbacks(key);
                    LogUtils.loge(TAG, "data prefetch failed: " + error);
                }
            });
        } else {
            // Without a handler the pending mark is dropped, so getData reports missing data
            // instead of waiting forever.
            this.prefetchState.remove(key);
        }
    }

    private JSONArray compileTemplate(@NonNull JSONArray options) {
        if ($ipChange instanceof IpChange) {
            return (JSONArray) $ipChange.ipc$dispatch("compileTemplate.(Lcom/alibaba/fastjson/JSONArray;)Lcom/alibaba/fastjson/JSONArray;", new Object[]{this, options});
        }
        // The page Uri supplies the template values and is passed as both arguments of the
        // provider factory.
        return TemplateParser
            .parseJsonArrayTemplate(options, DataSourceProviderFactory.instance(uri, uri));
    }

    public boolean isPendingRequest(String key) {
        if ($ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("isPendingRequest.(Ljava/lang/String;)Z", new Object[]{this, key});
        }
        String state = this.prefetchState.get(key);
        return PENDING.equals(state);
    }

    public void addPendingCallback(String key, IBridgeAPIHandler.IDataCallback<JSONObject, String> callback) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("addPendingCallback.(Ljava/lang/String;Lcom/taobao/pha/core/app_worker/jsbridge/IBridgeAPIHandler$IDataCallback;)V", new Object[]{this, key, callback});
            return;
        }
        // Callbacks for a key accumulate in arrival order; the list is created on first use.
        List<IBridgeAPIHandler.IDataCallback<JSONObject, String>> callbacks = pendingCallbacks.get(key);
        if (callbacks != null) {
            callbacks.add(callback);
        } else {
            callbacks = new ArrayList<>();
            callbacks.add(callback);
            pendingCallbacks.put(key, callbacks);
        }
    }

    /**
     * Delivers the current result for key to every queued callback, then removes the data and
     * empties the list; keys with no queued callbacks are left untouched.
     */
    public void firePendingCallbacks(String key) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("firePendingCallbacks.(Ljava/lang/String;)V", new Object[]{this, key});
            return;
        }
        List<IBridgeAPIHandler.IDataCallback<JSONObject, String>> callbacks = pendingCallbacks.get(key);
        if (callbacks != null) {
            // A null result means the request failed; each callback then gets onFail rather than
            // the empty object.
            String prefetchResult = prefetchData.get(key);
            JSONObject jsonResult = new JSONObject();
            try {
                jsonResult = JSONObject.parseObject(prefetchResult);
            } catch (Throwable e) {
                LogUtils.loge(TAG, CommonUtils.getErrorMsg(e));
            }
            // One parsed JSONObject instance is shared by all callbacks; null entries are skipped.
            for (IBridgeAPIHandler.IDataCallback<JSONObject, String> callback: callbacks) {
                if (callback == null) {
                    continue;
                }
                if (prefetchResult == null) {
                    callback.onFail("The key(" + key + ") has no prefetched data.");
                } else {
                    callback.onSuccess(jsonResult);
                }
            }
            // cleanup
            prefetchData.remove(key);
            // The emptied list stays in the map, so a later fire for this key delivers nothing.
            callbacks.clear();
        }
    }

    /**
     * Sends the page url and the option, each only when non-null, as one alarm-success event.
     */
    private void report(JSONObject option) {
        if ($ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("report.(Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, option});
            return;
        }
        IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
        if (monitorHandler != null) {
            JSONObject monitorExtraArgs = new JSONObject();
            if (uri != null) {
                monitorExtraArgs.put("url", uri.toString());
            }
            if (option != null) {
                monitorExtraArgs.put("option", option.toJSONString());
            }
            monitorHandler.reportAlarmSuccess("PHA", "prefetchData", monitorExtraArgs.toJSONString());
        }
    }
}
