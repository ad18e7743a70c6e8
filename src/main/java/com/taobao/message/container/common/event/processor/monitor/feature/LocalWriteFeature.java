/*
 * Collects the trace points of incoming packages and writes them to the info log in batches,
 * either every fixed number of milliseconds or every fixed number of points. The constructor picks
 * the mode and subscribes at once to the batch stream that getSource builds. accept then feeds
 * each point either into a shared list that a timer drains or into a Pipe that is buffered by
 * count. Each batch is logged as one line, tagged with the most recent traceTag seen, and stream
 * errors go to the error log.
 */
package com.taobao.message.container.common.event.processor.monitor.feature;

import android.text.TextUtils;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.custom.appfrm.Pipe;
import com.taobao.message.container.common.event.processor.monitor.TracePackage;
import com.taobao.message.container.common.event.processor.monitor.TracePoint;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;

import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * 本地写logger
 */
public class LocalWriteFeature implements Consumer<TracePackage> {

    /**
     * Receives points in COUNT mode; getSource buffers its observable into batches.
     */
    private Pipe<TracePoint> mPipe = new Pipe<>();
    /**
     * Holds points collected in TIME mode between timer ticks. Each tick removes the points it copied.
     */
    private List<TracePoint> mTempPoints = new ArrayList<>();

    @Retention(RetentionPolicy.SOURCE)
    public @interface LocalWriteType{
        String TIME = "time";
        String COUNT = "count";
    }
    /**
     * The mode is fixed at construction and accept switches on it, so it must be one of the two
     * LocalWriteType values for any point to be routed.
     */
    private String mType;
    /**
     * Holds the last traceTag found in any package's context; until one arrives,
     * "LocalWriteFeature" is used as the log tag.
     */
    private String mTraceTag;

    static transient public volatile IpChange $ipChange;

    /**
     * interval means milliseconds between batches in TIME mode and points per batch in COUNT mode.
     * Any other type, or an empty one, yields an empty source, so nothing is ever logged.
     */
    public LocalWriteFeature(@LocalWriteType String type,int interval){
        mType = type;
        getSource(type,interval).subscribe(new Consumer<List<TracePoint>>() {
                                               @Override
                                               public void accept(List<TracePoint> tracePoints) {
                                                   if (!( $ipChange instanceof IpChange)) {
                                                       // The batch is printed with Arrays.toString, so in
                                                       // TIME mode a tick with no new points still logs
                                                       // "[]".
                                                       MessageLog.i(TextUtils.isEmpty(mTraceTag)?"LocalWriteFeature":mTraceTag,Arrays.toString(tracePoints.toArray()));
                                                   } else {
                                                       $ipChange.ipc$dispatch("lambda$new$59.(Lcom/taobao/message/container/common/event/processor/monitor/feature/LocalWriteFeature;Ljava/util/List;)V",new Object[]{LocalWriteFeature.this, tracePoints});
                                                   }                                               }
                                           }, new Consumer<Throwable>() {
                                               @Override
                                               public void accept(Throwable throwable) {
                                                   if (!( $ipChange instanceof IpChange)) {
                                                       MessageLog.e("LocalWriteFeature",throwable.toString());
                                                   } else {
                                                       $ipChange.ipc$dispatch("lambda$new$60.(Ljava/lang/Throwable;)V",new Object[]{throwable});
                                                   }                                               }
                                           });
    }

    private Observable<List<TracePoint>> getSource(@LocalWriteType String type, int interval){
        if (!($ipChange instanceof IpChange)) {
            if (!TextUtils.isEmpty(type)){
                switch (type){
                    case LocalWriteType.TIME:
                        // Each tick copies the pending list, then doOnNext removes exactly that
                        // many points from the front. Points that accept adds between the two
                        // steps sit after the copied ones and survive to the next tick. For
                        // example, three pending points give a three-item batch and subList(0, 3)
                        // is cleared, keeping any fourth point added meanwhile.
                        return Observable.interval(interval, TimeUnit.MILLISECONDS)
                                .map(new Function<Long, List<TracePoint>>() {
                                    @Override
                                    public List<TracePoint> apply(Long aLong)  {
                                        if (!( $ipChange instanceof IpChange)) {
                                            // 拷贝一份, doOnNext 会在下游收到之前从 mTempPoints 移除已拷贝的点
                                            synchronized (mTempPoints) {
                                                return new ArrayList<>(mTempPoints);
                                            }
                                        } else {
                                            return (List<TracePoint>) $ipChange.ipc$dispatch("lambda$getSource$61.(Lcom/taobao/message/container/common/event/processor/monitor/feature/LocalWriteFeature;Ljava/lang/Long;)Ljava/util/List;",new Object[]{LocalWriteFeature.this, aLong});
                                        }                                    }
                                }).doOnNext(new Consumer<List<TracePoint>>() {
                                    @Override
                                    public void accept(List<TracePoint> tracePoints) {
                                        if (!( $ipChange instanceof IpChange)) {
                                            synchronized (mTempPoints) {
                                                mTempPoints.subList(0, tracePoints.size()).clear();
                                            }
                                        } else {
                                            $ipChange.ipc$dispatch("lambda$getSource$62.(Lcom/taobao/message/container/common/event/processor/monitor/feature/LocalWriteFeature;Ljava/util/List;)V",new Object[]{LocalWriteFeature.this, tracePoints});
                                        }                                    }
                                });
                    case LocalWriteType.COUNT:
                        // buffer(interval, interval) emits non-overlapping lists of interval
                        // points each; for example, interval 10 logs points 1 to 10, then 11 to
                        // 20. A partial list waits until more points arrive or the stream ends.
                        return mPipe.getObservable().buffer(interval,interval);
                }
            }
                // For an unknown or empty type, this empty stream completes at once for the
                // constructor's subscriber.
                return Observable.empty();
        } else {
            return (Observable<List<TracePoint>>) $ipChange.ipc$dispatch("getSource.(Ljava/lang/String;I)Lio/reactivex/Observable;",new Object[]{this, type, new Integer(interval)});
        }
    }

    @Override
    public void accept(TracePackage tp) throws Exception {
        IpChange change = $ipChange;
        // When $ipChange is set, the call is handed to it with the method signature and arguments,
        // and no point is recorded here.
        if (change != null) {
            change.ipc$dispatch("accept.(Lcom/taobao/message/container/common/event/processor/monitor/TracePackage;)V",new Object[]{this, tp});
            return;
        } else {
            if (tp.getContext().containsKey("traceTag")){
                mTraceTag = ValueUtil.getString(tp.getContext(),"traceTag");
            }
            switch (mType){
                case LocalWriteType.TIME:
                    // Appends under the same lock that the timer's copy and clear use, so an add
                    // cannot interleave with either step.
                    synchronized (mTempPoints) {
                        mTempPoints.add(tp.getPoint());
                    }
                    break;
                case LocalWriteType.COUNT:
                    mPipe.onNext(tp.getPoint());
                    break;
            }
        }
    }
}
