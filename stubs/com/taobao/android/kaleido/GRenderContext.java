/* Stand-in for the kaleido renderer's render context (outside rendering engine): a queue of tasks run on the GL thread
 * of the GRenderView it is bound to; no effects are drawn. */
package com.taobao.android.kaleido;

import java.util.LinkedList;

public class GRenderContext {
    private final LinkedList<Runnable> mQueue = new LinkedList<>();
    private GRenderView mView;
    volatile boolean mSurfaceCreated;

    void bind(GRenderView view) {
        mView = view;
    }

    public void runOnDraw(Runnable task) {
        synchronized (mQueue) {
            mQueue.add(task);
        }
    }

    public void requestRender() {
        if (mView != null) {
            mView.requestRender();
        }
    }

    void runPending() {
        while (true) {
            Runnable task;
            synchronized (mQueue) {
                task = mQueue.poll();
            }
            if (task == null) {
                return;
            }
            task.run();
        }
    }
}
