/*
 * Serializes outgoing tool messages onto one background HandlerThread. dispatchRequest posts a
 * task that turns an OperationRequest into JSON, sends it through the WebSocketWrapper client and
 * then recycles it, while dispatchRunnable posts arbitrary work to the same looper. The thread
 * starts in the constructor, so the dispatcher can be used as soon as it is built. The quit flag
 * is checked before every post, so no new work is queued once quit() has run.
 */
package com.alibaba.ariver.tools.core;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.connect.WebSocketWrapper;
import com.alibaba.ariver.tools.message.OperationRequest;

import java.util.concurrent.atomic.AtomicLong;

@Keep
public class RequestDispatcher {
    private static final String TAG = "RVTools_dispatcher";

    private HandlerThread mHandlerThread = new HandlerThread("RequestDispatcher");

    private Handler mHandler;

    private volatile boolean mIsQuit;

    public WebSocketWrapper mClient;

    /**
     * Holds the elapsed-realtime moment that the latest executed request was scheduled for. It is
     * zero before any send and after quit, and it is set even when the send itself then throws.
     */
    public AtomicLong mLastMsgSendTime;

    public RequestDispatcher(WebSocketWrapper client) {
        mHandlerThread.start();
        mClient = client;
        mHandler = new Handler(mHandlerThread.getLooper());
        mIsQuit = false;
        mLastMsgSendTime = new AtomicLong(0);
    }

    public void dispatchRequest(final OperationRequest request) {
        dispatchRequest(request, 0);
    }

    /**
     * Negative delays are clamped to zero. For example, a delay of 500 at elapsedRealtime 10000
     * posts the send 500 ms later and records 10500 when it runs. Once a send is attempted, the
     * request is recycled, so callers must not touch it after dispatch.
     */
    public void dispatchRequest(final OperationRequest request, long delay) {
        if (mIsQuit) {
            RVLogger.d(TAG, "dispatcher is quit");
            return;
        }
        if (request == null) {
            throw new NullPointerException("request is null");
        }
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            RVLogger.e(TAG, "HandlerThread was died");
            return;
        }
        if (delay < 0) {
            delay = 0;
        }
        final long lastMsgSendTime = SystemClock.elapsedRealtime() + delay;
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // The connection is checked again on the handler thread because it may have closed
                // during the delay. In that case nothing is recorded and the request is not
                // recycled.
                if (mClient == null || !mClient.isConnectionOpened()) {
                    RVLogger.d("client is null or connection is closed");
                    return;
                }
                mLastMsgSendTime.set(lastMsgSendTime);
                try {
                    mClient.sendMessage(request.toJSONString());
                } catch (Throwable t) {
                    RVLogger.e(TAG, "send message error", t);
                } finally {
                    request.recycle();
                }
            }
        }, delay);
    }

    public boolean isQuit() {
        return mIsQuit;
    }

    public long getLastMsgSendTime() {
        return mLastMsgSendTime.get();
    }

    /**
     * dispatch runnable task
     */
    public void dispatchRunnable(Runnable runnable, long delay) {
        if (mIsQuit) {
            RVLogger.d(TAG, "dispatcher is quit");
            return;
        }
        if (runnable == null) {
            throw new NullPointerException("runnable is null");
        }
        if (mHandlerThread == null || !mHandlerThread.isAlive()) {
            RVLogger.e(TAG, "HandlerThread was died");
            return;
        }
        // Unlike dispatchRequest, the delay is passed through unchanged.
        mHandler.postDelayed(runnable, delay);
    }

    public void dispatchRunnable(Runnable runnable) {
        dispatchRunnable(runnable, 0);
    }


    /**
     * remove runnable
     */
    public void removeRunnable(Runnable runnable) {
        // Only pending posts of this exact Runnable instance are removed, so requests queued by
        // dispatchRequest, which wrap themselves in internal runnables, cannot be cancelled here.
        if (runnable == null)  return;
        mHandler.removeCallbacks(runnable);
    }

    public void quit() {
        // The send time is reset and the flag is set before the looper stops, so later dispatch
        // calls return early instead of posting to a stopped thread. Messages still queued are
        // dropped by HandlerThread.quit.
        mLastMsgSendTime.set(0);
        mIsQuit = true;
        mHandlerThread.quit();
        mHandlerThread.quit();
    }

    public boolean canDispatchRequest() {
        // Requires both an open connection and a dispatcher that has not quit.
        if (mClient == null || !mClient.isConnectionOpened() || isQuit()) {
            return false;
        }
        return true;
    }
}
