package android.taobao.windvane.connect.api;

import android.net.Uri;
import android.taobao.windvane.config.GlobalConfig;

/**
 * CDN 配置地址格式: cdnConfigUrl/appKey-ttid-wvVersion-参数.../api
 * 
 */
public class CdnApiAdapter implements IApiAdapter {
    private ApiRequest request;

    @Override
    public String formatUrl(ApiRequest request) {
        if (request == null) {
            return "";
        }
        // The request is kept in a field, so one instance must not format two requests at once.
        this.request = request;
        return wrapUrl(GlobalConfig.cdnConfigUrl);
    }

    @Override
    public String formatBody(ApiRequest request) {
        return "";
    }

    private String wrapUrl(String base_url) {
        // A missing base URL produces an empty string rather than a relative path.
        if (base_url == null || base_url.length() <= 0) {
            return "";
        }
        
        Uri base = Uri.parse(base_url);
        Uri.Builder urlBuilder = base.buildUpon();

        StringBuilder sbstr = new StringBuilder();
        sbstr.append(GlobalConfig.getInstance().getAppKey()).append("-")
                .append(GlobalConfig.getInstance().getTtid()).append("-")
                .append("4.0.3");
        // Params are read by keys "0" to "size-1". For example, appKey K, ttid T and {"0":"x"}
        // give base/K-T-4.0.3-x/api.
        int size = request.getDataParams().size();
        for (int i = 0; i < size; ++i) {
            sbstr.append("-").append(request.getDataParam(String.valueOf(i)));
        }
        urlBuilder.appendPath(sbstr.toString());
        // The api name becomes the last path segment, for example cacheRule.json.
        urlBuilder.appendPath(request.getParam("api"));

        return urlBuilder.toString();
    }
}
