/*
 * Turns bubbling events into trace points and feeds them into an Rx pipeline, while every event
 * still goes on to the base processor. The per-tag config decides which events are traced and
 * marks their ext through MonitorExtHelper. event2Point then builds the point, which is stamped
 * with the current trace id, page-view id, tag and the previous point's name, wrapped with a
 * context map in a TracePackage and pushed into mPipe. The constructor builds the stages that
 * these packages flow through. Trace and page-view ids are kept in fields, so they carry over to
 * later events until a new one arrives.
 */
package com.taobao.message.container.common.event.processor;

import android.text.TextUtils;

import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.EventConstants;
import com.taobao.message.container.common.event.EventProcessor;
import com.taobao.message.container.common.event.processor.monitor.MonitorConfigHelper;
import com.taobao.message.container.common.event.processor.monitor.MonitorExtHelper;
import com.taobao.message.container.common.event.processor.monitor.TracePackage;
import com.taobao.message.container.common.event.processor.monitor.TracePoint;
import com.taobao.message.container.common.event.processor.monitor.feature.DelayFeature;
import com.taobao.message.container.common.event.processor.monitor.feature.IntervalFeature;
import com.taobao.message.container.common.event.processor.monitor.feature.LocalWriteFeature;
import com.taobao.message.container.common.util.MDCUtil;
import com.taobao.message.kit.util.CollectionUtil;
import com.taobao.message.kit.util.MessageLog;

import io.reactivex.Observable;
import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

import java.util.HashMap;
import java.util.Map;

/**
 * 1. 事件处理
 * 2. 持久化，间隔写入处理
 */

public class MonitorProcessor extends  EventProcessor{
    /**
     * Sticky trace id: taken from any traced event whose ext holds TRACE_ID and applied to every
     * later point until it is replaced.
     */
    private String mTraceId;
    private String mTraceTag;
    /**
     * Set inside the pipeline before the IntervalFeature filter, so it names the last package that
     * entered the stream even if that package was filtered out afterwards.
     */
    private TracePoint mLastPoint;
    private OpenContext mOpenContext;
    /**
     * Null when no config exists for the tag; every non-frame event is then traced with no extra
     * marks.
     */
    private MonitorConfigHelper.MonitorConfig mConfig;
    private Pipe<TracePackage> mPipe = new Pipe<>();
    private String mCurrentPvId;
    public MonitorProcessor(OpenContext openContext,String tag) {
        this(openContext,tag,null);
    }

    /**
     * The optional transformer is composed last, after the built-in stages, so it only sees
     * packages that passed the interval filter and the delay step.
     */
    public MonitorProcessor(OpenContext openContext,String tag,ObservableTransformer<TracePackage,TracePackage> observableTransformer){
        mTraceTag = tag;
        mOpenContext = openContext;
        mConfig = MonitorConfigHelper.getMonitorConfig(mTraceTag);
        Observable<TracePackage> temp = mPipe
                .getObservable()
                .subscribeOn(Schedulers.computation())
                .doOnNext(tracePoint -> mLastPoint = tracePoint.getPoint())
                .filter(new IntervalFeature())
                .flatMap(new DelayFeature());
        // Local writing is added only when the config names a writeType; writeValue is passed
        // along as it is.
        if (mConfig != null && !TextUtils.isEmpty(mConfig.writeType)){
            temp = temp.doOnNext(new LocalWriteFeature(mConfig.writeType,mConfig.writeValue));
        }
        if (observableTransformer != null){
            temp = temp.compose(observableTransformer);
        }
        // The empty onNext only keeps the chain subscribed. Errors are logged, and after an error
        // this subscription receives nothing more.
        temp.subscribe(tracePackage -> {
        },throwable -> MessageLog.e("MonitorProcessor",throwable.toString()));
    }

    @Override
    public boolean intercept(BubbleEvent<?> event) {
        // The marks below are written to the event returned here, and that same object is what
        // gets passed to super.
        BubbleEvent<?> eventClone = MDCUtil.simpleCopyBubbleEvent(event);
        // Frame events are passed on without being traced.
        if (EventConstants.isFrameEvent(eventClone)){
            return super.intercept(eventClone);
        }
        // In whitelist mode only events named in points are traced; with whitelist on and no
        // points map, nothing is traced.
        if (mConfig != null && mConfig.whitelist && (mConfig.points == null || !mConfig.points.keySet().contains(eventClone.name))){
            return super.intercept(eventClone);
        }
        // Config ext is kept here and set on the point only after the point is built.
        Map<String, String> ext = null;
        if (mConfig != null && mConfig.points != null){
            if (mConfig.points.containsKey(eventClone.name)){
                MonitorConfigHelper.TracePointConfig config = mConfig.points.get(eventClone.name);
                if (config != null){
                    if (config.start){
                        MonitorExtHelper.asStart(eventClone);
                    }
                    if (config.end){
                        MonitorExtHelper.asEnd(eventClone);
                    }
                    if (config.pvStart){
                        MonitorExtHelper.asPvStart(eventClone);
                    }
                    if (config.pvEnd){
                        MonitorExtHelper.asPvEnd(eventClone);
                    }
                    if (config.ignore){
                        MonitorExtHelper.asIgnore(eventClone);
                    }
                    // Zero counts as not configured, so no INTERVAL or DELAY key is written, and
                    // the tag map below gets null for it unless the event already carried one.
                    if (config.interval != 0){
                        MonitorExtHelper.setInterval(eventClone,config.interval);
                    }
                    if (config.delay != 0){
                        MonitorExtHelper.setDelay(eventClone,config.delay);
                    }
                    if (config.ext != null){
                        ext = config.ext;
                    }
                    if (!CollectionUtil.isEmpty(config.env)){
                        MonitorExtHelper.withEnvParams(eventClone,config.env);
                    }
                    if (!CollectionUtil.isEmpty(config.ss)){
                        MonitorExtHelper.withSnapshots(eventClone,config.ss);
                    }
                }
            }
        }
        // Null when the event is unnamed, is marked ignore, or the context is null; nothing is
        // sent then, but the event still reaches super.
        TracePoint tracePoint = MonitorExtHelper.event2Point(eventClone, mOpenContext);
        if (tracePoint != null) {
            // Read after event2Point, so a start event's new id also applies to its own point.
            if (eventClone.ext.containsKey(MonitorExtHelper.TRACE_ID)) {
                mTraceId = (String) eventClone.ext.get(MonitorExtHelper.TRACE_ID);
            }
            if (eventClone.ext.containsKey(MonitorExtHelper.PV_ID)){
                mCurrentPvId = (String) eventClone.ext.get(MonitorExtHelper.PV_ID);
            }
            if (!TextUtils.isEmpty(mTraceId)) {
                tracePoint.setId(mTraceId);
            }
            // When this processor has a tag, it overrides any traceTag that the event's ext
            // supplied in event2Point.
            if (!TextUtils.isEmpty(mTraceTag)) {
                tracePoint.setTag(mTraceTag);
            }
            if (!TextUtils.isEmpty(mCurrentPvId)) {
                tracePoint.setPvId(mCurrentPvId);
            }
            // ln holds the name of the previously piped point; for example, a point send that
            // arrives after open gets ln open.
            if (mLastPoint != null) {
                tracePoint.setLn(mLastPoint.getN());
            }
            if (ext != null){
                tracePoint.setExt(ext);
            }
            // Context map that travels with the point: the interval and delay from ext (null if
            // absent), plus this processor's tag and its current trace id.
            Map<String, Object> tag = new HashMap<>();
            tag.put(MonitorExtHelper.INTERVAL,eventClone.ext.get(MonitorExtHelper.INTERVAL));
            tag.put(MonitorExtHelper.DELAY,eventClone.ext.get(MonitorExtHelper.DELAY));
            tag.put(MonitorExtHelper.TRACE_TAG,mTraceTag);
            tag.put(MonitorExtHelper.TRACE_ID,mTraceId);
            mPipe.onNext(TracePackage.obtain(tracePoint,tag));
        }
        return super.intercept(eventClone);
    }



}
