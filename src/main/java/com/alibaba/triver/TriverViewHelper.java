/*
 * Embeds a mini app as a view inside a FragmentActivity on top of the base embed helper. The
 * constructor sets up the runtime initializer. renderView(Uri, Bundle) checks the URL, builds the
 * start parameters, reports an "appStart" launch point, and then passes control to the
 * three-argument renderView inherited from the base class. The app preparation that follows uses a
 * LaunchPrepareController.
 */
package com.alibaba.triver;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;
import android.os.SystemClock;
import android.text.TextUtils;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentActivity;

import com.alibaba.ariver.app.api.monitor.RVMonitor;
import com.alibaba.ariver.app.view.EmbedViewHelper;
import com.alibaba.ariver.integration.RVInitializer;
import com.alibaba.ariver.kernel.api.extension.ExtensionPoint;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.resource.api.prepare.PrepareCallback;
import com.alibaba.ariver.resource.api.prepare.PrepareCallbackParam;
import com.alibaba.ariver.resource.api.prepare.PrepareContext;
import com.alibaba.ariver.resource.api.prepare.PrepareController;
import com.alibaba.triver.impl.InitializerPrinter;
import com.alibaba.triver.kit.api.appmonitor.TriverLaunchPointer;
import com.alibaba.triver.kit.api.proxy.ITriverAppMonitorProxy;
import com.alibaba.triver.kit.api.utils.TRiverUtils;
import com.alibaba.triver.point.TriverLifecyclePoint;
import com.alibaba.triver.resource.LaunchPrepareController;
import com.alibaba.triver.utils.CommonUtils;

import java.util.Set;

public abstract class TriverViewHelper extends EmbedViewHelper {
    /**
     * Elapsed-realtime timestamp recorded at the start of each renderView(Uri, Bundle) call,
     * including calls that later return false; it is public so other code can measure time from
     * view creation.
     */
    public long viewCreateElapsed;
    private Activity mActivity;

    public TriverViewHelper(FragmentActivity activity) {
        super(activity);
        mActivity = activity;

        // The printer is installed before init, so it is already in place when initialization
        // runs.
        RVInitializer.setPrinter(new InitializerPrinter());
        RVInitializer.init(activity.getApplicationContext());
    }

    /**
     * Returns false when url is null or has no app id; otherwise hands off to the three-argument
     * renderView and returns true. The lifecycle onCreate point fires in every case, even when
     * this returns false.
     */
    public boolean renderView(Uri url, Bundle extra) {
        ExtensionPoint.as(TriverLifecyclePoint.class).create().onCreate();

        viewCreateElapsed = SystemClock.elapsedRealtime();
        if (url != null) {
            String appId = TRiverUtils.getAppId(url);
            if (TextUtils.isEmpty(appId)) {
                RVProxy.get(RVMonitor.class).errorLog("WXAriverComponent"
                        , "appid is empty", "WXAriverComponent", appId, "", null);
                return false;
            }

            // Keys are written in a fixed order, and later puts replace earlier ones: the defaults
            // come first, then extra, then the debug flag, then the URL query. For example,
            // "?debug=x" in the URL replaces "framework".
            Bundle startParams = new Bundle();
            startParams.putString("ori_url", url.toString());

            //强开 lite worker
            startParams.putString("enablePolyfillWorker", "true");
            if (extra != null) {
               startParams.putAll(extra);
            }
            if (CommonUtils.isApkDebug(mActivity)) {
                startParams.putString("debug", "framework");
            }

            //对url参数进行Map<String,String>的处理
            Set<String> keySet = url.getQueryParameterNames();
            for (String key : keySet) {
                if (TextUtils.isEmpty(key)) {
                    continue;
                }
                String value = url.getQueryParameter(key);
                // Query parameters with an empty key or value are skipped, so they never clear a
                // value set earlier; values that are kept are trimmed.
                if (TextUtils.isEmpty(value)) {
                    continue;
                }
                startParams.putString(key, value.trim());
            }

            TriverLaunchPointer tlp = TriverLaunchPointer.build()
                    .setAppId(appId).setStage("appStart")
                    .setStatus(1.0)
                    .setStartParams(startParams).create();
            RVProxy.get(ITriverAppMonitorProxy.class).commitTriverLaunch(tlp);

            Bundle nbundle = new Bundle();
            // "_debug" is removed only after the launch point has been committed, so the monitor
            // still sees it but the rendered app does not.
            startParams.remove("_debug");
            // Defaults to 0 when extra is null or has no such key.
            nbundle.putLong("jumpAppStartTimeStamp", extra != null ? extra.getLong("jumpAppStartTimeStamp", 0) : 0L);
            nbundle.putString("containerType", "embedView");
            // renderView初始化页面
            renderView(appId, startParams, nbundle);
            return true;
        }
        return false;
    }

    @Override
    public void renderView(String appId, Bundle startParams,
                           @Nullable Bundle extra) {
        super.renderView(appId, startParams, extra);
    }

    @Override
    public void startApp(PrepareCallbackParam prepareCallbackParam) {
        super.startApp(prepareCallbackParam);
    }

    @Override
    public PrepareController createPrepareController(PrepareContext prepareContext, PrepareCallback prepareCallback) {
        return new LaunchPrepareController(prepareContext, prepareCallback);
    }
}
