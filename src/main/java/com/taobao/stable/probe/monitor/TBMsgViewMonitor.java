/*
 * Decides whether a probe run may go ahead and, if it may, hands a view tree to TBMsgViewAnalyzer
 * and reports the analysed element back through an observer. The on/off switch is set once, in the
 * constructor of the lazily created singleton: on when the config's full-utdid value contains this
 * device's utdid, otherwise the config flag. analysisActivity only narrows its input to the
 * activity's decor view. analysisView checks the switch and the root point again, then passes the
 * trace ID and the wrapped view to the analyzer. The analyzer's callback stores the element on
 * monitorInfo before calling observer.onComplete.
 */
package com.taobao.stable.probe.monitor;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.init.TBMsgInitializer;
import com.taobao.stable.probe.monitor.view.TBMsgViewAnalyzer;
import com.taobao.stable.probe.monitor.view.TBMsgViewCallBack;
import com.taobao.stable.probe.monitor.view.TBMsgViewElement;
import com.taobao.stable.probe.proxy.monitor.TBMsgViewMonitorInfo;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.service.TBMsgService;

public class TBMsgViewMonitor {

    public static transient volatile IpChange $ipChange;
    private static final String TAG = "TBMsgViewMonitor";
    private static TBMsgViewMonitor instance;
    /**
     * Read only at construction, so a later config change does not affect an instance that already
     * exists.
     */
    private boolean openStableProbe;

    public TBMsgViewMonitor() {
        // Needs TBMsgInitializer.injectDependency to have stored the utdid before the first
        // getInstance call, because the switch is worked out here and never again.
        if (TBMsgStableProbeConfig.getUtdidFull().contains(TBMsgInitializer.getUtdid())) {
            this.openStableProbe = true;
        } else {
            this.openStableProbe = TBMsgStableProbeConfig.isOpenStableProbe();
        }
    }

    public static TBMsgViewMonitor getInstance() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The instance, and with it the switch value, is created on the first call.
            if (instance == null) {
                instance = new TBMsgViewMonitor();
            }
            return instance;
        }
        return (TBMsgViewMonitor) ipChange.ipc$dispatch("getInstance.()Lcom/taobao/stable/probe/monitor/TBMsgViewMonitor;", new Object[0]);
    }

    public void analysisActivity(Activity activity, TBMsgViewMonitorInfo monitorInfo, TBMsgViewMonitorObserver observer) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            if (!this.openStableProbe) {
                return;
            }
            // When TBMsgService has onlyRootPoint set, only monitor infos with that root point,
            // compared ignoring case, go on; an empty value lets every root point through. For
            // example, "Chat" lets "chat" through but stops "list".
            String onlyRootPoint = TBMsgService.getInstance().onlyRootPoint;
            if (!TextUtils.isEmpty(onlyRootPoint) && !onlyRootPoint.equalsIgnoreCase(monitorInfo.getRootPoint())) {
                return;
            }
            // A missing activity, window or decor view ends the call without any log, unlike the
            // early returns in analysisView.
            if (activity == null || activity.getWindow() == null || activity.getWindow().getDecorView() == null) {
                return;
            }
            StableProbeLog.link("TBMsgViewMonitor_analysisActivity");
            // The decor view is the root of the activity window's view tree, so the whole screen
            // is analysed.
            analysisView(activity.getWindow().getDecorView(), monitorInfo, observer);
            return;
        }
        ipChange.ipc$dispatch("analysisActivity.(Landroid/app/Activity;Lcom/taobao/stable/probe/proxy/monitor/TBMsgViewMonitorInfo;Lcom/taobao/stable/probe/monitor/TBMsgViewMonitorObserver;)V", new Object[]{this, activity, monitorInfo, observer});
    }

    public void analysisView(View view, TBMsgViewMonitorInfo monitorInfo, TBMsgViewMonitorObserver observer) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Unlike analysisActivity, this entry point checks monitorInfo for null, and it logs
            // why it returns.
            if (!this.openStableProbe || monitorInfo == null) {
                MessageLog.e(TAG, " return openStableProbe " + this.openStableProbe + " " + monitorInfo);
                return;
            }
            String onlyRootPoint = TBMsgService.getInstance().onlyRootPoint;
            if (!TextUtils.isEmpty(onlyRootPoint) && !onlyRootPoint.equalsIgnoreCase(monitorInfo.getRootPoint())) {
                MessageLog.e(TAG, " return " + onlyRootPoint + " -->monitor point " + monitorInfo.getRootPoint());
                return;
            }
            // A null view ends the call with no log and no callback.
            if (view != null) {
                // The anonymous callback captures observer and monitorInfo; the result comes back
                // only through onData or onError.
                TBMsgViewAnalyzer.getInstance().handleAnalyzes(monitorInfo.getTraceId(), new TBMsgViewElement(view), new TBMsgViewCallBack<TBMsgViewElement>() {


                    public static transient volatile IpChange $ipChange;

                    public void onError(Throwable throwable) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            // Errors are only logged and printed here; this callback does not call
                            // the observer, so onComplete is not reached on this path.
                            MessageLog.e(TBMsgViewMonitor.TAG + "analysisView onError " + throwable.getMessage());
                            throwable.printStackTrace();
                            return;
                        }
                        ipChange.ipc$dispatch("onError.(Ljava/lang/Throwable;)V", new Object[]{this, throwable});
                    }

                    public void onData(TBMsgViewElement element) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            StableProbeLog.link("TBMsgViewMonitor_", element);
                            if (observer != null) {
                                // The element is stored on monitorInfo before onComplete, so the
                                // observer reads the result from the same info object it passed
                                // in; with no observer, nothing is stored.
                                monitorInfo.setElement(element);
                                observer.onComplete(monitorInfo);
                                return;
                            }
                            return;
                        }
                        ipChange.ipc$dispatch("onData.(Lcom/taobao/stable/probe/monitor/view/TBMsgViewElement;)V", new Object[]{this, element});
                    }
                });
                return;
            }
            return;
        }
        ipChange.ipc$dispatch("analysisView.(Landroid/view/View;Lcom/taobao/stable/probe/proxy/monitor/TBMsgViewMonitorInfo;Lcom/taobao/stable/probe/monitor/TBMsgViewMonitorObserver;)V", new Object[]{this, view, monitorInfo, observer});
    }
}
