/*
 * Sends a stable-probe monitor record to up to four sinks in turn: a runtime-exception handler, an
 * SLS monitor adapter, TLog and a DAI monitor. Switches and filter lists are read from
 * TBMsgStableProbeConfig into fields once, at construction. onTriggerReport builds the four
 * reports as Observables, concatenates them and subscribes on the computation scheduler. Its
 * observer's onSubscribe uses those fields, plus a per-case last-report time kept in shared
 * preferences, to decide whether to dispose the subscription and so drop the report. The exception
 * and SLS handlers are fetched lazily from ConfigManager and cached in public fields, which the
 * SLS and DAI steps share.
 */
package com.taobao.stable.probe.service;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.DaiMonitorParam;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.MonitorErrorParam;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.init.TBMsgInitializer;
import com.taobao.stable.probe.proxy.monitor.StableProbeDAIMonitorInfo;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.info.StableProbeMonitorInfo;
import com.taobao.stable.probe.sdk.service.StableProbeReportService;
import com.taobao.stable.probe.util.TBMsgStableProbeSharedPreferences;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Each instance keeps its own copy of the switches and its own cached handlers; only the log tag
 * is static.
 */
public class TBMsgReportService extends StableProbeReportService {

    private static final String TAG = "TBMsgReportService";

    /**
     * StableProbe Switch
     */
    public boolean mIsOpenStableProbe;
    /**
     * Customize User Group
     */
    public boolean mIsUtdidFull;
    /**
     * AppKey Filter
     */
    public boolean mIsAppFilter;
    /**
     * Exception Switch
     */
    private boolean mIsOpenException;
    /**
     * SLS Switch
     */
    private boolean mIsOpenSLS;
    /**
     * TLog Switch
     */
    public boolean mIsOpenTLog;
    /**
     * Same Case Filter
     */
    public List<String> mCaseFilter;
    /**
     * Same Case Time
     */
    public int mSameCaseIntervalTime;
    /**
     * SLS Report
     */
    public MonitorProvider mSlsReport;
    /**
     * RT Report
     */
    public IRTExceptionHandler mExceptionReport;

    /**
     * Loads every switch and filter here, so onTriggerReport uses the values read when this object
     * was created, not the current configuration.
     */
    public TBMsgReportService() {
        initConfig();
    }

    /**
     * mIsUtdidFull and mIsAppFilter are membership tests rather than plain switches: each is true
     * only when this device's utdid, or the app key, appears in the configured list.
     */
    private void initConfig() {
        mIsOpenException = TBMsgStableProbeConfig.isOpenException();
        mIsOpenSLS = TBMsgStableProbeConfig.isOpenSLS();
        mIsOpenTLog = TBMsgStableProbeConfig.isOpenTLog();
        mCaseFilter = TBMsgStableProbeConfig.getCaseFilter();
        mSameCaseIntervalTime = TBMsgStableProbeConfig.getSameCaseIntervalTime();
        mIsOpenStableProbe = TBMsgStableProbeConfig.isOpenStableProbe();
        mIsUtdidFull = TBMsgStableProbeConfig.getUtdidFull().contains(TBMsgInitializer.getUtdid());
        mIsAppFilter = TBMsgStableProbeConfig.getAppkeyFilter().contains(TBMsgInitializer.getAppKey());
    }

    @Override
    public void onTriggerReport(final StableProbeMonitorInfo info) {
        // concatArray subscribes to each source only after the previous one completes, so reports
        // run in the order exception, SLS, TLog, DAI. Each source emits the same info once, so
        // onNext fires up to four times. An exception thrown inside one source's subscribe goes to
        // onError, and the later sources are not run.
        Observable.concatArray(reportExceptionObservable(info), reportSlsObservable(info), reportTlogObservable(info), reportDaiObservable(info))
                .subscribeOn(Schedulers.computation())
                .subscribe(new Observer<StableProbeMonitorInfo>() {
                    @Override
                    public void onSubscribe(Disposable disposable) {
                        // In RxJava 2, subscribeOn calls onSubscribe on the calling thread before
                        // the sources are subscribed on the computation scheduler. This gate
                        // therefore runs synchronously, and disposing here is how a report is
                        // dropped.
                        try {
                            StableProbeLog.link(TAG + "_onTriggerReport onSubscribe monitorCase: " + info.getMonitorCase());
                            StableProbeLog.link(TAG + "_onTriggerReport onSubscribe StableProbeMonitorInfo: ", info);

                            /**
                             * Get individual Important customers and application filters from configuration
                             * Filter by BlackListFilter
                             * SameCaseFilter
                             */
                            if (!mIsUtdidFull && (!mIsOpenStableProbe || !mIsAppFilter)) {
                                // Reached unless the utdid is in the full list, or the probe
                                // switch is on and the app key is in the filter list. For example,
                                // utdid not listed, switch on and app key not listed gives true &&
                                // (false || true), so the report is dropped.
                                disposable.dispose();
                                return;
                            }

                            String monitorCase = info.getMonitorCase();
                            // Stays 0 if reading the preference throws, so the interval check
                            // below then lets the report through.
                            long lastReportTime = 0;
                            try {
                                lastReportTime = TBMsgStableProbeSharedPreferences.getLongSharedPreference(monitorCase, 0);
                            } catch (Exception e) {
                                StableProbeLog.link(TAG + "_onTriggerReport onSubscribe Error: " + e.getMessage());
                            }
                            // The interval is added to a millisecond timestamp, so it counts in
                            // milliseconds. With an interval of 60000 and a last report at T, a
                            // trigger at T+30000 gives T+60000 > T+30000 and is dropped, while one
                            // at T+60000 passes.
                            long currentReportTime = mSameCaseIntervalTime + lastReportTime;

                            // Cases listed in mCaseFilter are dropped every time, whatever the
                            // timing.
                            if (mCaseFilter.contains(monitorCase) || currentReportTime > System.currentTimeMillis()) {
                                disposable.dispose();
                            } else {
                                // The timestamp is written only for a report that passes, so
                                // dropped triggers do not extend the quiet period.
                                TBMsgStableProbeSharedPreferences.addLongSharedPreference(monitorCase, System.currentTimeMillis());
                            }

                        } catch (Exception e) {
                            // Any exception thrown in the gate also disposes, so an error here
                            // suppresses the report rather than letting it through.
                            StableProbeLog.link(TAG + "_onTriggerReport onSubscribe Error: " + e.getMessage());
                            disposable.dispose();
                        }
                    }

                    // Called once for each sink that completes, with the same info each time; it
                    // only logs.
                    @Override
                    public void onNext(StableProbeMonitorInfo stableProbeMonitorInfo) {
                        StableProbeLog.link(TAG + "_onTriggerReport onNext");
                    }

                    // Only logs; nothing retries the failed sink or the ones skipped after it.
                    @Override
                    public void onError(Throwable throwable) {
                        StableProbeLog.link(TAG + "_onTriggerReport onError " + throwable.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        StableProbeLog.link(TAG + "_onTriggerReport onComplete");
                    }
                });
    }

    /**
     * Exception Report
     *
     * @param info StableProbeMonitorInfo
     */
    private Observable<StableProbeMonitorInfo> reportExceptionObservable(final StableProbeMonitorInfo info) {
        return Observable.create(new ObservableOnSubscribe<StableProbeMonitorInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeMonitorInfo> emitter) throws Exception {
                // Runs on the computation thread when concatArray subscribes to this source, which
                // is first of the four.
                StableProbeLog.link(TAG + "_reportExceptionObservable subscribe");
                MsgRTExceptionInfo exception = new MsgRTExceptionInfo();
                Map extParams = new HashMap<String, String>();
                extParams.put("params", JSONObject.toJSONString(info));
                exception.setmExtParams(extParams);
                // The trace id is the monitor case built with "_" as its argument, while the SLS
                // and DAI steps pass the error code instead.
                exception.setTraceId(info.getMonitorCase("_"));
                exception.setmErrCode(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR);
                StableProbeLog.link(TAG + "_reportExceptionObservable exception : " + JSONObject.toJSONString(exception));
                // The handler is fetched from ConfigManager on first use and kept in the field;
                // this fetch happens even when the exception switch is off.
                if (mExceptionReport == null) {
                    mExceptionReport = ConfigManager.getInstance().getRTExceptionHandler();
                }
                // Sending needs both the switch and a non-null handler. When either is missing the
                // step still emits and completes, so the later sinks still run.
                if (mIsOpenException && mExceptionReport != null) {
                    mExceptionReport.onRTException(exception);
                }
                emitter.onNext(info);
                emitter.onComplete();
            }
        });
    }

    /**
     * SLS Report
     *
     * @param info StableProbeMonitorInfo
     */
    private Observable<StableProbeMonitorInfo> reportSlsObservable(final StableProbeMonitorInfo info) {
        return Observable.create(new ObservableOnSubscribe<StableProbeMonitorInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeMonitorInfo> emitter) throws Exception {
                StableProbeLog.link(TAG + "_reportSlsObservable subscribe");
                String monitorPoint = info.getMonitorCase();
                String monitorArg = info.getMonitorCase(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR.getErrorCode());
                // putAll copies the entries into a new map, so the extInfo given to the builder is
                // not info.params itself.
                Map errorMsg = new HashMap();
                errorMsg.putAll(info.params);
                // The module name is fixed and the point comes from the root node's rPoint. The
                // monitor case is used twice: plain as the point, and with the error code as the
                // argument.
                MonitorErrorParam param = new MonitorErrorParam.Builder("TBMsgStableProbe", info.getRootNode().rPoint
                    , monitorPoint, monitorArg).extInfo(errorMsg).build();
                StableProbeLog.link(TAG + "_reportSlsObservable sls : ", param);
                // Uses the same lazy lookup and the same field as the DAI step, so whichever step
                // runs first fills it for the other.
                if (mSlsReport == null) {
                    mSlsReport = ConfigManager.getInstance().getMonitorAdapter();
                }
                // Only this SLS call is gated by mIsOpenSLS.
                if (mIsOpenSLS && mSlsReport != null) {
                    mSlsReport.monitorError(param);
                }
                emitter.onNext(info);
                emitter.onComplete();
            }
        });
    }

    /**
     * TLog Report
     *
     * @param info StableProbeMonitorInfo
     */
    private Observable<StableProbeMonitorInfo> reportTlogObservable(final StableProbeMonitorInfo info) {
        return Observable.create(new ObservableOnSubscribe<StableProbeMonitorInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeMonitorInfo> emitter) throws Exception {
                StableProbeLog.link(TAG + "_reportTlogObservable subscribe");
                // When the TLog switch is on, the whole info is serialized to JSON and logged at
                // error level through MessageLog.
                if (mIsOpenTLog) {
                    MessageLog.e(TAG + "_reportTlogObservable", JSONObject.toJSONString(info));
                }

                emitter.onNext(info);
                emitter.onComplete();
            }
        });
    }

    /**
     * DAI Report
     *
     * @param info StableProbeMonitorInfo
     */
    private Observable<StableProbeMonitorInfo> reportDaiObservable(final StableProbeMonitorInfo info) {
        return Observable.create(new ObservableOnSubscribe<StableProbeMonitorInfo>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeMonitorInfo> emitter) throws Exception {
                StableProbeLog.link(TAG + "_reportDaiObservable subscribe");
                // Only DAI-typed infos build a DaiMonitorParam; other infos skip straight to
                // emitting.
                if (info instanceof StableProbeDAIMonitorInfo) {
                    String monitorPoint = info.getMonitorCase();
                    String monitorArg = info.getMonitorCase(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR.getErrorCode());
                    Map errorMsg = new HashMap();
                    errorMsg.putAll(info.params);
                    DaiMonitorParam param = new DaiMonitorParam.Builder("TBMsgStableProbe", info.getRootNode().rPoint
                        , monitorPoint, monitorArg).extInfo(errorMsg).build();
                    StableProbeLog.link(TAG + "_reportDaiObservable sls : ", param);
                    if (mSlsReport == null) {
                        mSlsReport = ConfigManager.getInstance().getMonitorAdapter();
                    }
                    // Unlike the SLS step, this call is not gated by mIsOpenSLS or any other
                    // switch, only by the adapter being present.
                    if (mSlsReport != null) {
                        mSlsReport.daiMonitor(param);
                    }
                }

                // Emits and completes for every info, whether or not anything was sent, so the
                // chain reaches onComplete when nothing throws.
                emitter.onNext(info);
                emitter.onComplete();
            }
        });
    }
}
