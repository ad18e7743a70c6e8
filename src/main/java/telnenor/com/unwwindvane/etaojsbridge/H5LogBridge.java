package telnenor.com.unwwindvane.etaojsbridge;

import android.taobao.windvane.jsbridge.WVApiPlugin;
import android.taobao.windvane.jsbridge.WVCallBackContext;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IEtaoLogger;
import telnenor.com.unwetaologger.H5PerformanceLogger;

/**
 * The pages' log bridge. While H5 logging is on (a switch read at start), each call is logged under the
 * module "H5Log" with its action and params, and "print_monitor_pageload" also records the page's first
 * screen time (url, firstScreenPaint) with H5PerformanceLogger. Every call is answered with success.
 */
public class H5LogBridge extends WVApiPlugin {
    private static final String MODULE = "H5Log";

    private static volatile boolean sIsH5Log = false;

    public static void setIsH5Log(boolean isH5Log) {
        sIsH5Log = isH5Log;
    }

    @Override
    public boolean execute(String action, String params, WVCallBackContext callback) {
        if (sIsH5Log) {
            IEtaoLogger logger = UNWManager.getInstance().getLogger();
            if (logger != null) {
                logger.info(MODULE, action, params);
            }
            if (TextUtils.equals("print_monitor_pageload", action)) {
                try {
                    JSONObject paramJson = JSONObject.parseObject(params);
                    String url = paramJson == null ? null : paramJson.getString("url");
                    if (!TextUtils.isEmpty(url)) {
                        H5PerformanceLogger.monitorEndLoadWithUT(url, (long) paramJson.getDoubleValue("firstScreenPaint"));
                    }
                } catch (Exception e) {
                    // params that are no JSON object are only logged
                }
            }
        }
        if (callback != null) {
            callback.success();
        }
        return true;
    }
}
