/*
 * Wraps one RemoteBusiness request at a time for the live-detail calls. startRequest stores the
 * request object and cancels any request still held. It then builds a new RemoteBusiness with the
 * stored listener, this as request context, business id 59 and a fixed biz-code header, and starts
 * it. getRequest returns the last request object given to startRequest, and destroy detaches the
 * listener and clears every reference. After destroy the listener field is null, so a later
 * startRequest registers a null listener unless mIRemoteListener is set again.
 */
package com.taobao.taolive.uikit.mtop;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.IMTOPDataObject;

public class BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;
    /**
     * Public and set in the constructor; each new RemoteBusiness registers this listener.
     */
    public IRemoteBaseListener mIRemoteListener;
    private RemoteBusiness mRemoteBusiness;
    private IMTOPDataObject mRequestDo;

    public BaseDetailBusiness(IRemoteBaseListener listener) {
        this.mIRemoteListener = listener;
    }

    public void startRequest(int requestType, IMTOPDataObject request, Class<?> responseClass) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Stored before the old request is cancelled, so getRequest reports the newest request
            // even while it is still running.
            this.mRequestDo = request;
            RemoteBusiness remoteBusiness = this.mRemoteBusiness;
            if (remoteBusiness != null) {
                // Only the newest request is kept; the previous one is cancelled before its
                // reference is replaced.
                remoteBusiness.cancelRequest();
            }
            HashMap hashMap = new HashMap();
            hashMap.put("x-m-biz-live-bizcode", "TAOBAO");
            RemoteBusiness newBusiness = RemoteBusiness.build(request).registeListener(this.mIRemoteListener).reqContext(this).setBizId(59);
            this.mRemoteBusiness = newBusiness;
            // Headers are attached after the field is assigned but before startRequest, which must
            // come last so the request goes out with them.
            newBusiness.headers(hashMap);
            this.mRemoteBusiness.startRequest(requestType, responseClass);
            return;
        }
        ipChange.ipc$dispatch("startRequest.(ILmtopsdk/mtop/domain/IMTOPDataObject;Ljava/lang/Class;)V", new Object[]{this, new Integer(requestType), request, responseClass});
    }

    public IMTOPDataObject getRequest() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return this.mRequestDo;
        }
        return (IMTOPDataObject) ipChange.ipc$dispatch("getRequest.()Lmtopsdk/mtop/domain/IMTOPDataObject;", new Object[]{this});
    }

    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            RemoteBusiness remoteBusiness = this.mRemoteBusiness;
            if (remoteBusiness != null) {
                // Detaches the listener from the last RemoteBusiness; the request itself is not
                // cancelled here.
                remoteBusiness.registeListener(null);
                this.mRemoteBusiness = null;
            }
            this.mIRemoteListener = null;
            this.mRequestDo = null;
            return;
        }
        ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
    }
}
