/*
 * Serves the binder RemoteNetwork interface over SPDY. asyncSend submits a job to the default
 * thread pool: the job builds a RequestConfig from the request and starts a StatisticsMonitorImp
 * wired to a collecting listener. It then opens the session through AEngine and blocks its pool
 * thread until the request finishes or is degraded. The collector gathers the headers and body
 * into a NetworkResponse and passes each event on to the caller's listener, if there is one.
 * syncSend is asyncSend with no listener and a bounded wait.
 */
package anetwork.channel.anet;

import android.content.Context;

import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.FutureParcelable;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableObject;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.entity.RequestConfig;
import anetwork.channel.http.ThreadPoolExecutorFactory;
import anetwork.channel.statist.StatisticsMonitorImp;

import android.os.RemoteException;

import java.io.ByteArrayOutputStream;
import java.net.URL;
import java.util.concurrent.Callable;
import java.util.concurrent.CountDownLatch;

import mtopsdk.common.util.TBSdkLog;

/**
 * 网络服务的 SPDY 通道：在 AEngine 的会话上发出请求，事件经统计监听转给调用方的监听；会话失败时由监听决定是否降级。
 */
public class ANetworkDelegate extends RemoteNetwork.Stub {

    private static final String TAG = "ANet.ANetworkDelegate";

    /**
     * Bounds only syncSend's wait for the future, in milliseconds.
     */
    private static final long TIMEOUT_MILLIS = 20000;

    /**
     * The context is not kept; the delegate holds no state, so one instance can serve many
     * requests.
     */
    public ANetworkDelegate(Context context) {
    }

    @Override
    public NetworkResponse syncSend(ParcelableRequest request) {
        // With no caller listener, onDegrade answers false, so only onFinished ends the job's
        // wait.
        ParcelableFuture future = asyncSend(request, null);
        try {
            return future.get(TIMEOUT_MILLIS);
        } catch (RemoteException e) {
            // A binder failure while waiting is reported as status -1 instead of being thrown.
            return new NetworkResponse(-1);
        }
    }

    @Override
    public ParcelableFuture asyncSend(final ParcelableRequest request, final ParcelableNetworkListener listener) {
        return new FutureParcelable(ThreadPoolExecutorFactory.getDefaulThreadPoolExecutor().submit(new Callable<NetworkResponse>() {
            @Override
            public NetworkResponse call() throws Exception {
                // Starts at -1 and keeps it unless onFinished stores the real code; after a
                // degrade it is returned still at -1 with no body.
                final NetworkResponse response = new NetworkResponse(-1);
                final ByteArrayOutputStream body = new ByteArrayOutputStream();
                // Counted down by onFinished or by an accepted degrade; call() waits on it so the
                // future's value is a filled response.
                final CountDownLatch done = new CountDownLatch(1);
                ParcelableNetworkListener collector = new ParcelableNetworkListener.Stub() {
                    @Override
                    public void onDataReceived(DefaultProgressEvent progress, ParcelableObject context) throws RemoteException {
                        // Only the first getSize bytes of each chunk are appended; the chunk then
                        // goes on to the caller's listener.
                        if (progress.getBytedata() != null) {
                            body.write(progress.getBytedata(), 0, progress.getSize());
                        }
                        if (listener != null) {
                            listener.onDataReceived(progress, context);
                        }
                    }

                    @Override
                    public void onFinished(DefaultFinishEvent finishEvent, ParcelableObject context) throws RemoteException {
                        // Status, description and body are stored before countDown so call() never
                        // returns a half-filled response; the caller's listener is told after the
                        // waiting thread is released.
                        response.setStatusCode(finishEvent.getHttpCode());
                        response.setDesc(finishEvent.getDesc());
                        response.setBytedata(body.toByteArray());
                        done.countDown();
                        if (listener != null) {
                            listener.onFinished(finishEvent, context);
                        }
                    }

                    @Override
                    public boolean onResponseCode(int resultCode, ParcelableHeader header, ParcelableObject context) throws RemoteException {
                        // Headers are kept even without a caller listener, in which case the
                        // answer is false.
                        response.setConnHeadFields(header.getHeader());
                        return listener != null && listener.onResponseCode(resultCode, header, context);
                    }

                    @Override
                    public byte getListenerState() throws RemoteException {
                        // Reports the caller listener's flags, or 0 when there is none.
                        return listener == null ? 0 : listener.getListenerState();
                    }

                    @Override
                    public boolean onDegrade() throws RemoteException {
                        // Only a caller that accepts the degrade releases the wait; the response
                        // then keeps status -1 and an empty body.
                        boolean degraded = listener != null && listener.onDegrade();
                        if (degraded) {
                            done.countDown();
                        }
                        return degraded;
                    }
                };
                // Fixed to SPDY 3, the version AEngine's agent is created with.
                RequestConfig config = new RequestConfig(request.getRequest(), RequestConfig.PROTOCOL_SPDY_3);
                config.setOrigUrl(new URL(request.getURI()));
                config.setSslMode(request.getParcelableSslCallback().getSslMode());
                // The collector reaches the session only through this monitor and the AsyncResult;
                // onStarted runs before the session is opened.
                StatisticsMonitorImp monitor = new StatisticsMonitorImp(null, null, collector, config);
                monitor.onStarted();
                AEngine.sendSocket(config, new AsyncResult(config, monitor));
                // AEngine.sendSocket returns once the session is requested, so this wait is what
                // keeps the job running until the request ends.
                done.await();
                TBSdkLog.d(TAG, "spdy request done: " + response.getStatusCode());
                return response;
            }
        }));
    }
}
