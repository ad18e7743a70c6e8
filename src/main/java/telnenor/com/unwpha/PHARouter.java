/*
 * Routes URLs into PHA pages and back out to plain H5. startPHAPage checks the SDK config and the
 * pha=true query flag, loads the manifest, and starts the activity class set by init.
 * downgradeJumpH5Url sends a URL through the app router, marked to skip PHA interception. Config
 * lookups act only when PHASDK's provider is a UNWConfigProvider, and getPreRenderConfig keeps its
 * first match in a static field.
 */
package telnenor.com.unwpha;

import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwpha.adapt.config.UNWConfigProvider;
import telnenor.com.unwpha.model.PHAItemInfo;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.pha.core.IConfigProvider;
import com.taobao.pha.core.PHASDK;
import com.taobao.pha.core.monitor.IMonitorHandler;
import com.taobao.pha.core.phacontainer.PHAManifestManager;

import java.util.List;
import java.util.Set;

public class PHARouter {
    public static transient volatile IpChange $ipChange;
    public static final String KEY_ORIGIN_H5_URL = "origin_h5_url";

    public static final String KEY_DISABLE_NA_INTERCEPT = "disable_pha_na_intercept";
    private static IRouter iRouter;
    private static Class activityClass;
    /**
     * Cache for getPreRenderConfig; once set it is returned without consulting the provider again,
     * and nothing in this class clears it.
     */
    private static PHAItemInfo sPreRenderItem;

    public static void init(IRouter router, Class activity) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("init.(Lalimama/com/unwbase/interfaces/IRouter;Ljava/lang/Class;)V", new Object[]{router, activity});
            return;
        }

        iRouter = router;
        activityClass = activity;
    }

    public static boolean enableByUri(Uri uri) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (boolean) ipChange$.ipc$dispatch("enableByUri.(Landroid/net/Uri;)Z", new Object[]{uri});
        }

        IConfigProvider configProvider = PHASDK.configProvider();
        // All three must hold; the query check is an exact string match, so pha=true passes but
        // pha=TRUE or pha=1 does not.
        return configProvider.enable() && !configProvider.isInBlockList(uri) && "true".equals(uri.getQueryParameter("pha"));
    }


    public static void downgradeJumpH5Url(String url) {

        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("downgradeJumpH5Url.(Ljava/lang/String;)V",  new Object[]{url});
            return;
        }

        // Without a router the call does nothing. Example: a?b=2 becomes
        // a?b=2&disable_pha_na_intercept=1, and the flag is appended even if the URL already
        // carries it.
        if (iRouter != null) {
            Uri sourceUri = Uri.parse(url);
            Uri.Builder builder = sourceUri.buildUpon();
            Uri uri = builder
                    .appendQueryParameter(KEY_DISABLE_NA_INTERCEPT, "1")
                    .build();
            iRouter.gotoPage(uri.toString());
        }
    }

    /**
     * Launches the PHA activity for the given uri.
     */
    public static void startPHAPage(Activity activity, Uri uri, Uri originH5Uri) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            ipChange$.ipc$dispatch("startPHAPage.(Landroid/app/Activity;Landroid/net/Uri;Landroid/net/Uri;)V", new Object[]{activity, uri, originH5Uri});
            return;
        }

        // Returns silently when init has not supplied an activity class, before any config check
        // or toast.
        if(activityClass == null){
            return;
        }

        if (!enableByUri(uri)) {
            Toast.makeText(activity, "不能跳转", Toast.LENGTH_SHORT).show();
            return;
        }
        // enableByUri has already required pha=true, so loadPHAManifest takes its loading branch
        // here and never its -1 fallback.
        int pha_manifest_key = loadPHAManifest(uri);
        Intent intent = new Intent(activity, activityClass);
        intent.putExtra("pha_timestamp", SystemClock.uptimeMillis());
        intent.putExtra("pha_timestamp_UTC", System.currentTimeMillis());
        intent.putExtra("pha_enable_manifest", true);
        intent.putExtra("pha_enable_manifest_preset", true);
        intent.addCategory("com.taobao.intent.category.pha");
        intent.setData(uri);
        intent.putExtra("pha_manifest_key", pha_manifest_key);
        // originH5Uri must be non-null; toString() on null would throw before the activity starts.
        intent.putExtra(KEY_ORIGIN_H5_URL, originH5Uri.toString());
        activity.startActivity(intent);


        // The launch alarm is sent after startActivity returns, with the URL in a JSON payload
        // {"url": ...}; a missing SDK instance or monitor handler skips it.
        if (PHASDK.instance() != null) {//初始化完成后
            IMonitorHandler monitorHandler = PHASDK.adapter().getMonitorHandler();
            if (monitorHandler != null) {
                JSONObject values = new JSONObject();
                values.put("url", uri.toString());
                monitorHandler.reportAlarmSuccess("PHA", "launch", values.toJSONString());
            }
        }
    }

    /**
     * Returns the PHA white list config for the url, or null if PHA is disabled or not configured.
     */
    @SuppressWarnings({"ConstantConditions", "Annotator"})
    public static PHAItemInfo getCustomConfig(String item) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (PHAItemInfo) ipChange$.ipc$dispatch("getCustomConfig.(Ljava/lang/String;)Lalimama/com/unwpha/model/PHAItemInfo;", new Object[]{item});
        }

        // Null for any other provider type or when the provider is disabled; otherwise the
        // provider's white-list lookup decides, keyed by the raw item string.
        IConfigProvider configProvider = PHASDK.configProvider();
        if (configProvider instanceof UNWConfigProvider) {
            UNWConfigProvider unwConfigProvider = (UNWConfigProvider) configProvider;
            if (unwConfigProvider.enable() == false) {
                return null;
            } else {
                return unwConfigProvider.isInPHAWhiteList(item);
            }
        } else {
            return null;
        }
    }

    @SuppressWarnings({"ConstantConditions", "Annotator"})
    public static PHAItemInfo getPreRenderConfig() {

        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (PHAItemInfo) ipChange$.ipc$dispatch("getPreRenderConfig.()Lalimama/com/unwpha/model/PHAItemInfo;", new Object[]{});
        }

        //Result was found previously
        if (sPreRenderItem != null) {
            // The cached item is returned even if the provider has since been disabled or its list
            // has changed.
            return sPreRenderItem;
        }

        // Null results are not cached, so every call that finds no match repeats this lookup.
        IConfigProvider configProvider = PHASDK.configProvider();
        if (configProvider instanceof UNWConfigProvider) {
            UNWConfigProvider unwConfigProvider = (UNWConfigProvider) configProvider;
            if (unwConfigProvider.enable() == false) {
                return null;
            } else {
                List<PHAItemInfo> customPHAListConfig = unwConfigProvider.getCustomPHAListConfig();
                if (customPHAListConfig != null && !customPHAListConfig.isEmpty()) {
                    // First match in list order wins; an item needs both PHA and pre-render
                    // enabled, so an earlier item with only PHA enabled is skipped.
                    for (PHAItemInfo item : customPHAListConfig) {
                        if (item.isEnablePHA() && item.isPreRenderPHA()) {
                            sPreRenderItem = item;
                            return item;
                        }
                    }
                }
            }
        }
        return null;
    }

    /**
     * Appends the query parameters of originUri to phaUri.
     */
    public static Uri appendParams(Uri originUri, Uri phaUri) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (Uri) ipChange$.ipc$dispatch("appendParams.(Landroid/net/Uri;Landroid/net/Uri;)Landroid/net/Uri;", new Object[]{originUri, phaUri});
        }

        Set<String> queryParameterNames = originUri.getQueryParameterNames();
        // Each name of originUri is appended once with its first value, and names already in
        // phaUri are added again, not replaced: origin ?x=1&x=2&y=3 with PHA ?pha=true gives
        // ?pha=true&x=1&y=3, ordered by the name set's iteration.
        for (String key : queryParameterNames) {
            Uri.Builder builder = phaUri.buildUpon();
            phaUri = builder
                    .appendQueryParameter(key, originUri.getQueryParameter(key))
                    .build();
        }
        return phaUri;
    }

    /**
     * Loads the manifest when the uri has pha=true.
     *
     * @return the manifest key, or -1
     */
    private static int loadPHAManifest(@NonNull Uri uri) {
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return ((Number) ipChange$.ipc$dispatch("loadPHAManifest.(Landroid/net/Uri;)I", new Object[]{uri})).intValue();
        }

        // Uses the same exact pha=true match as enableByUri; the key returned here is what
        // startPHAPage stores as the pha_manifest_key extra.
        if ("true".equals(uri.getQueryParameter("pha"))) {
            return PHAManifestManager.getInstance().loadManifest(uri, null);
        }
        return -1;
    }
}
