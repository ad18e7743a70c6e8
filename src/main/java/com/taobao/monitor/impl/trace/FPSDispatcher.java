package com.taobao.monitor.impl.trace;

/**
 * Tells its listeners the frame rate and the jank count of each sampled second.
 */
public class FPSDispatcher extends AbsDispatcher<FPSDispatcher.FPSListener> {

    public void fps(int fps) {
        for (FPSListener listener : listeners) {
            listener.fps(fps);
        }
    }

    public void jank(int jankCount) {
        for (FPSListener listener : listeners) {
            listener.jank(jankCount);
        }
    }

    public interface FPSListener {
        void fps(int fps);

        void jank(int jankCount);
    }
}
