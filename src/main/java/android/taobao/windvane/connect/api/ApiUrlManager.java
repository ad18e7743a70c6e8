package android.taobao.windvane.connect.api;

import android.net.Uri;
import android.taobao.windvane.app.WebAppInfo;
import android.taobao.windvane.config.GlobalConfig;
import android.taobao.windvane.config.WVServerConfig;
import android.taobao.windvane.monitor.WVStatData;
import android.taobao.windvane.util.TaoLog;

/**
 * Most URLs go to the CDN or mtop depending on WVServerConfig.CDN. Upload and stat URLs always use
 * mtop.
 */
public class ApiUrlManager {
    private static String cacheConfigUrl = null;
    private static String filterConfigUrl = null;

    /**
     * Built once. The CDN flag read on the first call fixes the URL, and later changes to the flag
     * have no effect on it.
     */
    public synchronized static String getCacheConfigUrl() {
        if (cacheConfigUrl == null) {
            ApiRequest request = new ApiRequest();
            if (WVServerConfig.CDN) {
                request.addParam("api", "cacheRule.json");
                cacheConfigUrl = WVApiWrapper.formatUrl(request, CdnApiAdapter.class);
            } else {
                request.addParam("api", "mtop.taobao.windvane.getCacheRule");
                request.addParam("v", "1.0");
                // This matches the version segment that CdnApiAdapter writes into CDN paths.
                request.addDataParam("wvVersion", "4.0.3");
                cacheConfigUrl = WVApiWrapper.formatUrl(request, MtopApiAdapter.class);
            }
        }
        if(TaoLog.getLogStatus())TaoLog.d("ApiUrlManager", "cache rule: "+cacheConfigUrl);
        return cacheConfigUrl;
    }
    
    /**
     * Cached the same way as the cache rule URL, so the first call's CDN flag sticks.
     */
    public synchronized static String getFilterConfigUrl() {
        if (filterConfigUrl == null) {
            ApiRequest request = new ApiRequest();
            if (WVServerConfig.CDN) {
                request.addParam("api", "urlRule.json");
                filterConfigUrl = WVApiWrapper.formatUrl(request, CdnApiAdapter.class);
            } else {
                request.addParam("api", "com.taobao.windvane.urlRule");
                request.addParam("v", "1.0");
                request.addDataParam("wvVersion", "4.0.3");
                filterConfigUrl = WVApiWrapper.formatUrl(request, MtopApiAdapter.class);
            }
        }
        if(TaoLog.getLogStatus())TaoLog.d("ApiUrlManager", "url rule: "+filterConfigUrl);
        return filterConfigUrl;
    }

    public static String getWapModuleConfigUrl(String f) {
        ApiRequest request = new ApiRequest();
        String mUrl;
        if (WVServerConfig.CDN) {
            request.addParam("api", "waplugin.json");
            // CDN data params are positional. Key "0" becomes the first dash segment after the
            // version, since CdnApiAdapter reads keys "0" to "n-1".
            request.addDataParam("0", f);
            mUrl = WVApiWrapper.formatUrl(request, CdnApiAdapter.class);
        } else {
            request.addParam("api", "com.taobao.windvane.waplugin");
            request.addParam("v", "1.0");
            request.addDataParam("wvVersion", "4.0.3");
            request.addDataParam("f", f);
            mUrl = WVApiWrapper.formatUrl(request, MtopApiAdapter.class);
        }
        if(TaoLog.getLogStatus())TaoLog.d("ApiUrlManager", "wap module: "+f+" "+mUrl);
        return mUrl;
    }
    
    /**
     * Always uses mtop, whatever the CDN flag.
     */
    public static String getUploadTokenUrl(String salt){
        ApiRequest request = new ApiRequest();
        request.addParam("api", "com.taobao.mtop.getUploadFileToken");
        request.addParam("v", "2.0");
        request.addDataParam("uniqueKey", salt);
        return WVApiWrapper.formatUrl(request, MtopApiAdapter.class);
    }
    
    public static String getUploadUrl(String salt, String token){
        ApiRequest request = new ApiRequest();
        request.addParam("api", "com.taobao.mtop.uploadFile");
        request.addParam("v", "2.0");
        request.addDataParam("uniqueKey", salt);
        request.addDataParam("accessToken", token);
        return WVApiWrapper.formatUrl(request, MtopApiAdapter.class);
    }
    
    /**
     * Always uses mtop. The four counters are sent as decimal strings.
     */
    public static String getStatUrl(WVStatData statData){
        ApiRequest request = new ApiRequest();
        request.addParam("api", "mtop.taobao.windvane.sendStat");
        request.addParam("v", "1.0");
        request.addDataParam("wvVersion", "4.0.3");
        request.addDataParam("processCount", String.valueOf(statData.getTotalCount()));
        request.addDataParam("processSize", String.valueOf(statData.getTotalSize()));
        request.addDataParam("savingSize", String.valueOf(statData.getTotalCacheSize()));
        request.addDataParam("h5pluginCount", String.valueOf(statData.getHitPluginTimes()));
        String mtopUrl = WVApiWrapper.formatUrl(request, MtopApiAdapter.class);
        if(TaoLog.getLogStatus())TaoLog.d("ApiUrlManager", "stat url: "+mtopUrl);
        return mtopUrl;
    }

    public static String getAppUrl(WebAppInfo appInfo) {
        ApiRequest request = new ApiRequest();
        String updateUrl;
        if (WVServerConfig.CDN) {
            // cdn
            Uri base = Uri.parse(GlobalConfig.cdnConfigUrl);
            Uri.Builder urlBuilder = base.buildUpon();

            StringBuilder sbstr = new StringBuilder();
            sbstr.append(appInfo.getName()).append("-").append(appInfo.getSeqId())
                    .append("-").append(appInfo.getVersion()).append("-")
                    .append(appInfo.getOsv()).append("-").append("android");
            urlBuilder.appendPath(sbstr.toString());
            urlBuilder.appendPath("nativeapp.json");

            updateUrl = urlBuilder.toString();
        } else {
            // mtop
            request.addParam("api", "mtop.taobao.windvane.nativeapp");
            request.addParam("v", "1.0");
            request.addDataParam("wvVersion", "4.0.3");
            request.addDataParam("appName", appInfo.getName());
            request.addDataParam("seqId", "" + appInfo.getSeqId());
            request.addDataParam("version", appInfo.getVersion());
            request.addDataParam("osv", appInfo.getOsv());
            request.addDataParam("p", "android");
            updateUrl = WVApiWrapper.formatUrl(request, MtopApiAdapter.class);
        }
        if(TaoLog.getLogStatus())TaoLog.d("ApiUrlManager", "app update url: "+updateUrl);
        return updateUrl;
    }
}
