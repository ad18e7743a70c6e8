/*
 * Runs the home screen's startup work from an Activity's create and resume callbacks, unless the
 * next-launcher switch is on, in which case both entry points return at once. On create it checks
 * for updates, schedules a delayed PHA pre-render, sends the device-activation request, registers
 * a Walle service with UNWManager, reports storage, phone and notification permission state, and
 * sets the union-lens report switch. On resume it sends locally held Afc tracking data while UT
 * analytics is initialised but Afc has not marked UT ready. Each method hands its call to the
 * installed IpChange, when one is set, instead of running its own body.
 */
package com.taobao.etao.app.homev4.util;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IUnionLens;
import telnenor.com.unwbase.interfaces.IWalleInterface;
import telnenor.com.unwpha.ui.PHAActivity;

import android.app.Activity;
import android.os.Handler;

import com.telnenor.unwintel.UNWWalleImpl;
import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.appinit.APPStartSwitch;
import com.cyrarex.pha.EtaoPHAActivity;
import com.taobao.etao.app.home.dao.DeviceActivatedEventDataModel;
import com.taobao.flowcustoms.afc.manager.AfcAdapterManager;
import com.taobao.flowcustoms.afc.utils.AfcTracker;
import com.taobao.sns.downgrade.SwitchConsult;
import com.taobao.sns.usertrack.AutoUserTrack;
import com.taobao.sns.utils.NotificationsUtils;
import com.taobao.sns.utils.PermissionUtil;
import com.taobao.sns.utils.UpdateUtils;
import com.ut.mini.UTAnalytics;

public class HomeInitManager {
    /**
     * When non-null, every static method here passes its call to this object through ipc$dispatch,
     * with a method signature string and the arguments, and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    public static void initInCreate(Activity context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // This check comes first, so with the switch on none of the steps below run.
            if (APPStartSwitch.isEnableNextLauncher(context)) {
                return;
            }
            UpdateUtils.checkUpdate(context, false);
            // Only schedules the pre-render; the work itself runs three seconds later on the
            // handler's thread.
            initPreRenderPHA(context);
            DeviceActivatedEventDataModel.getInstance().sendRequest(context);
            // Registers the Walle implementation with UNWManager under the IWalleInterface type;
            // both constructor arguments are "etao".
            UNWManager.getInstance().registerService(IWalleInterface.class, new UNWWalleImpl("etao", "etao"));
            sendStoragePermissionCheckUT(context);
            recordNotifyPermission(context);
            // IUnionLens may not be registered; when getService returns null the lens report
            // switch is left untouched.
            IUnionLens service = UNWManager.getInstance().getService(IUnionLens.class);
            if (service != null) {
                service.setReportSwitch(SwitchConsult.isLens());
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initInCreate.(Landroid/app/Activity;)V", new Object[]{context});
    }

    public static void initInResume() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Uses the application held by UNWManager, since this entry point receives no
            // Activity.
            if (APPStartSwitch.isEnableNextLauncher(UNWManager.getInstance().application)) {
                return;
            }
            // Local Afc data is sent only while UT is initialised and Afc's isUtReady flag is
            // still false; isInit true with isUtReady false sends, and isUtReady true does
            // nothing.
            if (UTAnalytics.getInstance().isInit() && !AfcAdapterManager.getInstance().isUtReady) {
                AfcTracker.sendLocalData();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("initInResume.()V", new Object[0]);
    }

    private static void initPreRenderPHA(final Activity context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The no-argument Handler binds to the calling thread's Looper, so this must be called
            // on a thread that has one, such as the one running initInCreate.
            new Handler().postDelayed(new Runnable() {
                public static transient volatile IpChange $ipChange;

                public void run() {
                    IpChange ipChange = $ipChange;
                    if (ipChange == null || !(ipChange instanceof IpChange)) {
                        // The flag is read when the Runnable fires, not when it is posted, so a
                        // change within the 3000 ms delay still takes effect.
                        if (EtaoPHAActivity.getEnablePreRender()) {
                            // The captured Activity is handed to PHA as home context before
                            // preRender is called.
                            PHAActivity.initHomeContextAct(context);
                            PHAActivity.preRender();
                            return;
                        }
                        return;
                    }
                    ipChange.ipc$dispatch("run.()V", new Object[]{this});
                }
            }, 3000);
            return;
        }
        ipChange.ipc$dispatch("initPreRenderPHA.(Landroid/app/Activity;)V", new Object[]{context});
    }

    private static void sendStoragePermissionCheckUT(Activity context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Each check reports a granted boolean; despite the method's name, the phone
            // permission is reported here too.
            AutoUserTrack.PermissionCheck.triggerStoragePermissionCheck(PermissionUtil.checkStoragePermissionGranted(context));
            AutoUserTrack.PermissionCheck.triggerPhonePermissionCheck(PermissionUtil.checkPhonePermissionGranted(context));
            return;
        }
        ipChange.ipc$dispatch("sendStoragePermissionCheckUT.(Landroid/app/Activity;)V", new Object[]{context});
    }

    private static void recordNotifyPermission(Activity context) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Only the enabled state is recorded; when notifications are off nothing is sent.
            if (NotificationsUtils.isNotificationEnabled(context)) {
                AutoUserTrack.NotificationPermission.recordNotifiPermission();
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("recordNotifyPermission.(Landroid/app/Activity;)V", new Object[]{context});
    }
}
