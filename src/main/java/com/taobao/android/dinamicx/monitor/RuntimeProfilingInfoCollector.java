/*
 * Fans out profiling events, both performance timings and errors, to a set of listener callbacks
 * held by one shared instance. Callers register listeners with addCollector and then report events
 * through the two collect methods. Each collect method walks the current set and calls the
 * matching callback on every listener. removeAllCollectors drops the whole set, and reports are
 * then ignored until a listener is added again.
 */
package com.taobao.android.dinamicx.monitor;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.android.dinamicx.DXError;
import com.taobao.android.dinamicx.template.download.DXTemplateItem;

import java.util.concurrent.CopyOnWriteArraySet;
import java.util.Set;

/**
 * Profiling 数据采集器
 */

public class RuntimeProfilingInfoCollector {
    /**
     * Created on the first add and set back to null by removeAllCollectors; null means there are
     * no listeners, and both dispatch methods return early on it. The copy-on-write set lets
     * dispatch iterate over a snapshot while listeners are added or removed.
     */
    private Set<ICollector> mCollectors;

    private static RuntimeProfilingInfoCollector sInstance;

    /**
     * Private, so instances come only from getInstance.
     */
    private RuntimeProfilingInfoCollector() {
    }

    @NonNull
    public static RuntimeProfilingInfoCollector getInstance() {
        if (sInstance == null) {
            synchronized (RuntimeProfilingInfoCollector.class) {
                // The second check inside the lock stops two threads that both saw null from each
                // creating an instance.
                if (sInstance == null) {
                    sInstance = new RuntimeProfilingInfoCollector();
                }
            }
        }
        return sInstance;
    }

    //============================================数据collector操作============================================
    public void addCollector(@Nullable ICollector collector) {
        if (collector == null) {
            return;
        }
        if (mCollectors == null) {
            mCollectors = new CopyOnWriteArraySet<>();
        }
        // The set keeps one entry per equal collector, so adding the same one twice still calls
        // it once per event.
        mCollectors.add(collector);
    }

    public boolean removeCollector(@Nullable ICollector collector) {
        if (collector != null && mCollectors != null) {
            // True only if an equal listener was present and got removed.
            return mCollectors.remove(collector);
        }
        return false;
    }

    public void removeAllCollectors() {
        // Replacing the reference, rather than clearing the set, lets a dispatch already looping
        // over the old set finish with it.
        mCollectors = null;
    }
    //==========================================================================================================

    //============================================Collector分发============================================
    public void collectPerformanceInfo(int eventType, String endType, String stage, String code, DXTemplateItem templateInfo, double value) {
        // The field is read once into a local so that a removeAllCollectors call between the null
        // check and the loop cannot make the loop hit null.
        Set<ICollector> collectors = this.mCollectors;
        if (collectors == null) {
            return;
        }
        for (ICollector collector : collectors) {
            // Anything a listener throws is discarded, so the remaining listeners still get the
            // event and the reporter never sees the failure.
            try {
                collector.onCollectPerformanceInfo(eventType, endType, stage, code, templateInfo, value);
            } catch (Throwable e) {
                // do nothing
            }
        }
    }

    public void collectErrorInfo(@NonNull DXError dxError, boolean bizError) {
        // Same single read as in collectPerformanceInfo.
        Set<ICollector> collectors = this.mCollectors;
        if (collectors == null) {
            return;
        }
        for (ICollector collector : collectors) {
            try {
                collector.onCollectErrorInfo(dxError, bizError);
            } catch (Throwable e) {
                // do nothing
            }
        }
    }
    //==========================================================================================================

    public interface ICollector {
        /**
         * 性能时长数据回调
         *
         * @param eventType    事件类型
         * @param endType      上报类型
         * @param stage        当前阶段
         * @param code         当前code
         * @param templateInfo 模板信息
         * @param value        时长
         */
        void onCollectPerformanceInfo(int eventType, String endType, String stage, String code, DXTemplateItem templateInfo, double value);

        /**
         * 性能错误数据回调
         *
         * @param dxError      错误数据
         *
         * @param isBizReport   是否为业务上报
         */
        void onCollectErrorInfo(DXError dxError, boolean isBizReport);
    }
}
