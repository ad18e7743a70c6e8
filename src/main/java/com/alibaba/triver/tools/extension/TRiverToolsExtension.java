/*
 * Hooks the start of an app to run a batch of environment and SDK detectors, and shows a float
 * view on the current activity when any of them fails. The detectors run on the URGENT executor.
 * The float view is built on the UI executor, and its click opens TriverEnvAnalyzerActivity with
 * the collected results. A separate entry point opens TriverPrefetchToolActivity on the main
 * thread with the prefetch results stored on an app. Each method and each inner runnable first
 * checks its own static $ipChange and, if that is set, hands the call to ipc$dispatch instead of
 * running its body.
 */
package com.alibaba.triver.tools.extension;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.app.api.Page;
import com.alibaba.ariver.kernel.api.node.Node;
import com.alibaba.ariver.kernel.common.RVProxy;
import com.alibaba.ariver.kernel.common.service.RVEnvironmentService;
import com.alibaba.ariver.kernel.common.service.executor.ExecutorType;
import com.alibaba.ariver.kernel.common.service.executor.RVExecutorService;
import com.alibaba.ariver.kernel.common.utils.ExecutorUtils;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.triver.point.TriverAnalyticsPoint;
import com.alibaba.triver.tools.FloatViewUtil;
import com.alibaba.triver.tools.TriverEnvAnalyzerActivity;
import com.alibaba.triver.tools.TriverPrefetchToolActivity;
import com.alibaba.triver.tools.detector.ARCameraDetector;
import com.alibaba.triver.tools.detector.AriverEnvDetector;
import com.alibaba.triver.tools.detector.AriverSDKDetector;
import com.alibaba.triver.tools.detector.CanvasDetector;
import com.alibaba.triver.tools.detector.Detector;
import com.alibaba.triver.tools.detector.EbizDetector;
import com.alibaba.triver.tools.detector.ImageDetector;
import com.alibaba.triver.tools.detector.LiveDetector;
import com.alibaba.triver.tools.detector.LocationDetector;
import com.alibaba.triver.tools.detector.LoginEnvDetector;
import com.alibaba.triver.tools.detector.LoginSDKDetector;
import com.alibaba.triver.tools.detector.MTOPEnvDetector;
import com.alibaba.triver.tools.detector.MTOPSDKDetector;
import com.alibaba.triver.tools.detector.MapDetector;
import com.alibaba.triver.tools.detector.NetworkEnvDetector;
import com.alibaba.triver.tools.detector.NetworkSDKDetector;
import com.alibaba.triver.tools.detector.OrangeEnvDetector;
import com.alibaba.triver.tools.detector.OrangeSDKDetector;
import com.alibaba.triver.tools.detector.PhenixEnvDetector;
import com.alibaba.triver.tools.detector.PhenixSDKDetector;
import com.alibaba.triver.tools.detector.SecurityGuardDetector;
import com.alibaba.triver.tools.detector.SecurityGuardEnvDetector;
import com.alibaba.triver.tools.detector.TLogEnvDetector;
import com.alibaba.triver.tools.detector.TLogSDKDetector;
import com.alibaba.triver.tools.detector.TriverDetector;
import com.alibaba.triver.tools.detector.UserTrackDetector;
import com.alibaba.triver.tools.detector.UserTrackEnvDetector;
import com.alibaba.triver.tools.detector.WeexComponentDetector;
import com.alibaba.triver.tools.detector.WeexDetector;
import com.alibaba.triver.tools.detector.WindvaneDetector;
import com.alibaba.triver.tools.detector.WindvaneEnvDetector;
import com.alibaba.triver.tools.detector.ZCacheDetector;
import com.alibaba.triver.tools.detector.ZCacheEnvDetector;
import com.alibaba.triver.tools.prefetch.PrefetchResult;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;

import java.util.ArrayList;

public class TRiverToolsExtension implements TriverAnalyticsPoint {
    /**
     * When non-null, each method of this class passes its call and arguments to this object's
     * ipc$dispatch and skips its local body.
     */
    public static transient volatile IpChange $ipChange = null;
    private static final String TAG = "TRiverToolsExtension";

    @Override // com.alibaba.triver.point.TriverAnalyticsPoint
    public void onFinalized() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onFinalized.()V", new Object[]{this});
    }

    @Override // com.alibaba.triver.point.TriverAnalyticsPoint
    public void onInitialized() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return;
        }
        ipChange.ipc$dispatch("onInitialized.()V", new Object[]{this});
    }

    @Override // com.alibaba.triver.point.TriverAnalyticsPoint
    public boolean onStart(Context context, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return true;
        }
        Object ipc$dispatch = ipChange.ipc$dispatch("onStart.(Landroid/content/Context;Landroid/os/Bundle;)Z", new Object[]{this, context, bundle});
        return ((Boolean) ipc$dispatch).booleanValue();
    }

    @Override // com.alibaba.triver.point.TriverAnalyticsPoint
    public void onStartSuccess(final Context context, Bundle bundle) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The detectors run off the calling thread on the URGENT executor, so a slow detector
            // does not hold up the start callback.
            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.URGENT).execute(new Runnable() {
                public static transient volatile IpChange $ipChange;

                @Override // java.lang.Runnable
                public void run() {
                    IpChange ipChange2 = $ipChange;
                    if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                        // Builds 32 detectors. They run in list order, which is also the order of
                        // the results shown in the analyzer screen.
                        ArrayList<Detector> arrayList = new ArrayList();
                        arrayList.add(new ARCameraDetector());
                        arrayList.add(new AriverEnvDetector());
                        arrayList.add(new AriverSDKDetector());
                        arrayList.add(new CanvasDetector());
                        arrayList.add(new EbizDetector());
                        arrayList.add(new ImageDetector());
                        arrayList.add(new LiveDetector());
                        arrayList.add(new LocationDetector());
                        arrayList.add(new LoginEnvDetector());
                        arrayList.add(new LoginSDKDetector());
                        arrayList.add(new MapDetector());
                        arrayList.add(new MTOPEnvDetector());
                        arrayList.add(new MTOPSDKDetector());
                        arrayList.add(new NetworkSDKDetector());
                        arrayList.add(new NetworkEnvDetector());
                        arrayList.add(new OrangeSDKDetector());
                        arrayList.add(new OrangeEnvDetector());
                        arrayList.add(new PhenixSDKDetector());
                        arrayList.add(new PhenixEnvDetector());
                        arrayList.add(new SecurityGuardDetector());
                        arrayList.add(new SecurityGuardEnvDetector());
                        arrayList.add(new TLogEnvDetector());
                        arrayList.add(new TLogSDKDetector());
                        arrayList.add(new TriverDetector());
                        arrayList.add(new UserTrackDetector());
                        arrayList.add(new UserTrackEnvDetector());
                        arrayList.add(new WeexComponentDetector());
                        arrayList.add(new WeexDetector());
                        arrayList.add(new WindvaneDetector());
                        arrayList.add(new WindvaneEnvDetector());
                        arrayList.add(new ZCacheDetector());
                        arrayList.add(new ZCacheEnvDetector());
                        // allPassed stays true only if every detector's result code equals "SUCCESS". One
                        // failing detector is enough to show the float view.
                        boolean allPassed = true;
                        // Result list captured by the click listener further down. It holds one
                        // entry per detector, in the same order as the detector list.
                        final ArrayList arrayList2 = new ArrayList();
                        for (Detector detector : arrayList) {
                            // Each detector must run detect before getResult is read, because the
                            // result comes from that run. A detector that throws here ends this
                            // runnable, so the detectors after it do not run and no float view is
                            // shown.
                            detector.detect(context);
                            arrayList2.add(detector.getResult());
                            if (!TextUtils.equals(detector.getResult().code, "SUCCESS")) {
                                allPassed = false;
                            }
                        }
                        // The float view is attached to the activity's decor view, so it is only
                        // shown when the context is an Activity. With any other context, failures
                        // are collected but nothing is displayed.
                        if (!allPassed && (context instanceof Activity)) {
                            // View creation is moved to the UI executor because this runnable is
                            // on the URGENT executor, and views must not be touched there.
                            RVProxy.get(RVExecutorService.class).getExecutor(ExecutorType.UI).execute(new Runnable() {
                                public static transient volatile IpChange $ipChange;

                                @Override // java.lang.Runnable
                                public void run() {
                                    IpChange ipChange3 = $ipChange;
                                    if (ipChange3 == null || !(ipChange3 instanceof IpChange)) {
                                        try {
                                            // Creates the float view from layout a17 and attaches
                                            // it to the activity's decor view. The click listener
                                            // is passed in at the same time.
                                            FloatViewUtil.createEnvFloatView(RVProxy.get(RVEnvironmentService.class).getApplicationContext(), R.layout.a17, (ViewGroup) ((Activity) context).getWindow().getDecorView(), new View.OnClickListener() {
                                                public static transient volatile IpChange $ipChange;

                                                @Override // android.view.View.OnClickListener
                                                public void onClick(View view) {
                                                    IpChange ipChange4 = $ipChange;
                                                    if (ipChange4 == null || !(ipChange4 instanceof IpChange)) {
                                                        // Uses the captured context to start the analyzer
                                                        // activity with the detector results gathered in the
                                                        // background run.
                                                        Intent intent = new Intent(context, TriverEnvAnalyzerActivity.class);
                                                        intent.putExtra("results", arrayList2);
                                                        // NEW_TASK is added so that startActivity still
                                                        // works if the captured context is not an activity.
                                                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                                        context.startActivity(intent);
                                                        return;
                                                    }
                                                    ipChange4.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
                                                }
                                            });
                                            // Looks up view a4g in the decor view after the float
                                            // view has been added. If it is missing, findViewById
                                            // returns null, and the call on the next line throws
                                            // into the catch below.
                                            ImageView imageView = (ImageView) ((ViewGroup) ((Activity) context).getWindow().getDecorView()).findViewById(R.id.a4g);
                                            imageView.setBackgroundResource(R.drawable.ux);
                                            // The cast holds only if drawable ux is an
                                            // animation-list. Otherwise a ClassCastException is
                                            // caught and logged below.
                                            final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getBackground();
                                            // Starts the animation on the main thread 1000 ms
                                            // later rather than at once.
                                            ExecutorUtils.runOnMain(new Runnable() {
                                                public static transient volatile IpChange $ipChange;

                                                @Override // java.lang.Runnable
                                                public void run() {
                                                    IpChange ipChange4 = $ipChange;
                                                    if (ipChange4 == null || !(ipChange4 instanceof IpChange)) {
                                                        animationDrawable.start();
                                                    } else {
                                                        ipChange4.ipc$dispatch("run.()V", new Object[]{this});
                                                    }
                                                }
                                            }, 1000);
                                        } catch (Throwable th) {
                                            // Any failure while building the float view or the
                                            // animation is logged as a warning under TAG and does
                                            // not propagate to the executor.
                                            RVLogger.w(TRiverToolsExtension.TAG, Log.getStackTraceString(th));
                                        }
                                    } else {
                                        ipChange3.ipc$dispatch("run.()V", new Object[]{this});
                                    }
                                }
                            });
                        }
                    } else {
                        ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                    }
                }
            });
            return;
        }
        ipChange.ipc$dispatch("onStartSuccess.(Landroid/content/Context;Landroid/os/Bundle;)V", new Object[]{this, context, bundle});
    }

    @Override // com.alibaba.triver.point.TriverAnalyticsPoint
    public void showPrefetchActivity(final Context context, Node node) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("showPrefetchActivity.(Landroid/content/Context;Lcom/alibaba/ariver/kernel/api/node/Node;)V", new Object[]{this, context, node});
        } else if (context != null) {
            // A Page resolves to its owning App, and an App is used as itself. Any other node, or
            // null, leaves app2 null.
            App app2 = node instanceof Page ? ((Page) node).getApp() : null;
            if (node instanceof App) {
                app2 = (App) node;
            }
            // Reads the PrefetchResult that PrefetchResultProxy stores on the app. This is null if
            // no result was ever added or if no app was resolved, and null is passed on to the
            // activity unchanged.
            final PrefetchResult prefetchResult = app2 != null ? app2.getData(PrefetchResult.class) : null;
            try {
                // The activity is started on the main thread. The catch only covers the scheduling
                // call, not the later run of the runnable.
                ExecutorUtils.runOnMain(new Runnable() {
                    public static transient volatile IpChange $ipChange;

                    @Override // java.lang.Runnable
                    public void run() {
                        IpChange ipChange2 = $ipChange;
                        if (ipChange2 == null || !(ipChange2 instanceof IpChange)) {
                            TriverPrefetchToolActivity.startActivity(context, prefetchResult);
                        } else {
                            ipChange2.ipc$dispatch("run.()V", new Object[]{this});
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
