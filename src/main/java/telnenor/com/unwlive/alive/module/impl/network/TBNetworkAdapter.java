/*
 * Bridges the live SDK's NetRequest to mtop. The blocking request copies API name, version, flags,
 * params, data, ttid and headers into an MtopRequest, runs syncRequest and copies the reply fields
 * into a NetResponse. The listener variant runs that blocking call on a new thread named
 * "live-network" for each request. It then posts the outcome to the main thread and sorts it
 * through NetUtils.
 */
package telnenor.com.unwlive.alive.module.impl.network;

import android.os.Handler;
import android.os.Looper;

import com.taobao.taolive.sdk.adapter.network.INetDataObject;
import com.taobao.taolive.sdk.adapter.network.INetworkAdapter;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.adapter.network.NetRequest;
import com.taobao.taolive.sdk.adapter.network.NetResponse;
import com.taobao.taolive.sdk.utils.NetUtils;

import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * The live SDK's network: a live API call goes out through mtop. request(NetRequest) waits for the
 * answer (callers run it off the main thread); request(NetRequest, listener) tells the listener on
 * the main thread, with the request's context: success, a business error, or a system error
 * (network, session, gateway).
 */
public class TBNetworkAdapter implements INetworkAdapter {
    /**
     * Main-looper handler through which all listener callbacks are delivered.
     */
    private static final Handler MAIN = new Handler(Looper.getMainLooper());

    @Override
    public NetRequest buildRequest(INetDataObject request) {
        return NetUtils.convertToNetRequest(request);
    }

    @Override
    public NetResponse request(NetRequest request) {
        MtopRequest mtopRequest = new MtopRequest();
        mtopRequest.setApiName(request.getApiName());
        mtopRequest.setVersion(request.getVersion());
        mtopRequest.setNeedEcode(request.isNeedEcode());
        mtopRequest.setNeedSession(request.isNeedSession());
        mtopRequest.dataParams = request.getDataParams();
        mtopRequest.setData(request.getData());
        MtopBuilder builder = new MtopBuilder(mtopRequest, request.getTtid());
        // Headers are passed to mtop only when the request has any.
        if (request.getRequestHeaders() != null) {
            builder.headers(request.getRequestHeaders());
        }
        // Blocks the calling thread until mtop answers.
        MtopResponse mtopResponse = builder.syncRequest();
        NetResponse response = new NetResponse();
        response.setApi(mtopResponse.getApi());
        response.setV(mtopResponse.getV());
        response.setResponseCode(mtopResponse.getResponseCode());
        response.setRetCode(mtopResponse.getRetCode());
        response.setRetMsg(mtopResponse.getRetMsg());
        response.setBytedata(mtopResponse.getBytedata());
        return response;
    }

    @Override
    public void request(final NetRequest request, final INetworkListener listener) {
        // A new thread is started for each call; there is no pool or queue.
        new Thread(new Runnable() {
            @Override
            public void run() {
                final NetResponse response = request(request);
                MAIN.post(new Runnable() {
                    @Override
                    public void run() {
                        // With a null listener the request still goes out and its result is
                        // dropped.
                        if (listener == null) {
                            return;
                        }
                        Object context = request.getRequestContext();
                        // Order matters: success is checked first, then a system error or invalid
                        // session goes to onSystemError, and anything else is a business error for
                        // onError. Each call passes 0 as first argument, together with the
                        // request's own context.
                        if (NetUtils.isApiSuccess(response)) {
                            listener.onSuccess(0, response, null, context);
                        } else if (NetUtils.isSystemError(response) || NetUtils.isSessionInvalid(response)) {
                            listener.onSystemError(0, response, context);
                        } else {
                            listener.onError(0, response, context);
                        }
                    }
                });
            }
        }, "live-network").start();
    }
}
