/*
 * Watches the whole app process moving between foreground and background once initListener
 * registers an instance with ProcessLifecycleOwner. The first ON_START of the process runs a
 * one-time check that may replace the restored page with the home page. Later ON_START events may
 * show an ad dialog and then check BX resources for updates. Each ON_STOP records when the app
 * went to the background, which the ad dialog uses to measure the gap, and prefetches the splash
 * ad image.
 */
package com.taobao.etao.app.homev4.newad;

import telnenor.com.unwbase.UNWManager;
import telnenor.com.unwbase.interfaces.IRouter;
import telnenor.com.unwetaologger.impl.IUNWWrapLogger;
import telnenor.com.unwbase.tools.ThreadUtils;
import telnenor.com.unwrouter.UNWRouter;

import android.app.Activity;
import android.text.TextUtils;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleObserver;
import androidx.lifecycle.OnLifecycleEvent;
import androidx.lifecycle.ProcessLifecycleOwner;

import com.alibaba.fastjson.JSON;
import com.cyrarex.appinit.APPStartSwitch;
import com.launch.biz.bx.BXTaskInit;
import com.taobao.EtaoComponentManager;
import com.taobao.sns.splashad.SplashManager;

import java.util.List;

public class ForegroundBackgroundListener implements LifecycleObserver {

    /**
     * Static, so every instance shares it; the first ON_START flips it, and the home-restore check
     * then never runs again in this process.
     */
    private static boolean isFirst = true;
    /**
     * Zero until the first ON_STOP on this instance; showADDialog subtracts it from the current
     * time.
     */
    private long lastBackGroundTime;

    /**
     * 首次回到前台时，若栈中没有首页且当前页面不在白名单中，则跳转到首页并关闭当前页面。
     */
    private void firstShowJumpFix() {

        // Stays empty unless the page router is a UNWRouter; a non-empty wake-up URL skips the
        // whole restore check below.
        String wakeUpH5Url = "";
        IRouter router = EtaoComponentManager.getInstance().getPageRouter();
        if (router instanceof UNWRouter) {
            wakeUpH5Url = ((UNWRouter) router).getWakeUpH5Url();
        }

        if (APPStartSwitch.getFixHomeRestore() && TextUtils.isEmpty(wakeUpH5Url)) {
            boolean isHasHomeInstack = UNWManager.getInstance().getService(IRouter.class).isHasHomeActivityInstack();

            Activity toHome = UNWManager.getInstance().getService(IRouter.class).getCurrentActivity();
            UNWManager.getInstance().getService(IUNWWrapLogger.class).info("ForegroundBackgroundListener", "ForegroundBackground", "start :  " + isHasHomeInstack + "," + toHome);
            if (!isHasHomeInstack && toHome != null) {

                // Whitelist entries are matched as suffixes of the full class name, so an entry
                // "DetailActivity" matches "com.x.DetailActivity".
                String className = toHome.getComponentName().getClassName();

                String values = APPStartSwitch.getWhiteStartFirstActivities();

                boolean isWhiteOpen = false;
                try {
                    // Any exception while parsing or walking the list is swallowed and leaves
                    // isWhiteOpen false, so the current page is then replaced by home.
                    List<String> activites = JSON.parseArray(values, String.class);
                    for (int i = 0; i < activites.size(); i++) {
                        if (!TextUtils.isEmpty(activites.get(i)) && className.endsWith(activites.get(i))) {
                            isWhiteOpen = true;
                            break;
                        }
                    }
                } catch (Exception e) {

                }

                if (!isWhiteOpen) {
                    UNWManager.getInstance().getService(IUNWWrapLogger.class).error("ForegroundBackgroundListener", "ForegroundBackground.restore","restore:  " + toHome);
                    // Home is opened before the current page is finished, so the user ends up on
                    // the home page.
                    EtaoComponentManager.getInstance().getPageRouter().gotoPage("etao://ws-home");
                    toHome.finish();
                }


            }
            UNWManager.getInstance().getService(IUNWWrapLogger.class).error("ForegroundBackgroundListener", "ForegroundBackground","onEnterForeground :  " + toHome);
            return;
        }

    }

    /**
     * 显示广告弹窗
     */
    private void showADDialog() {
        try {
            // Milliseconds since the last ON_STOP recorded by this instance.
            long onBackgroundInterval = System.currentTimeMillis() - lastBackGroundTime;
            // A zero or negative gap, for example after the clock moves backwards, shows nothing.
            if (onBackgroundInterval <= 0) {
                return;
            }

            // The threshold is in seconds: with 30, a 20 000 ms background shows nothing and a 45
            // 000 ms one goes on.
            if (onBackgroundInterval < AppADDialog.getTimeADShowForBg() * 1000L) {
                return;
            }

            // The dialog is built on the main thread, and the current activity is looked up when
            // the task runs, not when it is posted.
            ThreadUtils.runInMain(new Runnable() {
                @Override
                public void run() {
                    AppADDialog.readyShow(UNWManager.getInstance().getService(IRouter.class).getCurrentActivity());
                }
            });

        } catch (Exception e) {
        }
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_STOP)
    public void onBackBackground() {
        lastBackGroundTime = System.currentTimeMillis();
        SplashManager.getInstance().preFetchADImg();
    }

    @OnLifecycleEvent(value = Lifecycle.Event.ON_START)
    public void onEnterForeground() {
        if (isFirst) {
            isFirst = false;
            //处理从后台切回来时，发生不能跳转的情况
            firstShowJumpFix();
        } else {
            //显示广告弹窗
            showADDialog();

            //检查宝箱资源更新情况
            BXTaskInit.Companion.getInstance().checkBXResUpdate();
        }
    }

    /**
     * Nothing is observed until this runs; each call adds a new observer with its own
     * lastBackGroundTime, but all of them share isFirst.
     */
    public static void initListener() {
        ProcessLifecycleOwner.get().getLifecycle().addObserver(new ForegroundBackgroundListener());
    }

}
