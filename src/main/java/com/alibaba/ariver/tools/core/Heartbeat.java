/*
 * Keeps the tools connection alive by sending a heartbeat request through the RequestDispatcher
 * whenever no message has gone out for a full interval. startHeartbeat queues this runnable after
 * one interval; each run checks the dispatcher, sends when the last send is too old or unknown,
 * and queues itself again. The loop stops when terminateHeartbeat removes the runnable or when run
 * finds the dispatcher unable to send.
 */
package com.alibaba.ariver.tools.core;

import android.os.SystemClock;

import androidx.annotation.Keep;

import com.alibaba.ariver.kernel.common.utils.RVLogger;
import com.alibaba.ariver.tools.message.MessageType;
import com.alibaba.ariver.tools.message.OperationRequest;
import com.alibaba.fastjson.JSONObject;

/**
 *
 * 维持 long connection
 */
@Keep
public class Heartbeat implements Runnable{
    private static final String LOG_TAG = "RVTools_Heartbeat";
    /**
     * 1 分钟
     */
    private static final long DEFAULT_HEARTBEAT_INTERVAL = 60*1000;
    private RequestDispatcher mDispatcher;
    /**
     * Milliseconds between heartbeats; setHeartbeatInterval replaces zero or negative values with
     * the one-minute default.
     */
    private long mHeartbeatInterval;

    public Heartbeat(RequestDispatcher dispatcher) {
        this.mDispatcher = dispatcher;
        this.mHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
    }

    public void setHeartbeatInterval(long heartbeatInterval) {
        if (heartbeatInterval <= 0) {
            this.mHeartbeatInterval = DEFAULT_HEARTBEAT_INTERVAL;
        }else {
            this.mHeartbeatInterval = heartbeatInterval;
        }
    }

    public void startHeartbeat() {
        // The first run happens one full interval after start, not right away.
        mDispatcher.dispatchRunnable(this, mHeartbeatInterval);
    }

    public void terminateHeartbeat() {
        mDispatcher.removeRunnable(this);
    }

    @Override
    public void run() {
        // Rescheduling happens only inside this branch, so once the dispatcher cannot send, the
        // loop stays stopped until startHeartbeat is called again.
        if (canDispatchRequest()) {
            long distance = calcDistance();

            RVLogger.d(LOG_TAG, "distance: " + distance);

            if (distance <= 0) {
                sendHeartbeatMessage();
            }

            // With a 60000 ms interval: last send 20000 ms ago gives distance 40000, no send, next
            // run in 40000; last send 70000 ms ago gives -10000, a send, next run in 50000.
            long nextInterval = distance > 0 ? distance : distance + mHeartbeatInterval;
            // Caps the delay at one interval.
            nextInterval = nextInterval > mHeartbeatInterval ? mHeartbeatInterval : nextInterval;
            mDispatcher.dispatchRunnable(this, nextInterval);

            return;
        }
        RVLogger.d(LOG_TAG, "canDispatchRequest=false");
    }

    private long calcDistance() {
        long lastSend = mDispatcher.getLastMsgSendTime();
        // No recorded send yet yields -1, which forces an immediate heartbeat and a next run after
        // interval minus 1 ms.
        if (lastSend <= 0) {
            return -1;
        }
        // Time left until the interval expires, measured on the elapsedRealtime clock: positive
        // means wait, zero or negative means overdue.
        return mHeartbeatInterval - (SystemClock.elapsedRealtime() - lastSend);
    }

    private void sendHeartbeatMessage() {
        OperationRequest request = OperationRequest.obtain(MessageType.HEARTBEAT, EMPTY_MESSAGE);
        RVLogger.d(LOG_TAG, "client send heartbeat: " + request.toJSONString());
        mDispatcher.dispatchRequest(request);
    }

    /**
     * A single shared empty body is reused for every heartbeat request.
     */
    private static final JSONObject EMPTY_MESSAGE = new JSONObject();

    private boolean canDispatchRequest() {
        return mDispatcher != null && mDispatcher.canDispatchRequest();
    }
}
