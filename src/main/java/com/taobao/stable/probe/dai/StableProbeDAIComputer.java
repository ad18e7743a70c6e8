/*
 * Sends one probe input down four reporting paths chained with RxJava. input builds a DAI model
 * run, a monitor-adapter report, a runtime-exception report and a log line as separate
 * Observables, runs them one after another on the computation scheduler, and tells the optional
 * observer once the chain ends. The three static flags are read from TBMsgStableProbeConfig once,
 * when the class initialises. Each path checks its own gate, yet each emits the input and
 * completes whether or not it reported, so a disabled path never stops the ones after it.
 */
package com.taobao.stable.probe.dai;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.model.exception.MsgErrorCode;
import com.taobao.message.kit.model.exception.MsgRTExceptionInfo;
import com.taobao.message.kit.provider.DaiMonitorParam;
import com.taobao.message.kit.provider.IRTExceptionHandler;
import com.taobao.message.kit.provider.MonitorProvider;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.stable.probe.core.TBMsgStableProbeConfig;
import com.taobao.stable.probe.init.TBMsgInitializer;
import com.taobao.stable.probe.proxy.monitor.StableProbeDAIMonitorInfo;
import com.taobao.stable.probe.sdk.log.StableProbeLog;
import com.taobao.stable.probe.sdk.monitor.observer.StableProbeDAIObsever;
import com.taobao.stable.probe.service.TBMsgService;
import com.tmall.android.dai.DAI;
import com.tmall.android.dai.DAICallback;
import com.tmall.android.dai.DAIError;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Keep
public class StableProbeDAIComputer {

    private static final String CCP_IM_PATH_DETECT_MODEL_WORKER = "ccp_im_path_detect_model_worker";
    /**
     * Read at class initialisation, so config changes made later in the process do not reach these
     * flags.
     */
    public static final boolean isOpenDAI = TBMsgStableProbeConfig.isOpenDAI();
    public static final boolean isMonitorDAI = TBMsgStableProbeConfig.isMonitorDAI();
    public static final boolean isOpenDAILearningModel = TBMsgStableProbeConfig.isOpenDAILearningModel();
    private static final String TAG = StableProbeDAIComputer.class.getSimpleName();

    public static void input(StableProbeDAIInput daiInput, StableProbeDAIObsever daiObserver) {
        Observable<StableProbeDAIInput> daiOb = reportDAIObservable(daiInput);
        Observable<StableProbeDAIInput> exceptionOb = reportExceptionObservable(daiInput);
        Observable<StableProbeDAIInput> slsOb = reportSlsObservable(daiInput);
        Observable<StableProbeDAIInput> tlogOb = reportTlogObservable(daiInput);
        // concatArray subscribes to each source only after the previous one completes, giving the
        // order DAI, SLS, exception, tlog; subscribeOn moves the whole chain off the caller's
        // thread.
        Observable.concatArray(daiOb, slsOb, exceptionOb, tlogOb).subscribeOn(Schedulers.computation()).subscribe(new Observer<StableProbeDAIInput>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(StableProbeDAIInput daiInput) {
                StableProbeLog.link("StableProbeDAIComputer_onTriggerReport onNext");
            }

            @Override
            public void onError(Throwable e) {
                StableProbeLog.link("StableProbeDAIComputer_onTriggerReport onError " + e.getMessage());
                if (daiObserver != null) {
                    daiObserver.onComplete();
                }
            }

            @Override
            public void onComplete() {
                StableProbeLog.link("StableProbeDAIComputer_onTriggerReport onComplete");
                if (daiObserver != null) {
                    daiObserver.onComplete();
                }
            }
        });
    }

    private static Observable<StableProbeDAIInput> reportDAIObservable(final StableProbeDAIInput daiInput) {
        return Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {
                // The emitter does not wait for the DAICallback, so a report triggered by the
                // model may arrive after the rest of the chain has finished.
                if (isOpenDAI && isMonitorDAI && DAI.getRegisteredModel(CCP_IM_PATH_DETECT_MODEL_WORKER) != null) {
                    // Copies the four input fields into the map handed to the model.
                    Map<String, Object> monitorMap = new HashMap<>();
                    monitorMap.put("traceid", daiInput.traceid);
                    monitorMap.put("type", daiInput.type);
                    monitorMap.put("patch", daiInput.patch);
                    monitorMap.put("ext", daiInput.ext);
                    DAI.runCompute(CCP_IM_PATH_DETECT_MODEL_WORKER, monitorMap, new DAICallback() {
                        @Override
                        public void onSuccess(Object... objects) {
                            MessageLog.e(TAG, "onSuccess : " + JSONObject.toJSONString(objects));
                            if (objects == null || objects.length <= 0 || TextUtils.isEmpty(JSONObject.toJSONString(objects))) {
                                return;
                            }
                            // The varargs result is serialised to JSON and parsed back as a list
                            // of maps; only the first element's "output" entry is used, parsed in
                            // turn as StableProbeDAIOutput.
                            List<HashMap> output = JSONArray.parseArray(JSONObject.toJSONString(objects), HashMap.class);
                            if (output == null || output.size() <= 0) {
                                return;
                            }
                            HashMap hashMap = output.get(0);
                            Object outputValue = hashMap.get("output");
                            if (outputValue == null) {
                                return;
                            }
                            StableProbeDAIOutput daiOutput = JSONObject.parseObject(String.valueOf(outputValue), StableProbeDAIOutput.class);
                            // Only an output whose upload flag is true becomes a monitor info for
                            // TBMsgService; each earlier missing piece returns silently.
                            if (daiOutput != null && daiOutput.upload) {
                                StableProbeDAIMonitorInfo daiMonitorInfo = new StableProbeDAIMonitorInfo(daiInput, daiOutput);
                                TBMsgService.getInstance().onTriggerReport(daiMonitorInfo);
                            }
                        }

                        @Override
                        public void onError(DAIError daiError) {
                            // Model errors are only logged and do not affect the Rx chain.
                            MessageLog.e(TAG, "onError : " + daiError.toString());
                        }
                    });
                }
                // Emitting even when the gate is closed keeps concatArray moving to the next
                // source.
                emitter.onNext(daiInput);
                emitter.onComplete();
            }
        });
    }

    private static Observable<StableProbeDAIInput> reportExceptionObservable(final StableProbeDAIInput daiInput) {
        return Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {
                // only report for logged-in users sampled by user id
                if (!isOpenDAI || !isOpenDAILearningModel || TBMsgInitializer.getUserID() <= 0 || !(TBMsgInitializer.getUserID() % 100 < TBMsgStableProbeConfig.getDAISampling())) {
                } else {
                    // Reached only with both flags on, a positive user id, and that id's remainder
                    // modulo 100 below the sampling value: with sampling 10, user 1234507
                    // (remainder 7) reports and user 1234515 (remainder 15) does not.
                    MsgRTExceptionInfo exceptionInfo = new MsgRTExceptionInfo();
                    Map<String, String> extParams = new HashMap<>();
                    extParams.put("input", JSONObject.toJSONString(daiInput));
                    exceptionInfo.setmExtParams(extParams);
                    // The trace id is the fixed value 21001, not the input's traceid; the
                    // serialised input travels in extParams.
                    exceptionInfo.setTraceId(String.valueOf(21001));
                    exceptionInfo.setmErrCode(MsgErrorCode.MSG_ERR_MONITOR_TERMINATOR);
                    IRTExceptionHandler rtExceptionHandler = ConfigManager.getInstance().getRTExceptionHandler();
                    // The exception handler is optional and is skipped when none is configured.
                    if (rtExceptionHandler != null) {
                        rtExceptionHandler.onRTException(exceptionInfo);
                    }
                    StableProbeLog.link("StableProbeDAIComputer_reportExceptionObservable exception : ", exceptionInfo);
                }
                emitter.onNext(daiInput);
                emitter.onComplete();
            }
        });
    }

    private static Observable<StableProbeDAIInput> reportSlsObservable(final StableProbeDAIInput daiInput) {
        return Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {
                // only report for logged-in users sampled by user id
                if (!isOpenDAI || !isOpenDAILearningModel || TBMsgInitializer.getUserID() <= 0 || !(TBMsgInitializer.getUserID() % 100 < TBMsgStableProbeConfig.getDAISampling())) {
                } else {
                    // Same gate as the exception path; the tag is joined with the input type to
                    // form the module, so type "send" gives module "21001_send".
                    String tag = String.valueOf(21001);
                    String module = tag + "_" + daiInput.type;
                    // The double-brace initializer builds an anonymous HashMap subclass holding
                    // the input object itself, not its JSON form.
                    DaiMonitorParam monitorParam = new DaiMonitorParam.Builder("TBMsgStableProbe", daiInput.type, tag, module).extInfo(new HashMap<String, Object>() {{
                        this.put("input", daiInput);
                    }}).build();

                    MonitorProvider daiMonitorAdapter = ConfigManager.getInstance().getMonitorAdapter();
                    // Skipped without error when no monitor adapter is registered.
                    if (daiMonitorAdapter != null) {
                        daiMonitorAdapter.daiMonitor(monitorParam);
                    }
                    StableProbeLog.link("StableProbeDAIComputer_reportSlsObservable sls : ", monitorParam);
                }
                emitter.onNext(daiInput);
                emitter.onComplete();
            }
        });
    }

    private static Observable<StableProbeDAIInput> reportTlogObservable(final StableProbeDAIInput daiInput) {
        return Observable.create(new ObservableOnSubscribe<StableProbeDAIInput>() {
            @Override
            public void subscribe(ObservableEmitter<StableProbeDAIInput> emitter) throws Exception {
                // Unlike the other two reporting paths this one has no user-id or sampling gate,
                // so every input is logged while both flags are on.
                if (isOpenDAI && isOpenDAILearningModel) {
                    MessageLog.e("StableProbeDAIComputer_reportTlogObservable", JSONObject.toJSONString(daiInput));
                    StableProbeLog.link("StableProbeDAIComputer_reportTlogObservable");
                }
                emitter.onNext(daiInput);
                emitter.onComplete();
            }
        });
    }
}
