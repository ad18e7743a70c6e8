/*
 * Opens SPDY sessions through one lazily created SpdyAgent shared by the process and reports the
 * outcome to a SessionCb. The Future form does its work synchronously on the calling thread,
 * passing the RequestConfig itself as the session's custom data and the AsyncResult as the
 * callback.
 */
package anetwork.channel.anet;

import anetwork.channel.entity.RequestConfig;

import java.util.concurrent.Callable;
import java.util.concurrent.Future;
import java.util.concurrent.FutureTask;

import org.android.spdy.SessionCb;
import org.android.spdy.SpdyAgent;
import org.android.spdy.SpdySessionKind;
import org.android.spdy.SpdyVersion;

/**
 * SPDY 引擎：为请求的主机打开会话并在会话上发出请求；会话的结果交给回调（AsyncResult 或会话回调）。
 */
public class AEngine {

    private static SpdyAgent agent;

    /**
     * synchronized so concurrent first calls create a single agent.
     */
    private static synchronized SpdyAgent getAgent() {
        if (agent == null) {
            agent = new SpdyAgent(SpdyVersion.SPDY3, SpdySessionKind.NONE_SESSION);
        }
        return agent;
    }

    /** 打开请求主机的会话，回调得知会话建立或失败 */
    public static void sendSocket(RequestConfig config, Object customData, SessionCb callback) {
        getAgent().createSession(config.getHost(), config.getPort(), customData, callback);
    }

    /** 在请求主机的会话上发出请求；返回的 Future 在会话请求发出后完成 */
    public static Future sendSocket(final RequestConfig config, final AsyncResult result) {
        FutureTask<Object> task = new FutureTask<Object>(new Callable<Object>() {
            @Override
            public Object call() {
                sendSocket(config, config, result);
                return null;
            }
        });
        // run() executes on the caller's thread, so the returned task is already done when
        // sendSocket returns; the session's outcome still comes through the callback.
        task.run();
        return task;
    }
}
