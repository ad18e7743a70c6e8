package com.alibaba.triver.triver_worker.v8worker;

import android.os.Handler;
import android.os.HandlerThread;

import com.alibaba.ariver.app.api.App;
import com.alibaba.ariver.engine.api.Worker;
import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.resource.api.models.PluginModel;

import java.util.List;

/**
 * A mini app's JS worker on the V8 engine: made for an app (with the user agent its scripts see
 * and the plugins they load), it initializes the engine on its own thread (or the handler given)
 * and tells the listener when that is done, and again when the page's JS bridge is ready.
 */
public class TRV8Worker implements Worker {
    private static final String TAG = "TRV8Worker";

    private final App mApp;
    private final String mUserAgent;
    private final List<PluginModel> mPlugins;
    private final V8WorkerInitListener mListener;
    private final HandlerThread mThread;
    private final Handler mWorkerHandler;
    private volatile boolean mEngineReady;
    private boolean mPreload;
    private String mWorkerId;
    private volatile boolean mRenderReady;

    public TRV8Worker(App app, String userAgent, List<PluginModel> plugins, Handler workerHandler,
                      V8WorkerInitListener listener) {
        mApp = app;
        mUserAgent = userAgent;
        mPlugins = plugins;
        mListener = listener;
        if (workerHandler != null) {
            mThread = null;
            mWorkerHandler = workerHandler;
        } else {
            mThread = new HandlerThread(TAG);
            mThread.start();
            mWorkerHandler = new Handler(mThread.getLooper());
        }
        mWorkerHandler.post(new Runnable() {
            @Override
            public void run() {
                mEngineReady = JSEngine.Initialize();
                RVLogger.d(TAG, "engine " + (mEngineReady ? "ready" : "not available") + " for " + mApp
                        + ", plugins " + (mPlugins != null ? mPlugins.size() : 0));
                if (mListener != null) {
                    mListener.onInitFinished(TRV8Worker.this);
                }
            }
        });
    }

    /** The page's JS bridge is ready in this worker. */
    public void AlipayJSBridgeReady() {
        if (mListener != null) {
            mListener.onJSBridgeReady(this);
        }
    }

    public void setPreload(boolean preload) {
        mPreload = preload;
    }

    /** Whether the worker was made ahead of its app (preload). */
    public boolean isPreload() {
        return mPreload;
    }

    public void setWorkerId(String workerId) {
        mWorkerId = workerId;
    }

    public String getWorkerId() {
        return mWorkerId;
    }

    /** The page's render is ready, so the app's page logic may start. */
    public void setRenderReady() {
        mRenderReady = true;
    }

    public boolean isRenderReady() {
        return mRenderReady;
    }

    @Override
    public Handler getWorkerHandler() {
        return mWorkerHandler;
    }

    @Override
    public void destroy() {
        if (mThread != null) {
            mThread.quitSafely();
        }
    }

    /** Told when the worker's engine is initialized and when its JS bridge is ready. */
    public interface V8WorkerInitListener {
        default void onInitFinished() {
        }

        default void onInitFinished(TRV8Worker worker) {
            onInitFinished();
        }

        default void onJSBridgeReady(TRV8Worker worker) {
        }
    }
}
