/*
 * Runs MTOP requests described by NetRequest and converts each MtopResponse into a NetResult
 * through toNetworkResult. The body is parsed by a ResponseDataParser, which defaults to the
 * shared ZyNetResponseDataParser. syncConnect blocks the caller until the response is back.
 * asynConnect wraps the listener, switches to AliThreadPool and starts an asynchronous request.
 * MtopFinishListenerProxy then converts the finished response and delivers it through
 * AliThreadPool again. The lifecycle hooks have empty bodies.
 */
package com.taobao.message.zhouyi.mvvm.service;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;

import com.taobao.message.zhouyi.mvvm.shell.ZyLazyInitService;
import com.taobao.message.zhouyi.mvvm.support.net.NetDataListener;
import com.taobao.message.zhouyi.mvvm.support.net.NetRequest;
import com.taobao.message.zhouyi.mvvm.support.net.NetResult;
import com.taobao.message.zhouyi.mvvm.support.net.NetService;
import com.taobao.message.zhouyi.mvvm.support.net.ResponseDataParser;
import com.taobao.message.zhouyi.mvvm.support.net.mtop.MtopUtil;
import com.taobao.message.zhouyi.mvvm.thread.AliThreadPool;
import com.taobao.message.zhouyi.util.AppUtil;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.common.MtopCallback;
import mtopsdk.mtop.common.MtopFinishEvent;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.MtopBuilder;

/**
 * Network Service support
 */
public class ZyNetServiceSupport extends ZyLazyInitService implements NetService {
    private static final String TAG = "ZyNetServiceSupport";

    @Override
    public void doLazyInit() {

    }

    @Override
    public void destory() {

    }

    @Override
    public void init(Context context) {

    }

    @Override
    public void resume() {

    }

    @Override
    public void stop() {

    }

    @Override
    public NetResult syncConnect(NetRequest request) {
        return syncConnect(request, ZyNetResponseDataParser.instance());
    }

    @Override
    public NetResult syncConnect(NetRequest request, ResponseDataParser parser) {
        // MtopUtil builds the request from the request DO plus the extra API params, tagged with
        // the app's TTID. The method is POST when isMethodPost is true and GET otherwise.
        MtopBuilder mtopBuilder = RemoteBusiness.build(MtopUtil.convertToMtopRequest(request.getRequestDO(),
                request.getApiExtraParams()), AppUtil.getTTID());
        if(request.isMethodPost()) {
            mtopBuilder.reqMethod(MethodEnum.POST);
        }else{
            mtopBuilder.reqMethod(MethodEnum.GET);
        }
        // syncRequest blocks the calling thread until the response is returned.
        MtopResponse mtopResponse = mtopBuilder.syncRequest();
        return toNetworkResult(request, mtopResponse, parser);
    }

    @Override
    public void asynConnect(NetRequest request, NetDataListener listener) {
        asynConnect(request, listener, ZyNetResponseDataParser.instance());
    }

    @Override
    public void asynConnect(final NetRequest request, final NetDataListener dataListener,
                            final ResponseDataParser parser) {
        // The wrapper drops each callback when dataListener is null, so callers may pass null.
        // Because the wrapper itself is never null, the null check in asynConnectInThread does not
        // fire on this path.
        final NetDataListener netDataListener = new NetDataListener() {


            @Override
            public void onProgress(String apiName, int stage, int progress) {
                if (dataListener != null) {
                    dataListener.onProgress(apiName, stage, progress);
                }
            }

            @Override
            public void onDataArrive(NetResult networkResult) {
                if (dataListener != null) {
                    dataListener.onDataArrive(networkResult);
                }
            }
        };

        AliThreadPool.runNow(new Runnable() {
            @Override
            public void run() {
                asynConnectInThread(request, netDataListener, parser);
            }
        });
    }


    @SuppressLint("LongLogTag")
    public void asynConnectInThread(NetRequest request, NetDataListener listener, ResponseDataParser parser){
        // Direct callers of this public method must supply a listener; a null one only logs, and
        // no request is sent.
        if(listener == null){
            Log.e(TAG,"NetDataListener is null");
            return;
        }

        MtopBuilder mtopBuilder = RemoteBusiness.build(MtopUtil.convertToMtopRequest(request.getRequestDO(),
                request.getApiExtraParams()), AppUtil.getTTID());
        if(request.isMethodPost()) {
            mtopBuilder.reqMethod(MethodEnum.POST);
        }else{
            mtopBuilder.reqMethod(MethodEnum.GET);
        }
        // The proxy carries the request and parser so the response can be converted once MTOP
        // reports completion. It calls only onDataArrive, never onProgress.
        mtopBuilder
            .addListener(new MtopFinishListenerProxy(request, listener, parser))
            .asyncRequest();
    }


    public NetResult toNetworkResult(final NetRequest request, final MtopResponse response, final ResponseDataParser parser){
        NetResult result = new NetResult();
        // Raw bytes and the response code are copied whether or not parsing happens, so callers
        // can still inspect a failed response.
        result.setBytedata(response.getBytedata());
        result.setResponseCode(response.getResponseCode());

        // data is filled only for a non-empty body and a non-null parser, using
        // request.getOutputClass(). With the default parser, a parse failure leaves data null.
        if (response.getBytedata() != null
            && response.getBytedata().length != 0 && parser != null) {

            result.data = parser.syncPaser(response.getBytedata(),
                request.getOutputClass());
        }
        // The error code and description are taken from the MTOP ret code and message on every
        // response.
        result.setErrCode(response.getRetCode());
        result.setErrDescription(response.getRetMsg());

        return result;
    }

    public class MtopFinishListenerProxy implements MtopCallback.MtopFinishListener {

        private NetRequest request;
        public NetDataListener dataListener;
        private ResponseDataParser parser;

        public MtopFinishListenerProxy(NetRequest request, NetDataListener dataListener, ResponseDataParser parser) {
            this.request = request;
            this.dataListener = dataListener;
            this.parser = parser;
        }

        @Override
        public void onFinished(MtopFinishEvent event, Object context) {
            MtopResponse response = event.getMtopResponse();
            // Conversion, including JSON parsing, runs on the thread that MTOP calls back on; only
            // the listener call moves to AliThreadPool.
            final NetResult netResult = toNetworkResult(request, response, parser);
            AliThreadPool.runNow(new Runnable() {
                @Override
                public void run() {
                    dataListener.onDataArrive(netResult);
                }
            });
        }

    }


}
