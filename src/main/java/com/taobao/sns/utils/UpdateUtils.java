/*
 * Starts an app update check through the service registry's update manager. It fills an
 * UpdateParams with a weak activity reference, fixed app and download-notification labels, and a
 * force-update flag read from remote config. Callers pass the current Activity and whether the
 * user asked for the check. For user-driven checks, callbacks release the activity's loading lock
 * and hide its progress dialog once the manager reports an outcome. When a patch object is present
 * in $ipChange, the whole call is forwarded to it instead.
 */
package com.taobao.sns.utils;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IOrange;
import telnenor.com.unwbase.interfaces.IUpdateManager;
import telnenor.com.unwupdate.CancelUpdateListener;
import telnenor.com.unwupdate.UpdateIntercept;
import telnenor.com.unwupdate.UpdateParams;

import android.app.Activity;
import android.widget.Toast;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.activity.ISBaseActivity;

import java.lang.ref.WeakReference;

public class UpdateUtils {
    public static transient volatile IpChange $ipChange;

    /**
     * Config namespace and key read in checkUpdate to decide whether the update is forced.
     */
    private static final String NAME_SPACE = "app_config";
    private static final String FORCE_UPDATE_SWITCH_KEY = "isAppForceUpdate";
    private static final String USE_NEW_UPDATE_KEY = "isUseNewUpdate";

    public static void checkUpdate(final Activity activity, boolean isUserAction) {
        // Hot-patch hook: when a patch is installed, the call is forwarded to it
        IpChange ipChange = UpdateUtils.$ipChange;
        // A null field also fails instanceof, so with no patch installed the local logic below
        // runs.
        if (!(ipChange instanceof IpChange)) {
            IUpdateManager updateManager = UNWManager.getInstance().getService(IUpdateManager.class);
            // Nothing happens if the update service is not registered or the activity is null or
            // already finishing.
            if (updateManager != null && activity != null && !activity.isFinishing()) {
                UpdateParams updateParams = new UpdateParams();
                // The weak reference lets the activity be collected even while the update manager
                // still holds the params.
                updateParams.activityRef = new WeakReference<Activity>(activity);
                updateParams.appName = "一淘";
                updateParams.groupValue = "etao4android";
                updateParams.fileProviderAuthority = "com.taobao.etao.base.fileprovider";
                updateParams.downloadChannelId = "etaoDownloadApk";
                updateParams.downloadChannelName = "一淘安装包下载";
                updateParams.downloadChannelDesc = "通知展示一淘安装包的下载进度";

                // Stays false when the config service is not registered.
                boolean isForceUpdate = false;
                IOrange orange = UNWManager.getInstance().getService(IOrange.class);
                if (orange != null) {
                    // Boolean.valueOf yields true only for the text "true" in any case; null or
                    // any other value gives false, and "false" is passed as the fallback.
                    isForceUpdate = Boolean.valueOf(orange.getConfig(NAME_SPACE, FORCE_UPDATE_SWITCH_KEY, "false"));
                }
                updateParams.isForceUpdate = isForceUpdate;
                updateParams.cancelUpdateListener = new CancelUpdateListener() {
                    @Override
                    public void cancelUpdate() {
                        EtaoComponentManager.getInstance().getPageRouter().finishAll();
                    }
                };
                // Automatic checks get no intercept, so only user-started checks reset the loading
                // lock, hide the dialog, or show a toast.
                if (isUserAction) {
                    updateParams.updateIntercept = new UpdateIntercept() {
                        @Override
                        public void updateIntercept() {
                            if (activity instanceof ISBaseActivity) {
                                ((ISBaseActivity) activity).unlockLoadingLock();
                                ((ISBaseActivity) activity).tryToHideProcessDialog();
                            }
                        }

                        @Override
                        public void noUpdateIntercept() {
                            if (activity instanceof ISBaseActivity) {
                                ((ISBaseActivity) activity).unlockLoadingLock();
                                ((ISBaseActivity) activity).tryToHideProcessDialog();
                                // The already-latest toast appears only for ISBaseActivity
                                // instances, since it sits inside the same type check.
                                Toast.makeText(activity, "已经是最新版本了", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void cancelUpdateIntercept() {
                            if (activity instanceof ISBaseActivity) {
                                ((ISBaseActivity) activity).unlockLoadingLock();
                                ((ISBaseActivity) activity).tryToHideProcessDialog();
                            }
                        }
                    };
                }
                // The first argument is always true here, whatever isUserAction is.
                updateManager.checkUpdate(true, updateParams);
            }
            // Returning here keeps the patch dispatch below from also running.
            return;
        }
        // The boolean is boxed so both arguments fit the Object array passed to the patch.
        ipChange.ipc$dispatch("checkUpdate.(Landroid/app/Activity;Z)V", new Object[]{activity, new Boolean(isUserAction)});
    }
}
