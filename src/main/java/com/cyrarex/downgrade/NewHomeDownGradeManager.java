/*
 * Decides whether the app opens the new or the old home screen, sets the page router's home
 * activity to homeClass, and rewrites spm tracking strings and route paths to match. init must run
 * before isUseNewHome or onResume, since both pass homeClass to the router and it stays null until
 * then. In the shown code, init always sets isUseNewHome to true and nothing sets it back to
 * false. onResume on an activity whose class is named HomeActivity switches to ws-newhome and
 * finishes that activity. Every method defers to the $ipChange hook when it is set.
 */
package com.cyrarex.downgrade;

import android.app.Activity;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.EtaoComponentManager;

public class NewHomeDownGradeManager {

    public static transient volatile IpChange $ipChange;
    //旧首页spm
    private static final String oldSpm = "1002.9499542";
    //新首页spm
    private static final String newSpm = "1002.b52458680";

    private static final String TAG = "NewHomeDownGrade";

    //单例
    private static NewHomeDownGradeManager sInstance = new NewHomeDownGradeManager();

    private NewHomeDownGradeManager() {

    }

    public static NewHomeDownGradeManager getInstance() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (NewHomeDownGradeManager) ipChange.ipc$dispatch("getInstance.()Lcom/cyrarex/downgrade/NewHomeDownGradeManager;", new Object[0]);
        }
        return sInstance;
    }

    //是否第二落地页降级
    private boolean isUseSecondWorked = false;

    private static final String ABSWITCH = "abswitchkey";

    private static final String ORANGESWITCH = "orangeswitchkey";

    private static final String VERSIONKEY = "versionkey";

    private boolean isUseNewHome = false;
    private String version = "";

    private final String COMPONENT = "NewHome";
    private final String MODULE = "useNewHome";
    private final String defAB = "old";


    /**
     * This is the class passed to the router as the home activity; it stays null until init runs.
     */
    public Class<?> homeClass;
    public Class<?> oldHomeClass;


    public void init(Class<?> home, Class<?> oldHome) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Ljava/lang/Class;Ljava/lang/Class;)V", new Object[]{this, home, oldHome});
            return;
        }
        // Delegates with isUseSecondWorked set to false.
        init(home, oldHome, false);
    }

    public void init(Class<?> home, Class<?> oldHome, boolean isUseSecondWorked) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("init.(Ljava/lang/Class;Ljava/lang/Class;Z)V", new Object[]{this, home, oldHome, isUseSecondWorked});
            return;
        }
        this.homeClass = home;
        oldHomeClass = home;
        this.isUseSecondWorked = isUseSecondWorked;
        isUseNewHome = true; //直接加载用新的
    }

    /**
     * 判断是否使用新首页
     */
    public boolean isUseNewHome() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isUseNewHome.()Z", new Object[]{this});
        }
        //初始化修改base中的app的首页的class
        if (isUseNewHome) {
            // Runs on every call while the flag is true, so homeClass is registered with the
            // router again each time before the decision is logged and returned.
            setHomeClass();
        }
        NewHomeMonitor.log("jump judge:" + isUseNewHome);
        return isUseNewHome;
    }

    public String degradetPath(String currentPath) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("degradetPath.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, currentPath});
        }
        // Toggles between the two route names: "ws-home" becomes "ws-newhome", and any other
        // input, including "ws-newhome", null or an unknown path, becomes "ws-home".
        if (TextUtils.equals(currentPath, "ws-home")) {
            return "ws-newhome";
        }
        return "ws-home";
    }

    private void setHomeClass() {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("setHomeClass.()V", new Object[]{this});
            return;
        }
        EtaoComponentManager.getInstance().getPageRouter().setHomeActivity(homeClass);
    }

    public String replaceHomeSpm(String oldSpmData) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("replaceHomeSpm.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{this, oldSpmData});
        }
        // Null or empty input is returned as it came, which also keeps replace from being called
        // on null.
        if (TextUtils.isEmpty(oldSpmData)) {
            return oldSpmData;
        }
        // Every occurrence of the inactive home's spm is replaced with the active home's spm, so
        // with the flag true the old-home spm gives way to the new-home one; strings containing
        // neither are returned unchanged.
        if (isUseNewHome) {
            return oldSpmData.replace(oldSpm, newSpm);
        } else {
            return oldSpmData.replace(newSpm, oldSpm);
        }
    }

    //是否当前是旧首页，以便在重新从启动之前，替换新首页
    public void onResume(@NonNull final Activity activity) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onResume.(Landroid/app/Activity;)V", new Object[]{this, activity});
            return;
        }
        // When the activity's class is not named HomeActivity, this method changes nothing.
        boolean isCurrentOld = getIsCurrentOld(activity);

        if (isCurrentOld) { //当前是旧首页，切换到新首页
            isUseNewHome = true; //直接修改过来，后续切换进前台就使用新首页
            // The router's home activity is set to homeClass before the ws-newhome route is
            // opened, and the current activity is finished only after that navigation call.
            EtaoComponentManager.getInstance().getPageRouter().setHomeActivity(homeClass);
            EtaoComponentManager.getInstance().getPageRouter().gotoPage("ws-newhome");
            if (activity != null) {
                activity.finish();
            }
            NewHomeMonitor.path("jump change old->new=" + isCurrentOld);
        }
    }

    /**
     * 是否当前是旧首页
     * 类名为HomeActivity的页面视为旧首页
     * false代表不是旧首页
     */
    private boolean getIsCurrentOld(Activity activity) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("getIsCurrentOld.(Landroid/app/Activity;)Z", new Object[]{this, activity});
        }
        if (activity == null) { //判断失败 以老首页为准
            return true;
        }
        String name = activity.getClass().getSimpleName();
        // Only the simple class name is compared, so a class named HomeActivity in any package
        // counts as old, while a subclass with another name does not.
        return TextUtils.equals(name, "HomeActivity");
    }

    private void refreshHome(String defAB) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("refreshHome.(Ljava/lang/String;)V", new Object[]{this, defAB});
        }
    }
}
