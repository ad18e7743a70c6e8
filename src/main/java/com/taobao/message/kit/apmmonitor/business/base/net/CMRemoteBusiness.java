/*
 * Wraps MTOP network requests so that the first send, through any start, sync or async entry
 * point, reports one count event tagged with the request's API name to the shared CountCollector
 * before the base class sends it. The static build factories choose the Mtop instance by ttid. The
 * userId variants also attach the user as a string when Env reports a seller app, and the Context
 * variants first run the base-class init.
 */
package com.taobao.message.kit.apmmonitor.business.base.net;

import android.content.Context;

import androidx.annotation.Nullable;

import com.taobao.message.kit.apmmonitor.business.collector.CountCollector;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.message.kit.apmmonitor.toolbox.UserUtil;
import com.taobao.message.kit.util.Env;
import com.taobao.tao.remotebusiness.RemoteBusiness;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.domain.MtopResponse;
import mtopsdk.mtop.intf.Mtop;

@Deprecated
public class CMRemoteBusiness extends RemoteBusiness {

    /**
     * Set on the first send so that repeated sends of the same object add to the count only once.
     */
    private volatile boolean collected = false;

    public CMRemoteBusiness(Mtop mtopInstance,IMTOPDataObject mtopRequest,String clientInfo){
        super(mtopInstance,mtopRequest,clientInfo);
    }

    public CMRemoteBusiness(Mtop mtopInstance,MtopRequest mtopRequest,String clientInfo){
        super(mtopInstance,mtopRequest,clientInfo);
    }

    /**
     * Every send path calls collect before delegating, so the count is recorded even if the base
     * request later fails.
     */
    public void startRequest() {
        collect();
        super.startRequest();
    }

    public void startRequest(Class<?> cls) {
        collect();
        super.startRequest(cls);
    }

    public void startRequest(int what, Class<?> cls) {
        collect();
        super.startRequest(what, cls);
    }

    public MtopResponse syncRequest() {
        collect();
       return super.syncRequest();
    }

    public ApiID asyncRequest() {
        collect();
       return super.asyncRequest();
    }

    @Deprecated
    public static RemoteBusiness build(
            IMTOPDataObject request,
            String ttid) {
        // The ttid both selects the Mtop instance and is passed as client info; a null ttid, as
        // from the single-argument overloads, is passed through unchanged.
        return new CMRemoteBusiness(Mtop.instance(null,ttid),request,ttid);
    }

    @Deprecated
    public static RemoteBusiness build(IMTOPDataObject request) {
        // The (String) cast is needed because a bare null would match both this String overload
        // and the Long userId overload, which the compiler rejects as ambiguous.
        return build(request, (String) null);
    }

    @Deprecated
    public static RemoteBusiness build(
            MtopRequest request,
            String ttid) {
        return new CMRemoteBusiness(Mtop.instance(null,ttid),request,ttid);
    }

    @Deprecated
    public static RemoteBusiness build(MtopRequest request) {
        return build(request, (String) null);
    }

    @Deprecated
    public static RemoteBusiness build(Context context,IMTOPDataObject request,String ttid) {
        // The base class's init runs with this context and ttid before the request object is
        // created.
        init(context,ttid);
        return build(request,ttid);
    }

    @Deprecated
    public static RemoteBusiness build(Context context,MtopRequest request,String ttid) {
        init(context,ttid);
        return build(request,ttid);
    }

    public static RemoteBusiness build(IMTOPDataObject request, String ttid,@Nullable Long userId) {
        RemoteBusiness remoteBusiness = new CMRemoteBusiness(Mtop.instance(null,ttid),request,ttid);
        // User info is attached only when a userId is given and Env reports a seller app; a null
        // userId or any other app leaves the request as built.
        if (userId != null && Env.isSellerApp()) {
            remoteBusiness.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return remoteBusiness;
    }

    public static RemoteBusiness build(IMTOPDataObject request, @Nullable Long userId) {
        RemoteBusiness remoteBusiness = build(request, (String) null);
        if (userId != null && Env.isSellerApp()) {
            remoteBusiness.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return remoteBusiness;
    }

    public static RemoteBusiness build(MtopRequest request, String ttid,@Nullable Long userId) {
        RemoteBusiness remoteBusiness = new CMRemoteBusiness(Mtop.instance(null,ttid),request,ttid);
        if (userId != null && Env.isSellerApp()) {
            remoteBusiness.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return remoteBusiness;
    }

    public static RemoteBusiness build(MtopRequest request, @Nullable Long userId) {
        RemoteBusiness remoteBusiness = build(request, (String) null);
        if (userId != null && Env.isSellerApp()) {
            remoteBusiness.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return remoteBusiness;
    }

    public static RemoteBusiness build(Context context,IMTOPDataObject request,String ttid, @Nullable Long userId) {
        init(context,ttid);
        // The userId check is repeated here because the ttid-only build it calls has no user
        // parameter.
        RemoteBusiness remoteBusiness = build(request,ttid);
        if (userId != null && Env.isSellerApp()) {
            remoteBusiness.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return remoteBusiness;
    }

    public static RemoteBusiness build(Context context,MtopRequest request,String ttid, @Nullable Long userId) {
        init(context,ttid);
        RemoteBusiness remoteBusiness = build(request,ttid);
        if (userId != null && Env.isSellerApp()) {
            remoteBusiness.setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
        return remoteBusiness;
    }

    // Counts each request once, keyed by its API name
    private void collect(){
        if(!collected) {
            // The flag is set before reporting, so a second send on the same object, e.g.
            // syncRequest after startRequest, adds nothing.
            collected = true;
            // The API name fills both the dimension and the following field of the count record.
            CountCollector.getInstance().collect(new CountMonitorData("MP_MTOP_RQ", request.getApiName(), request.getApiName()));
        }
    }
}
