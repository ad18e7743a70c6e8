/* Stand-in for the remote-business layer's RemoteBusiness (outside SDK): the MtopBusiness most callers build, on the
 * "INNER" Mtop instance; requests go through the gateway of MtopBuilder and results to the listener as MtopBusiness
 * says. */
package com.taobao.tao.remotebusiness;

import android.content.Context;
import android.os.Handler;

import java.util.Map;

import mtopsdk.mtop.common.MtopListener;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.JsonTypeEnum;
import mtopsdk.mtop.domain.MethodEnum;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.ProtocolEnum;
import mtopsdk.mtop.intf.Mtop;

/**
 * The Context overloads call init before building. Every fluent setter here only calls super and
 * returns this, so chains keep the RemoteBusiness type. registeListener, registerListener and
 * addListener all replace the single listener.
 */
public class RemoteBusiness extends MtopBusiness {

    public RemoteBusiness(Mtop mtop, IMTOPDataObject input, String ttid) {
        super(mtop, input, ttid);
    }

    public RemoteBusiness(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    /** Makes the default Mtop instance with this context and ttid. */
    public static void init(Context context, String ttid) {
        Mtop.instance(context, ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject input) {
        return build(input, (String) null);
    }

    public static RemoteBusiness build(IMTOPDataObject input, String ttid) {
        return new RemoteBusiness(Mtop.instance(null, ttid), input, ttid);
    }

    public static RemoteBusiness build(MtopRequest request) {
        return build(request, (String) null);
    }

    public static RemoteBusiness build(MtopRequest request, String ttid) {
        return new RemoteBusiness(Mtop.instance(null, ttid), request, ttid);
    }

    public static RemoteBusiness build(Context context, IMTOPDataObject input, String ttid) {
        init(context, ttid);
        return build(input, ttid);
    }

    public static RemoteBusiness build(Context context, MtopRequest request, String ttid) {
        init(context, ttid);
        return build(request, ttid);
    }

    public RemoteBusiness registeListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RemoteBusiness registerListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RemoteBusiness addListener(MtopListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public RemoteBusiness showLoginUI(boolean show) {
        super.showLoginUI(show);
        return this;
    }

    @Override
    public RemoteBusiness reqContext(Object requestContext) {
        super.reqContext(requestContext);
        return this;
    }

    @Override
    public RemoteBusiness reqMethod(MethodEnum method) {
        super.reqMethod(method);
        return this;
    }

    @Override
    public RemoteBusiness headers(Map<String, String> headers) {
        super.headers(headers);
        return this;
    }

    @Override
    public RemoteBusiness retryTime(int retryTime) {
        super.retryTime(retryTime);
        return this;
    }

    @Override
    public RemoteBusiness useCache() {
        super.useCache();
        return this;
    }

    @Override
    public RemoteBusiness useWua() {
        super.useWua();
        return this;
    }

    @Override
    public RemoteBusiness setBizId(int bizId) {
        super.setBizId(bizId);
        return this;
    }

    @Override
    public RemoteBusiness setConnectionTimeoutMilliSecond(int timeout) {
        super.setConnectionTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public RemoteBusiness setSocketTimeoutMilliSecond(int timeout) {
        super.setSocketTimeoutMilliSecond(timeout);
        return this;
    }

    @Override
    public RemoteBusiness setJsonType(JsonTypeEnum jsonType) {
        super.setJsonType(jsonType);
        return this;
    }

    @Override
    public RemoteBusiness protocol(ProtocolEnum protocol) {
        super.protocol(protocol);
        return this;
    }

    @Override
    public RemoteBusiness setCustomDomain(String onlineDomain) {
        super.setCustomDomain(onlineDomain);
        return this;
    }

    @Override
    public RemoteBusiness setCustomDomain(String onlineDomain, String preDomain, String dailyDomain) {
        super.setCustomDomain(onlineDomain, preDomain, dailyDomain);
        return this;
    }

    @Override
    public RemoteBusiness setUserInfo(String userInfo) {
        super.setUserInfo(userInfo);
        return this;
    }

    @Override
    public RemoteBusiness ttid(String ttid) {
        super.ttid(ttid);
        return this;
    }

    @Override
    public RemoteBusiness handler(Handler handler) {
        super.handler(handler);
        return this;
    }
}
