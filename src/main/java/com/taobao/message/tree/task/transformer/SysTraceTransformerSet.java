/*
 * Two pass-through transformers that open and close an Android systrace section around whatever
 * pipeline stages are composed between them. Begin calls Trace.beginSection with its name for each
 * item, and End calls Trace.endSection. Sections nest per thread, so every begin needs a matching
 * end on the same thread. Both act only on API 18 and above.
 */
package com.taobao.message.tree.task.transformer;

import android.os.Build;
import android.os.Trace;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.functions.Function;

public class SysTraceTransformerSet {
    /**
     * Single compile-time gate shared by both transformers, so tracing turns on or off for begin
     * and end together.
     */
    private static final boolean TRACE_SWITCH = true;

    public static class TraceBeginTransformer<T> implements ObservableTransformer<T, T> {

        /**
         * Label shown for the section in the trace; it is read each time an item passes.
         */
        public String mName;

        public TraceBeginTransformer(String name) {
            this.mName = name;
        }

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.map(new Function<T, T>() {
                @Override
                public T apply(T returnPack) throws Exception {
                    if (TRACE_SWITCH && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        Trace.beginSection(mName);
                    }
                    return returnPack;
                }
            });
        }
    }

    public static class TraceEndTransformer<T> implements ObservableTransformer<T, T> {

        @Override
        public ObservableSource<T> apply(Observable<T> upstream) {
            return upstream.map(new Function<T, T>() {
                @Override
                public T apply(T returnPack) throws Exception {
                    if (TRACE_SWITCH && Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
                        // Closes the most recently opened section on this thread, whatever its
                        // name, so the order of composition decides the pairing.
                        Trace.endSection();
                    }
                    return returnPack;
                }
            });
        }
    }

}
