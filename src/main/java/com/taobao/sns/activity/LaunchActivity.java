/*
 * Entry screen that holds startup until privacy consent and a phone-state permission step are
 * done, then opens either the splash page (AppPageInfo.PAGE_ADV) or home and closes itself. Each
 * onResume goes through initPermissions: without stored consent it shows the privacy dialog, whose
 * goToNextPage callback stores consent, runs app init once and starts the permission step. That
 * step asks through PermissionUtil below SDK 29, or else runs PostInitRunnable at once, which does
 * the routing. The flags hasInitPermission, isDialogShow and isCheckPermission keep the dialog and
 * the first request from repeating across resumes, while onStop arms a recheck for the next
 * resume.
 */
package com.taobao.sns.activity;

import telnenor.com.unwprivacydialog.PrivacyPermissionManager;
import telnenor.com.unwprivacydialog.interfaces.PrivacyInterface;
import telnenor.com.unwprivacydialog.util.AssetFileUtil;
import telnenor.com.unwrouter.PageInfo;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;

import com.telnenor.union.util.TraceLog;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.cyrarex.HomeFirstManager;
import com.taobao.EtaoComponentManager;
import com.taobao.etao.EtaoInit;
import com.taobao.monitor.impl.data.GlobalStats;
import com.taobao.sns.ISApplication;
import com.taobao.sns.router.AppPageInfo;
import com.taobao.sns.splashad.SplashManager;
import com.taobao.sns.utils.PermissionUtil;

import java.lang.ref.WeakReference;

public class LaunchActivity extends ISBaseActivity implements PrivacyInterface {
    /**
     * Patch hook: when set, the methods that test it pass a signature string and their arguments
     * (receiver first for instance methods) to ipc$dispatch and skip their own body;
     * shouldShowLaunchGuide returns the Boolean the patch gives back.
     */
    public static transient volatile IpChange $ipChange;
    public static final String NAME = "LaunchActivity";
    /**
     * Set once the first phone-state request has been issued, from readedPrivacy or from the first
     * consented onResume, so later resumes do not issue it again.
     */
    private boolean hasInitPermission = false;
    /**
     * Guards initPrivacyDialog so repeated resumes before consent build only one dialog;
     * readedPrivacy clears it once consent is stored.
     */
    private boolean isDialogShow = false;
    /**
     * Set in onStop so the next onResume, once consent and the first request are done, asks for
     * the permission again; cleared before routing runs and in onDestroy.
     */
    public boolean isCheckPermission = false;
    public static boolean isNewUser;

    /**
     * Routing step run after the permission check; created in onCreate only when this instance is
     * not finishing straight away, and left null otherwise.
     */
    public Runnable mPostInitRunnable;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onCreate.(Landroid/os/Bundle;)V", new Object[]{this, savedInstanceState});
            return;
        }
        super.onCreate(savedInstanceState);
        // Opens a trace span that PostInitRunnable closes with TraceLog.end(NAME), so it covers
        // launch up to routing.
        TraceLog.begin(NAME);
        // A set FLAG_ACTIVITY_BROUGHT_TO_FRONT bit means an existing task was brought forward, so
        // this instance just finishes and skips the consent and routing flow.
        boolean isOpenAlready = (getIntent().getFlags() & Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT) != 0;
        if (isOpenAlready) {
            finish();
        } else {
            mPostInitRunnable = new PostInitRunnable(LaunchActivity.this);
        }
    }

    @Override
    public void onResume() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onResume.()V", new Object[]{this});
            return;
        }
        super.onResume();
        // Runs on every resume; the flags checked in initPermissions decide whether anything
        // happens, which is how the check picks up again after the user returns to this screen.
        initPermissions();

    }

    @Override
    public void configJsonDataInfo(String info) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("configJsonDataInfo.(Ljava/lang/String;)V", new Object[]{this, info});
            return;
        }
    }

    @Override
    public void utBuryingPoint(String info) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("utBuryingPoint.(Ljava/lang/String;)V", new Object[]{this, info});
            return;
        }
    }

    /**
     * PrivacyInterface callback from the dialog built in initPrivacyDialog; startup continues in
     * readedPrivacy.
     */
    @Override
    public void goToNextPage() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("goToNextPage.()V", new Object[]{this});
            return;
        }
        // 用户勾选协议
        readedPrivacy();
    }

    /**
     * PrivacyInterface callback that asks the page router to finish all pages, not only this
     * activity.
     */
    @Override
    public void exitApp() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("exitApp.()V", new Object[]{this});
            return;
        }
        EtaoComponentManager.getInstance().getPageRouter().finishAll();
    }

    private void initPrivacyDialog() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initPrivacyDialog.()V", new Object[]{this});
            return;
        }
        // The dialog text comes from the asset "privacy_dialog_data", and this activity, which
        // implements PrivacyInterface, is handed to the manager so the dialog's callbacks land in
        // goToNextPage and exitApp.
        if (!isDialogShow) {
            String assertsFileData = AssetFileUtil.getAssertsFileData(LaunchActivity.this, "privacy_dialog_data");
            PrivacyPermissionManager manager = new PrivacyPermissionManager(LaunchActivity.this, LaunchActivity.this, assertsFileData);
            manager.initPrivacyDialog();
            isDialogShow = true;
        }
    }

    private void readedPrivacy(){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("readedPrivacy.()V", new Object[]{this});
            return;
        }
        // Consent is stored first so ISApplication.isHasReadPrivacy is already true when later
        // resumes reach initPermissions, which then skips the dialog.
        setReadPrivacy();
        isDialogShow = false;
        // App init runs only if EtaoInit has not run yet, and only in that case is
        // HomeFirstManager's current-new flag set.
        if (!EtaoInit.isHasInited) {
            EtaoInit.execInit(getApplication());
            HomeFirstManager.getInstance().setIsCurrentNew(true);
        }

        // The only caller passing isNewInit true; setting hasInitPermission keeps the onResume
        // path from issuing a second first request.
        if (!hasInitPermission) {
            getPhoneStatePermission(true);
            hasInitPermission = true;
        }
    }

    /**
     * Picks one step per resume: no consent shows the dialog; consent without a first request
     * issues it with isNewInit false; both done with isCheckPermission set clears that flag and
     * asks again. For example, a user with stored consent gets one request on the first resume and
     * none on later ones unless onStop ran in between.
     */
    private void initPermissions() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initPermissions.()V", new Object[]{this});
            return;
        }
        if (!ISApplication.isHasReadPrivacy) {
            initPrivacyDialog();
        } else if (!hasInitPermission) {
            getPhoneStatePermission(false);
            hasInitPermission = true;
        } else if (isCheckPermission) {
            isCheckPermission = false;
            getPhoneStatePermission(false);
        }
    }

    private void getPhoneStatePermission(boolean isNewInit) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("getPhoneStatePermission.(Z)V", new Object[]{this, new Boolean(isNewInit)});
            return;
        }
        // Android 10 以下才申请读取手机状态权限
        if (Build.VERSION.SDK_INT < 29) {
            // The callback clears isCheckPermission and then routes, the same two steps the else
            // branch runs at once; whether and when it is called is up to PermissionUtil.
            PermissionUtil.getReadPhoneStatePermission(this, new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override
                public void run() {
                    if ($ipChange != null && $ipChange instanceof IpChange) {
                        $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                        return;
                    }
                    isCheckPermission = false;
                    mPostInitRunnable.run();
                }
            }, isNewInit);
        } else {
            // On SDK 29 and above no permission is requested and routing starts straight away.
            isCheckPermission = false;
            mPostInitRunnable.run();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onActivityResult.(IILandroid/content/Intent;)V", new Object[]{this, new Integer(requestCode), new Integer(resultCode), data});
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Coming back from the PERMISSION_REQUEST_PHONE_STATE_AND_LOCATION request re-runs the
        // check through the two-argument overload with the routing runnable, so routing continues
        // when PermissionUtil calls it; other request codes are ignored.
        if (requestCode == PermissionUtil.PERMISSION_REQUEST_PHONE_STATE_AND_LOCATION) {
            PermissionUtil.getReadPhoneStatePermission(LaunchActivity.this, mPostInitRunnable);
        }
    }

    private void initLaunch() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("initLaunch.()V", new Object[]{this});
            return;
        }
    }

    private boolean shouldShowLaunchGuide() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            return ((Boolean) $ipChange.ipc$dispatch("shouldShowLaunchGuide.()Z", new Object[]{this})).booleanValue();
        }
        return false;
    }

    private void updateGuideShownFlag() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("updateGuideShownFlag.()V", new Object[]{this});
            return;
        }
        EtaoComponentManager.getInstance().getSharePreference()
                .putInt("launch", "version_code", 782)
                .apply();
    }

    /**
     * Final routing step; being static with a WeakReference, it holds no strong reference to the
     * activity while it waits to be run.
     */
    public static class PostInitRunnable implements Runnable {
        public static transient volatile IpChange $ipChange;
        private final WeakReference<LaunchActivity> mActivityReference;

        public PostInitRunnable(LaunchActivity activity) {
            mActivityReference = new WeakReference<LaunchActivity>(activity);
        }

        @Override
        public void run() {
            if ($ipChange != null && $ipChange instanceof IpChange) {
                $ipChange.ipc$dispatch("run.()V", new Object[]{this});
                return;
            }
            LaunchActivity launchActivity = mActivityReference.get();
            // Does nothing if the activity was collected or is already finishing, so a second run
            // after finish() is a no-op and no page opens over a closed screen.
            if (launchActivity == null || launchActivity.isFinishing()) {
                return;
            }
            // Both branches record the splash choice in GlobalStats.hasSplash and close the trace
            // begun in onCreate before this activity finishes.
            if (SplashManager.getInstance().isShowSplash()) {
                GlobalStats.hasSplash = true;
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(AppPageInfo.PAGE_ADV);
                TraceLog.end(NAME);
            } else {
                GlobalStats.hasSplash = false;
                EtaoComponentManager.getInstance().getPageRouter().gotoPage(PageInfo.find(PageInfo.PAGE_HOME));
                TraceLog.end(NAME);
            }

            launchActivity.finish();
        }

    }

    /**
     * Stores consent as 1 under "key_privacy" and mirrors it in ISApplication.isHasReadPrivacy,
     * which initPermissions reads on each resume; being static it needs no activity instance.
     */
    public static void setReadPrivacy(){
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("setReadPrivacy.()V", new Object[0]);
            return;
        }
        EtaoComponentManager.getInstance().getSharePreference().putInt("key_privacy", "key_privacy", 1).commit();
        ISApplication.isHasReadPrivacy = true;
    }

    @Override
    public void onStop() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onStop.()V", new Object[]{this});
            return;
        }
        super.onStop();
        // Arms the recheck that the next onResume performs in initPermissions.
        isCheckPermission = true;
    }

    @Override
    public void onDestroy() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onDestroy.()V", new Object[]{this});
            return;
        }
        super.onDestroy();
        isCheckPermission = false;
    }

    @Override
    public void onPause() {
        if ($ipChange != null && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("onPause.()V", new Object[]{this});
            return;
        }
        super.onPause();
    }

    /**
     * Lets a patch in $ipChange reach superclass lifecycle methods: the name's hashCode selects
     * the matching super$ helper, with arguments cast and unboxed from args, and any other name
     * raises InstantReloadException. Every Throwable, including a ClassCastException from a wrong
     * argument type, is rethrown unchanged through rethrow$.
     */
    public static Object ipc$super(LaunchActivity activity, String methodName, Object... args) {
        try {
            switch (methodName.hashCode()) {
                case -1512649357:
                    activity.super$onResume();
                    return null;
                case -1504501726:
                    activity.super$onDestroy();
                    return null;
                case -641568046:
                    activity.super$onCreate((Bundle) args[0]);
                    return null;
                case 188604040:
                    activity.super$onStop();
                    return null;
                case 797441118:
                    activity.super$onPause();
                    return null;
                case 1257714799:
                    activity.super$onActivityResult(((Number) args[0]).intValue(), ((Number) args[1]).intValue(),
                            (Intent) args[2]);
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/sns/activity/LaunchActivity"));
            }
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    /**
     * Throws the given Throwable as is; the unchecked cast to T lets checked exceptions pass
     * without a throws clause, and the RuntimeException return type exists only so callers can
     * write throw rethrow$(...), since it never returns.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * The super$ helpers expose superclass versions of the overridden lifecycle methods to
     * ipc$super, which cannot use super on another instance itself.
     */
    private void super$onResume() {
        super.onResume();
    }

    private void super$onDestroy() {
        super.onDestroy();
    }

    private void super$onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    private void super$onStop() {
        super.onStop();
    }

    private void super$onPause() {
        super.onPause();
    }

    private void super$onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
