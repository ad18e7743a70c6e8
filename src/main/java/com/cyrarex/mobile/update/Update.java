/*
 * Checks for a newer app build through an mtop request and routes the outcome either to toasts or
 * to the update module. A shared instance from getInstance is started with setRun, which launches
 * a daemon thread running run(); run sends the prebuilt parameter map, and its callbacks record a
 * result code in need and post a message to the handler. handleMessage then reads need and isAuto
 * to decide between doing nothing, showing a toast, or handing the result to
 * UpdateModule.doNeedUpdateFlow. The updating flag keeps one check in flight at a time.
 */
package com.cyrarex.mobile.update;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.webkit.URLUtil;
import android.widget.Toast;

import com.cyrarex.mobile.common.result.UpdateResult;
import com.cyrarex.mobile.mtop.EtaoMtopConnector;
import com.cyrarex.mobile.mtop.EtaoMtopResult;
import com.cyrarex.mobile.mtop.EtaoMtopStandardHandler;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.cyrarex.mobile.update.module.UpdateModule;
import com.cyrarex.util.NetWorkUtil;
import com.taobao.etao.R;
import com.taobao.tao.TaoApplication;

import java.util.HashMap;
import java.util.Map;

public class Update implements Runnable, Handler.Callback {
    public static final int TIMEOUT = 5000;
    private static final String name_value = TaoApplication.ttid;
    private static final String version_value = TaoApplication.version;
    private static final String androidVersion_value = "8";
    private static final String group_value = "etao4android";

    private static final String api_value = "mtop.atlas.getBaseUpdateList";

    public static final int UPDATECODE_ERROR_URL = -10;
    public static final String UPDATECODE_FAIL = "0".toString();
    public static final String UPDATECODE_SUCCEED = "1".toString();
    public static final String UPDATECODE_NOUPDATE = "2".toString();
    // 传递参数错误
    public static final String UPDATECODE_PARAMETER_ERROR = "3".toString();
    // 未授权
    public static final String UPDATECODE_TTID_ERROR = "4".toString();
    public static final String UPDATECODE_COERCE_SUCCED = "9".toString();

    private static final String v_value = "1.0";
    // 记录Json传递参数的key
    private static final String name_key = "name";
    private static final String version_key = "version";
    private static final String androidVersion_key = "androidVersion";
    private static final String netStatus_key = "netStatus";
    private static final String group_key = "group";
    private static final String api_key = "api";
    private static final String v_key = "v";

    public String message;
    /**
     * Result code of the last check; handleMessage compares it with the UPDATECODE strings, and
     * "-1" marks no network.
     */
    private String need = "0";

    /**
     * When false, the next result is reported with toasts even when there is nothing to install;
     * handleMessage sets it back to true after each result, so a manual check lasts for one
     * result.
     */
    private boolean isAuto = true;
    /**
     * Set in setRun and cleared only when handleMessage receives an UPDATEAPI message.
     */
    private boolean updating = false;
    private boolean isRunDownloadApk = false;

    private String netStatus_value;
    public String updateURL;
    Notification notification = null;
    NotificationManager notifyManager = null;
    private Thread updateThread;
    private Activity context;
    private Map<String, String> dataMap = null;
    private static final int UPDATEAPI = 0;
    public Handler handler;
    private UpdateResult updateResult;

    protected Update(Activity context) {
        this.context = context;

        updateThread = null;
        updateModule = new UpdateModule(context);
        // The handler runs handleMessage on the looper of the thread that constructs the instance.
        handler = new Handler(this);
        mMtopConnector = new EtaoMtopConnector(MtopApiInfo.ATUO_UPDATE);
        // Parameters are built once here, so the network status sent reflects the network at
        // construction time.
        dataMap = buildParamMap();
    }

    static UpdateModule updateModule = null;

    private static Update update = null;

    /**
     * Returns the shared checker, creating it on first use; each call rebinds it and the update
     * module to the given activity and reloads the module's black list.
     */
    public static synchronized Update getInstance(Activity context) {
        if (update == null) {

            update = new Update(context);
        }
        update.context = context;
        updateModule.setContext(context);
        updateModule.getBlackList();

        return update;
    }

    private EtaoMtopConnector mMtopConnector;

    // 进度条值
    private int updatePercent = 0;

    private Map<String, String> buildParamMap() {

        Map<String, String> map = new HashMap<String, String>();

        // Maps the network type code to the value sent as netStatus: 0, 1 and 2 pass through, 3
        // becomes "4" and 999 becomes "10"; any other type leaves the value null.
        switch (NetWorkUtil.getNetworkType()) {
            case 0:
                netStatus_value = "0";
                break;
            case 1:
                netStatus_value = "1";
                break;
            case 2:
                netStatus_value = "2";
                break;
            case 3:
                netStatus_value = "4";
                break;

            case 999:
                netStatus_value = "10";
                break;
            default:
                break;

        }

        map.put(androidVersion_key, androidVersion_value);

        map.put(netStatus_key, netStatus_value);
        map.put(group_key, group_value);

        map.put(name_key, name_value);
        map.put(version_key, version_value);
        return map;
    }

    @Override
    public void run() {
        // 开始更新
        mMtopConnector.asyncRequest(dataMap, new EtaoMtopStandardHandler() {

            @Override
            public void onSuccessInUI(EtaoMtopResult mtopResult) {
                updateResult = (UpdateResult) mtopResult.getData();
                // The download URL is stored only when an update is available; handleMessage later
                // checks that it is a network URL.
                if (updateResult.isHasAvailableUpdate()) {
                    updateURL = updateResult.getUrl();
                    need = UPDATECODE_SUCCEED;
                } else {
                    need = UPDATECODE_NOUPDATE;
                }
                Message mg = new Message();
                mg.what = UPDATEAPI;
                // The result travels with the message so handleMessage can pass it to the update
                // module.
                mg.obj = updateResult;
                handler.sendMessage(mg);

            }

            @Override
            public void onErrorInUI(EtaoMtopResult mtopResult) {
                need = UPDATECODE_FAIL;
                Message mg = new Message();
                mg.what = UPDATEAPI;
                handler.sendMessage(mg);
            }
        });
    }

    /**
     * 以Toast居中显示提示信息
     * 
     * @param message 错误提示内容
     */
    private void showErrorMessage(String message) {
        // After destroy clears the shared instance, results that still arrive show no toast.
        if (update != null) {
            Toast toast = Toast.makeText(TaoApplication.context, message, Toast.LENGTH_LONG);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    public void setIsAuto(boolean b) {
        this.isAuto = b;
    }

    public synchronized void setRun() {
        // Calls made while a check is pending are ignored.
        if (!updating) {
            updating = true;
            if (NetWorkUtil.isNetworkAvailable(context)) {
                updateThread = new Thread(this);
                updateThread.setDaemon(true);
                updateThread.start();
            } else {
                // 无网络
                need = "-1";
                // A new Message has what 0, equal to UPDATEAPI, so handleMessage treats this as a
                // finished check with need "-1", clearing updating and showing the failure toast
                // only for a manual check.
                Message mg = new Message();
                handler.sendMessage(mg);
            }

        }
    }

    @Override
    public boolean handleMessage(Message msg) {
        // Branch order matters: an available update is acted on for automatic and manual checks
        // alike, while no-update and failure toasts appear only when isAuto is false.
        if (msg.what == UPDATEAPI) {
            updating = false;
            // atlas版本号没有更新，手动提醒
            if (!isAuto && need.equals(UPDATECODE_NOUPDATE)) {
                // 当版本已经是最新的时候也有提示
                showErrorMessage(context.getResources().getString(R.string.notice_noupdate));

            } else if (need.equals(UPDATECODE_SUCCEED)) {
                // For example, an http or https URL continues to the update module's flow;
                // anything else shows an error toast.
                if (URLUtil.isNetworkUrl(updateURL)) {
                    // 有更新
                    updateModule.doNeedUpdateFlow(context, (UpdateResult) msg.obj);

                } else {
                    // 错误的URL
                    showErrorMessage("错误的URL");
                }

            } else if (!isAuto && (need.equals("-1") || need.equals(UPDATECODE_FAIL))) {
                // 2.更新失败
                showErrorMessage(context.getResources().getString(R.string.notice_errorupdate));
            } else if (need.equals(UPDATECODE_COERCE_SUCCED)) {
                if (URLUtil.isNetworkUrl(updateURL)) {
                    // 有更新

                } else {
                    // 错误的URL
                    showErrorMessage("错误的URL");

                }
            } else if (!isAuto && need.equals(UPDATECODE_PARAMETER_ERROR)) {
                // 请求参数错误
                showErrorMessage(context.getResources().getString(R.string.notice_errorupdate));
            } else if (!isAuto && need.equals(UPDATECODE_TTID_ERROR)) {

                // ttid检验出错
                showErrorMessage(context.getResources().getString(R.string.notice_errorupdate));
            } else if (!isAuto) {
                showErrorMessage(context.getResources().getString(R.string.notice_errorupdate));
            }
            isAuto = true;
        } else if (msg.what == this.UPDATECODE_ERROR_URL) {
            showErrorMessage("错误的url");
        }
        // Returning false lets the Handler's own handleMessage run as well.
        return false;
    }

    public void setContext(Activity context) {
        this.context = context;
    }

    public void destroy() {

        isRunDownloadApk = false;
        // Clearing the static reference makes the next getInstance build a fresh checker with
        // newly built parameters.
        update = null;// 销毁更新信息
    }

    /**
     * 返回是否正在下载apk。
     */
    public boolean getisRunDownloadApk() {
        return isRunDownloadApk;
    }

    public int getUpdatePercent() {
        return updatePercent;
    }

    /**
     * Reports only whether the worker thread is still alive, not whether a result has arrived.
     */
    public boolean isUpdateRunning() {
        if (updateThread != null) {
            return updateThread.isAlive();
        } else {
            return false;
        }
    }
}
