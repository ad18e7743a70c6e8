/*
 * Serves the remote network interface with HttpNetwork. syncSend converts the Response into a
 * NetworkResponse. asyncSend runs that same syncSend on the default pool, then replays the result
 * to the listener as an optional response code, at most one data event and a finish event. The
 * listener is called on the pool thread after the whole body is in memory.
 */
package anetwork.channel.http;

import android.content.Context;
import android.os.RemoteException;

import anetwork.channel.Response;
import anetwork.channel.aidl.DefaultFinishEvent;
import anetwork.channel.aidl.DefaultProgressEvent;
import anetwork.channel.aidl.FutureParcelable;
import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableHeader;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;

import java.util.concurrent.Callable;

import mtopsdk.common.util.TBSdkLog;

/**
 * 网络服务的 HTTP 通道：请求经 HttpNetwork 以 HTTP 发出；异步发送时依次告诉监听响应码、数据和结束事件。
 */
public class HttpNetworkDelegate extends RemoteNetwork.Stub {

    private static final String TAG = "ANet.HttpNetworkDelegate";

    private final HttpNetwork network;

    public HttpNetworkDelegate(Context context) {
        network = new HttpNetwork(context);
    }

    @Override
    public NetworkResponse syncSend(ParcelableRequest request) {
        Response response = network.syncSend(request.getRequest(), null);
        // A null response becomes status -1 with no other fields set.
        NetworkResponse result = new NetworkResponse(response == null ? -1 : response.getStatusCode());
        if (response != null) {
            result.setDesc(response.getDesc());
            result.setBytedata(response.getBytedata());
            result.setConnHeadFields(response.getConnHeadFields());
        }
        return result;
    }

    @Override
    public ParcelableFuture asyncSend(final ParcelableRequest request, final ParcelableNetworkListener listener) {
        return new FutureParcelable(ThreadPoolExecutorFactory.getDefaulThreadPoolExecutor().submit(new Callable<NetworkResponse>() {
            @Override
            public NetworkResponse call() {
                NetworkResponse response = syncSend(request);
                if (listener != null) {
                    try {
                        int code = response.getStatusCode();
                        // A failed send carries a non-positive code, which skips the response-code
                        // callback but still reaches onFinished.
                        if (code > 0) {
                            listener.onResponseCode(code, new ParcelableHeader(code, response.getConnHeadFields()), null);
                        }
                        byte[] data = response.getBytedata();
                        if (data != null) {
                            // The whole body is reported as one progress event at index 0, with
                            // size and total both equal to its length.
                            DefaultProgressEvent progress = new DefaultProgressEvent();
                            progress.setIndex(0);
                            progress.setSize(data.length);
                            progress.setTotal(data.length);
                            progress.setBytedata(data);
                            listener.onDataReceived(progress, null);
                        }
                        listener.onFinished(new DefaultFinishEvent(code, response.getDesc()), null);
                    } catch (RemoteException e) {
                        TBSdkLog.e(TAG, "callback failed", e);
                    }
                }
                return response;
            }
        }));
    }
}
