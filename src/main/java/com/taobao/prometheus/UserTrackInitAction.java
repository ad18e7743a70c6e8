/*
 * Configures the UT analytics library once per process: the first init call registers the
 * application with an IUTApplication callback object and turns off automatic page tracking, and
 * later calls do nothing. The callbacks read SdkInit's channel, version and app key each time the
 * library asks for them. They also keep UT logging off, report the UT crash handler as disabled,
 * and supply a crash listener that asks the product detail page to fall back to its downgraded
 * form.
 */
package com.taobao.prometheus;

import android.app.Activity;
import android.app.Application;

import com.taobao.sns.activity.ISBaseActivity;
import com.taobao.sns.downgrade.EtaoDetailDownGradeInter;
import com.taobao.sns.router.PageRouter;
import com.ut.mini.IUTApplication;
import com.ut.mini.UTAnalytics;
import com.ut.mini.core.sign.IUTRequestAuthentication;
import com.ut.mini.core.sign.UTSecuritySDKRequestAuthentication;
import com.ut.mini.crashhandler.IUTCrashCaughtListner;

import java.util.Map;

public class UserTrackInitAction implements InitAction {
    private static UserTrackInitAction sUserTrackInitAction;
    /**
     * Static guard set before any UT call, so a second init skips the whole setup, including the
     * page-tracking switch.
     */
    private static boolean isInitialized;

    private UserTrackInitAction() {
    }

    public static UserTrackInitAction getInstance() {
        if (sUserTrackInitAction == null) {
            sUserTrackInitAction = new UserTrackInitAction();
        }
        return sUserTrackInitAction;
    }

    @Override
    public synchronized void init(Application application) {

        if (!isInitialized) {
            isInitialized = true;
            UTAnalytics.getInstance().setAppApplicationInstance(application, new IUTApplication() {
                @Override
                public boolean isAliyunOsSystem() {
                    return false;
                }

                @Override
                public String getUTChannel() {
                    return SdkInit.sTTid;
                }

                @Override
                public String getUTAppVersion() {
                    return SdkInit.sAppVersion;
                }

                @Override
                public IUTRequestAuthentication getUTRequestAuthInstance() {
                    return new UTSecuritySDKRequestAuthentication(SdkInit.getAppKey());
                }

                @Override
                public boolean isUTLogEnable() {
                    return false;
                }

                @Override
                public boolean isUTCrashHandlerDisable() {
                    return true;
                }

                @Override
                public IUTCrashCaughtListner getUTCrashCraughtListener() {
                    return new IUTCrashCaughtListner() {
                        @Override
                        public Map<String, String> onCrashCaught(Thread thread, Throwable throwable) {
                            Activity activity = PageRouter.getInstance().getCurrentActivity();
                            // Only an ISBaseActivity whose page name is exactly "EtaoDetail" and
                            // that also implements EtaoDetailDownGradeInter is downgraded; any
                            // other foreground activity, or none, leaves the crash untouched.
                            if (activity instanceof ISBaseActivity && "EtaoDetail".equals(((ISBaseActivity) activity).getPageName())) {
                                if (activity instanceof EtaoDetailDownGradeInter) {
                                    ((EtaoDetailDownGradeInter) activity).nativeDetailDownGrade();
                                }
                            }
                            // Returns null in every case, so no map of extra values is handed back
                            // to UT.
                            return null;
                        }
                    };
                }
            });
            // Runs only after the application is registered and only inside the guard, so it
            // happens once as well.
            UTAnalytics.getInstance().turnOffAutoPageTrack();
        }
    }
}
