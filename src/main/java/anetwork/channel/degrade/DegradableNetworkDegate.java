/*
 * Routes requests to an HTTP delegate or an ANetwork delegate that the logs call SPDY. It steps a
 * request down to a lower path when cached decisions or a failing attempt call for it. asyncSend
 * reads the request's SSL mode, then asks DegradeHelper whether to use HTTP, plain SPDY, or SPDY
 * with the SSL flag as read. SPDY sends return a FutureResult whose delegate is swapped when the
 * wrapping listener's onDegrade runs degrade, which caches the decision and resends. syncSend
 * blocks on asyncSend's future.
 */
package anetwork.channel.degrade;

import android.content.Context;
import android.os.RemoteException;

import anetwork.channel.aidl.NetworkResponse;
import anetwork.channel.aidl.ParcelableFuture;
import anetwork.channel.aidl.ParcelableNetworkListener;
import anetwork.channel.aidl.ParcelableRequest;
import anetwork.channel.aidl.RemoteNetwork;
import anetwork.channel.anet.ANetworkDelegate;
import anetwork.channel.degrade.util.DegradeHelper;
import anetwork.channel.http.HttpNetworkDelegate;
import anetwork.channel.ssl.constant.SslMode;

import mtopsdk.common.ut.util.UTAdapterUtil;
import mtopsdk.common.util.TBSdkLog;

/**
 * 网络层代理，实现网络层降级
 */
public class DegradableNetworkDegate extends RemoteNetwork.Stub {

    protected final static String TAG     = "ANet.DegradableNetwork";

    int                           networkIndex;

    /**
     * Slot 0 holds the HTTP delegate and slot 1 the ANetwork delegate; getHttpNetwork and
     * getANetwork read these fixed slots.
     */
    RemoteNetwork.Stub[]          networks = new RemoteNetwork.Stub[2];


    public DegradableNetworkDegate(Context context) {
        networks[0] = new HttpNetworkDelegate(context);
        networks[1] = new ANetworkDelegate(context);
    }


    @Override
    public NetworkResponse syncSend(final ParcelableRequest request) {
        //同步修改为异步消息
        NetworkResponse response = null;

        // Waits up to 20000 ms. Any failure is printed and yields a null response, including a
        // timeout or a null future from a failed HTTP send, where the call throws
        // NullPointerException.
        ParcelableFuture future = asyncSend(request, null);
        try {
            response = future.get(20000);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return response;
    }

    @Override
    public ParcelableFuture asyncSend(final ParcelableRequest request, ParcelableNetworkListener listener) {

        boolean isSsl = false;

        // Only SSL_0_RTT counts as SSL. Any other mode, or a RemoteException while reading it,
        // leaves isSsl false.
        try {
            // async 网络状态，跳转到http去 ssl 更改网络状态
            if (SslMode.SSL_0_RTT.intValue() == request.getParcelableSslCallback().getSslMode()) {
                isSsl = true;
            } else {
                isSsl = false;
            }
        } catch (RemoteException e) {
            TBSdkLog.e(TAG, "getParcelableSslCallback failed:", e);
        }


        ParcelableFuture pfr = null;
        // Checked first, so when it applies, the SPDY-SSL check is not consulted.
        if (DegradeHelper.isSpdyNeedDegrade(request.getURI(), isSsl)) {
            TBSdkLog.i(TAG, "SPDY to HTTP");
            pfr = sendByHttp(request, listener);
        }
        else if (DegradeHelper.isSpdySslNeedDegrade(request.getURI(), isSsl)) {
            TBSdkLog.i(TAG, "SPDY-SSL to SPDY");

            try {
                // The request's own mode becomes not-encrypted, so a later degrade of this request
                // reads it as non-SSL and takes the HTTP path.
                request.getParcelableSslCallback().setSslMode(SslMode.SSL_NOT_ENCRYPT.intValue());
            } catch (RemoteException e) {
                TBSdkLog.e(TAG, "getParcelableSslCallback failed:", e);
            }
            pfr = sendBySpdy(request, listener, false);
        }
        else {
            pfr = sendBySpdy(request, listener, isSsl);
        }

        return pfr;
    }

    private ParcelableFuture sendByHttp(final ParcelableRequest request, final ParcelableNetworkListener listener) {
        TBSdkLog.i(TAG, "NetworkType=HTTP");

        ParcelableFuture fr = null;
        try {
            fr = getHttpNetwork().asyncSend(request, listener);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "http asyncSend failed:", e);
        }

        return fr;
    }

    private FutureResult sendBySpdy(final ParcelableRequest request, final ParcelableNetworkListener listener, final boolean isSsl) {

        if (TBSdkLog.isPrintLog()) {
            TBSdkLog.i(TAG, "NetworkType=SPDY; isSsl=" + isSsl);
        }

        // Created before sending so the listener's onDegrade can capture it and repoint it later.
        final FutureResult result = new FutureResult(null);

        // onDegrade passes this.listener, the caller's original listener. A resend therefore wraps
        // that listener again instead of nesting wrappers.
        ParcelableNetworkListener l = new DegradableListener(listener) {

            @Override
            public boolean onDegrade() {

                return degrade(request, this.listener, result);
            }
        };

        ParcelableFuture aresult = null;
        try {
            aresult = getANetwork().asyncSend(request, l);
        } catch (Throwable e) {
            TBSdkLog.e(TAG, "spdy asyncSend failed:", e);
        }

        // Set even when aresult is null after a failed send.
        result.setDelegate(aresult);

        return result;

    }

    /**
     * Always returns true. The mode is read again here: SSL_0_RTT steps down to plain SPDY and
     * anything else to HTTP. Since the SSL step sets the mode to not-encrypted before resending, a
     * second degrade of the same request goes to HTTP.
     */
    private boolean degrade(ParcelableRequest request, ParcelableNetworkListener listener, FutureResult result) {

        TBSdkLog.i(TAG, "执行降级逻辑");

        boolean isSsl = false;

        try {
            if (SslMode.SSL_0_RTT.intValue() == request.getParcelableSslCallback().getSslMode()) {
                isSsl = true;
            } else {
                isSsl = false;
            }
        } catch (RemoteException e) {
            TBSdkLog.e(TAG, "getParcelableSslCallback failed:", e);
        }

        if (isSsl) {// spdy-ssl 降级到 spdy 其中一个降级项
            degradeSpdySslToSpdy(request, listener, result);
        }
        else {
            degradeSpdyToHttp(request, listener, result);
        }

        return true;
    }

    private void degradeSpdySslToSpdy(ParcelableRequest request, ParcelableNetworkListener listener, FutureResult result) {

        TBSdkLog.i(TAG, "SPDY-SSL降级到SPDY请求");

        // 获取降级的key
        String degradeKey = DegradeHelper.getDegradeKey(request.getURI());

        // 降级策略：保存 SPDY-SSL 降级缓存，并修改该请求的 ssl 模式
        DegradeHelper.saveSpydSslDegradeCache(degradeKey, true);

        try {
            request.getParcelableSslCallback().setSslMode(SslMode.SSL_NOT_ENCRYPT.intValue());
        } catch (RemoteException e) {
            TBSdkLog.e(TAG, "getParcelableSslCallback failed:", e);
        }

        // The resend returns its own FutureResult. refreshDelegate points the caller's result at
        // it, so the caller's future follows the new attempt.
        ParcelableFuture hresult = sendBySpdy(request, listener, false);
        result.refreshDelegate(hresult);

        UTAdapterUtil.commit(64391, 214, "[spdy]: spdy-ssl connect timeout, degrade to spdy connect.", degradeKey);

    }

    private void degradeSpdyToHttp(ParcelableRequest request, ParcelableNetworkListener listener, FutureResult result) {
        TBSdkLog.i(TAG, "SPDY降级到HTTP请求");

        // 获取降级的key
        String degradeKey = DegradeHelper.getDegradeKey(request.getURI());

        // 降级策略：保存 SPDY 降级缓存
        DegradeHelper.saveSpydDegradeCache(degradeKey, true);

        // spdy 降级，发送Http请求

        ParcelableFuture hresult = sendByHttp(request, listener);

        // The caller's result now follows the HTTP future, which is null if the HTTP send threw.
        result.refreshDelegate(hresult);

        UTAdapterUtil.commit(64391, 215, "[spdy]: spdy connect timeout, degrade to http connect.", degradeKey);
    }

    private Stub getHttpNetwork() {
        return networks[0];
    }

    private Stub getANetwork() {
        return networks[1];
    }
}
