/*
 * Sends one RPC request over HTTP and returns the response body as a String. It builds an
 * HttpUrlRequest from the configured URL, attaches reqData and three identity headers, runs it on
 * the configured Transport and blocks for the Response. If the first attempt fails with an
 * HttpException and the URL contains the current environment's domain, the call is retried once
 * with that domain replaced by its IP. Interrupts become code 13, failures without an
 * HttpException cause become code 9, and HTTP failures pass their code through transferCode.
 */
package com.ali.user.mobile.rpc.transport.http;

import com.ali.user.mobile.app.config.LoginDNS;
import com.ali.user.mobile.app.dataprovider.DataProviderFactory;
import com.ali.user.mobile.info.AppInfo;
import com.ali.user.mobile.log.AliUserLog;
import com.ali.user.mobile.net.transport.Response;
import com.ali.user.mobile.net.transport.Transport;
import com.ali.user.mobile.rpc.config.RpcConfig;
import com.ali.user.mobile.rpc.exception.RpcException;
import com.ali.user.mobile.rpc.transport.RpcCaller;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

import org.apache.http.Header;
import org.apache.http.message.BasicHeader;

public class HttpCaller implements RpcCaller {

    private RpcConfig            mRpcConfig;
    private Object               reqData;

    public HttpCaller(RpcConfig rpcConfig, Method method, Object reqData){
        this.mRpcConfig = rpcConfig;
        this.reqData = reqData;
    }

    @Override
    public Object call() throws RpcException {
        HttpUrlRequest httpRequest = new HttpUrlRequest(mRpcConfig.getUrl());
        // reqData must be an ArrayList or null; any other type throws ClassCastException here,
        // before anything is sent.
        httpRequest.setReqData((ArrayList) reqData);

        // The headers go on the request object itself, which the retry below reuses, so the retry
        // carries them too.
        addHeader(httpRequest);

        Object handler = null;
        try {
            handler = innerCall(httpRequest);
        } catch (InterruptedException e) {
            RpcException rpcE = new RpcException(13, "" + e);
            throw rpcE;
        } catch (ExecutionException e) {
            // 第一次直接使用域名请求失败的时候，则进行明文（ip）的请求
            Throwable throwable = e.getCause();
            // Only an HttpException cause can lead to the retry. Any other cause is reported as
            // code 9.
            if (throwable == null || !(throwable instanceof HttpException)) {
                RpcException rpcE = new RpcException(9, "" + e);
                throw rpcE;
            }

            try {
                // 如果请求地址包含当前环境的域名，则用IP代替后重试
                if (httpRequest.getUrl().contains(LoginDNS.getCurrentEnvDomain())) {
                    httpRequest.setUrl(httpRequest.getUrl().replace(LoginDNS.getCurrentEnvDomain(), LoginDNS.getCurrentEnvIp()));
                    handler = innerCall(httpRequest);
                } else {
                    // A URL that does not contain the current domain is not retried; its HTTP code
                    // is mapped and thrown.
                    HttpException httpException = (HttpException) throwable;
                    RpcException rpcE = new RpcException(transferCode(httpException.getCode()),httpException.getMsg());
                    throw rpcE;
                }

            } catch (InterruptedException exception) {
                RpcException rpcE = new RpcException(13, "" + exception);
                throw rpcE;
            } catch (ExecutionException e1) {
                // A failure of the retry is final, with the same code handling as the first
                // attempt.
                Throwable throwable1 = e1.getCause();
                if (throwable1 == null || !(throwable1 instanceof HttpException)) {
                    RpcException rpcE = new RpcException(9, "" + e1);
                    throw rpcE;
                }

                HttpException httpException = (HttpException) throwable1;
                RpcException rpcE = new RpcException(transferCode(httpException.getCode()),httpException.getMsg());
                throw rpcE;
            }
        }

        return handler;
    }

    private Object innerCall(HttpUrlRequest rpcRequest) throws InterruptedException, ExecutionException {
        AliUserLog.i("HttpCaller","innerCall threadid = " + Thread.currentThread().getId() +"; "+ rpcRequest.toString());
        Future<Response> future = getHttpTransport().execute(rpcRequest);
        // get blocks the calling thread until the transport finishes. A failure inside the
        // transport comes out as an ExecutionException, which is why call reads getCause.
        Response response = future.get();

        if (response == null) {
            RpcException rpcE = new RpcException(9, "response is null");
            throw rpcE;
        }

        byte[] responseBytes = response.getResData();
        // The bytes are decoded with the platform's default charset.
        String responseString = new String(responseBytes);
        AliUserLog.v("HttpCaller","threadid = "  + Thread.currentThread().getId() +"; "+ "rpc response:  " + responseString);

        return responseString;
    }

    /**
     * Moves HTTP codes 1 to 7 up by one to form the RPC code, for example 3 becomes 4. Every other
     * code is passed through unchanged, for example 0 stays 0 and 8 stays 8.
     */
    private int transferCode(int code){
        switch (code) {
            case 1:
                return 2;
            case 2:
                return 3;
            case 3:
                return 4;
            case 4:
                return 5;
            case 5:
                return 6;
            case 6:
                return 7;
            case 7:
                return 8;
            default:
                return code;
        }
    }

    private Transport getHttpTransport() {
        Transport defaultTransport = mRpcConfig.getHttpTransport();

        if (defaultTransport == null) {
            // This is an unchecked exception and no catch in call handles it, so it reaches the
            // caller as is rather than as an RpcException.
            throw new IllegalArgumentException("must set default http transport");
        }

        return defaultTransport;
    }

    private void addHeader(HttpUrlRequest httpRequest) {

        String apdid = AppInfo.getInstance().getApdid();
        String clientID = AppInfo.getInstance().getClientId();

        boolean isUnitDeployed = DataProviderFactory.getDataProvider().isUnitDeploy();

        Header didHeader = new BasicHeader("did", apdid);
        httpRequest.addHeader(didHeader);
        Header clientIdHeader = new BasicHeader("clientId", clientID);
        httpRequest.addHeader(clientIdHeader);
        // The boolean is sent as the text "true" or "false".
        Header cvHeader = new BasicHeader("isUnitDeployed", "" + isUnitDeployed);
        httpRequest.addHeader(cvHeader);

    }

}
