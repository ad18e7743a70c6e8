/*
 * Receives monitoring callbacks from the Triver SDK once UNWTriverImpl.init registers it, and
 * turns them into log lines. Each method first forwards to ipc$dispatch when the static $ipChange
 * field holds an IpChange. Otherwise it checks the shared static isLogSwith flag and, when that is
 * true, writes one line through UNWLog.error with a method label and some of its arguments
 * separated by spaces. Nothing is stored, counted or sent anywhere else, and the boolean success,
 * hit and main arguments are never written out.
 */
package telnenor.com.unwtaotriver.monitor;

import telnenor.com.unwbase.tools.UNWLog;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.resource.api.models.AppModel;
import com.alibaba.ariver.resource.api.models.PluginModel;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.android.alibaba.ip.runtime.IpChange;

public class UNWTriverAppMonitor implements ITriverAppMonitorProxy {

    /**
     * Left null, the dispatch check fails and each method runs its own body.
     */
    public static transient volatile IpChange $ipChange;
    private static final String TAG = "TriverAppMonitor";
    /**
     * Public, static and true by default; setting it false anywhere silences every method of every
     * instance, since the flag is shared.
     */
    public static boolean isLogSwith = true;

    /**
     * The success flag is not written, so successful and failed alarms both produce an error-level
     * line of the same shape.
     */
    @Override
    public void trackAlarm(boolean success, String module, String monitorPoint, String arg, String errorCode, String errorMsg) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackAlarm.(ZLjava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, new Boolean(success), module, monitorPoint, arg, errorCode, errorMsg});
            return;
        }
        if (isLogSwith) {
            // Fields are separated by runs of spaces: module m, point p and arg a give
            // "trackAlarm:m   p    a", followed by the error code and message.
            UNWLog.error(TAG, "trackAlarm:" + module + "   " + monitorPoint + "    " + arg + "     " + errorCode + "     " +errorMsg);
        }
    }

    /**
     * Dimensions and measures are appended by string concatenation, so null ones print as null
     * rather than throwing.
     */
    @Override
    public void trackStat(String module, String monitorPoint, JSONObject dimensions, JSONObject measures) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackStat.(Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, module, monitorPoint, dimensions, measures});
            return;
        }
        if (isLogSwith) {
            UNWLog.error(TAG, "trackStat:" + module + "   " + monitorPoint + "    " + dimensions + "     " +measures);
        }
    }

    /**
     * Only the name is logged; the launch pointer is never read, so it may be null here.
     */
    @Override
    public void trackStat(String name, TriverLaunchPointer triverLaunchPointer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackStat.(Ljava/lang/String;Lcom/alibaba/triver/kit/api/appmonitor/TriverLaunchPointer;)V", new Object[]{this, name, triverLaunchPointer});
            return;
        }
        if (isLogSwith) {
            UNWLog.error(TAG, "trackStat:" + name + "   ");
        }
    }

    /**
     * The int value is left out of the line; only appId, name and counter appear.
     */
    @Override
    public void trackCounter(String appId, String name, int value, String counter) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("trackCounter.(Ljava/lang/String;Ljava/lang/String;ILjava/lang/String;)V", new Object[]{this, appId, name, new Integer(value), counter});
            return;
        }
        if (isLogSwith) {
            UNWLog.error(TAG, "trackCounter:" + appId + "   " + name + "    " + counter + "     ");
        }
    }

    /**
     * Reads the flag into a local and logs nothing, whatever its value.
     */
    @Override
    public void commitTriverLaunch(TriverLaunchPointer triverLaunchPointer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitTriverLaunch.(Lcom/alibaba/triver/kit/api/appmonitor/TriverLaunchPointer;)V", new Object[]{this, triverLaunchPointer});
            return;
        }
        boolean logSwitch = isLogSwith;
    }

    /**
     * Reads triverLaunchPointer.page, so with logging on a null pointer throws
     * NullPointerException; with logging off the pointer is never touched.
     */
    @Override
    public void commitTriverLaunch(TriverLaunchPointer triverLaunchPointer, String type) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitTriverLaunch.(Lcom/alibaba/triver/kit/api/appmonitor/TriverLaunchPointer;Ljava/lang/String;)V", new Object[]{this, triverLaunchPointer, type});
            return;
        }
        if (isLogSwith) {
            UNWLog.error(TAG, "commitTriverLaunch:" + type + "   " + triverLaunchPointer.page);
        }
    }

    @Override
    public void commitTriverPageLaunch(TriverLaunchPointer triverLaunchPointer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitTriverPageLaunch.(Lcom/alibaba/triver/kit/api/appmonitor/TriverLaunchPointer;)V", new Object[]{this, triverLaunchPointer});
            return;
        }
        if (isLogSwith) {
            UNWLog.error(TAG, "commitTriverPageLaunch:" + triverLaunchPointer.page);
        }
    }

    /**
     * Like the one-argument commitTriverLaunch, this only reads the flag; apiName, cost and result
     * are not logged.
     */
    @Override
    public void commitTriverJSAPI(TriverLaunchPointer triverLaunchPointer, String apiName, Double cost, String result) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitTriverJSAPI.(Lcom/alibaba/triver/kit/api/appmonitor/TriverLaunchPointer;Ljava/lang/String;Ljava/lang/Double;Ljava/lang/String;)V", new Object[]{this, triverLaunchPointer, apiName, cost, result});
            return;
        }
        boolean logSwitch = isLogSwith;
    }

    /**
     * Logs only the page, so this overload and the one taking a time write identical lines.
     */
    @Override
    public void commitTriverPerf(TriverLaunchPointer triverLaunchPointer) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitTriverPerf.(Lcom/alibaba/triver/kit/api/appmonitor/TriverLaunchPointer;)V", new Object[]{this, triverLaunchPointer});
            return;
        }
        if (isLogSwith) {
            UNWLog.error(TAG, "commitTriverPerf:" + triverLaunchPointer.page);
        }
    }

    /**
     * The time argument is dropped, so lines from the two commitTriverPerf overloads cannot be
     * told apart.
     */
    @Override
    public void commitTriverPerf(TriverLaunchPointer triverLaunchPointer, double time) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitTriverPerf.(Lcom/alibaba/triver/kit/api/appmonitor/TriverLaunchPointer;D)V", new Object[]{this, triverLaunchPointer, new Double(time)});
            return;
        }
        if (isLogSwith) {
            UNWLog.error(TAG, "commitTriverPerf:" + triverLaunchPointer.page);
        }
    }

    /**
     * appModel.toString() is called only while logging is on, so appModel must be non-null then;
     * the hit, success and main flags are not logged.
     */
    @Override
    public void commitTriverResourceCache(AppModel appModel, String appId, String url, boolean hit, boolean success, boolean main) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitTriverResourceCache.(Lcom/alibaba/ariver/resource/api/models/AppModel;Ljava/lang/String;Ljava/lang/String;ZZZ)V", new Object[]{this, appModel, appId, url, new Boolean(hit), new Boolean(success), new Boolean(main)});
            return;
        }
        if (isLogSwith) {
            UNWLog.error(TAG, "commitTriverResourceCache:" + appId + "   " + url + "    " + appModel.toString());
        }
    }

    /**
     * Identifies the plugin by getPackageUrl() rather than by its full string form, so pluginModel
     * must be non-null while logging is on.
     */
    @Override
    public void commitTriverPluginResourceCache(PluginModel pluginModel, String appId, String url, boolean hit, boolean success, boolean main) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitTriverPluginResourceCache.(Lcom/alibaba/ariver/resource/api/models/PluginModel;Ljava/lang/String;Ljava/lang/String;ZZZ)V", new Object[]{this, pluginModel, appId, url, new Boolean(hit), new Boolean(success), new Boolean(main)});
            return;
        }
        if (isLogSwith) {
            UNWLog.error(TAG, "commitTriverPluginResourceCache:" + appId + "   " + url + "    " + pluginModel.getPackageUrl());
        }
    }

    /**
     * Uses the same line shape as commitTriverResourceCache under its own label, calling
     * app.toString() only while logging is on.
     */
    @Override
    public void commitTriverDownLoadResource(AppModel app, String appId, String url, boolean hit, boolean success, boolean main) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitTriverDownLoadResource.(Lcom/alibaba/ariver/resource/api/models/AppModel;Ljava/lang/String;Ljava/lang/String;ZZZ)V", new Object[]{this, app, appId, url, new Boolean(hit), new Boolean(success), new Boolean(main)});
            return;
        }
        if (isLogSwith) {
            UNWLog.error(TAG, "commitTriverDownLoadResource:" + appId + "   " + url + "    " + app.toString());
        }
    }

    /**
     * Name and detail come first, then the page of the launch pointer, which must be non-null
     * while logging is on.
     */
    @Override
    public void commitTriverComponent(TriverLaunchPointer triverLaunchPointer, String name, String detail) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitTriverComponent.(Lcom/alibaba/triver/kit/api/appmonitor/TriverLaunchPointer;Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, triverLaunchPointer, name, detail});
            return;
        }
        if (isLogSwith) {
            UNWLog.error(TAG, "commitTriverComponent:" + name + "   " + detail + "    " + triverLaunchPointer.page);
        }
    }

    /**
     * The cost argument is not logged; appId, key and value come before the page.
     */
    @Override
    public void commitTriverShopPerf(TriverLaunchPointer triverLaunchPointer, String appId, String key, String value, double cost) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitTriverShopPerf.(Lcom/alibaba/triver/kit/api/appmonitor/TriverLaunchPointer;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;D)V", new Object[]{this, triverLaunchPointer, appId, key, value, new Double(cost)});
            return;
        }
        if (isLogSwith) {
            UNWLog.error(TAG, "commitTriverShopPerf:" + appId + "   " + key + "    " + value + "     " + triverLaunchPointer.page);
        }
    }

    /**
     * The App object is not read; appId, api, message and the JSON object are logged, and a null
     * JSON object prints as null.
     */
    @Override
    public void commitMajorAPIAlarm(boolean success, App app, String appId, String api, String message, JSONObject jsonObject) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitMajorAPIAlarm.(ZLcom/alibaba/ariver/app/api/App;Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Lcom/alibaba/fastjson/JSONObject;)V", new Object[]{this, new Boolean(success), app, appId, api, message, jsonObject});
            return;
        }
        if (isLogSwith) {
            UNWLog.error(TAG, "commitMajorAPIAlarm:" + appId + "   " + api + "    " + message + "     " +jsonObject);
        }
    }

    /**
     * Writes page and type under the label commitMajorAPIAlarm, the same label commitMajorAPIAlarm
     * uses; success, time and count are not logged.
     */
    @Override
    public void commitTRiverPreloadPerf(TriverLaunchPointer triverLaunchPointer, String type, boolean success, long time, int count) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("commitTRiverPreloadPerf.(Lcom/alibaba/triver/kit/api/appmonitor/TriverLaunchPointer;Ljava/lang/String;ZJI)V", new Object[]{this, triverLaunchPointer, type, new Boolean(success), new Long(time), new Integer(count)});
            return;
        }
        if (isLogSwith) {
            UNWLog.error(TAG, "commitMajorAPIAlarm:" + triverLaunchPointer.page + "   " + type);
        }
    }
}
