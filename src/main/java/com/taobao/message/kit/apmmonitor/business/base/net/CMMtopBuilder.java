/*
 * Extends the mtop SDK's request builder so that sending an asynchronous request also records a
 * count event for its API. Each base constructor has a twin that takes a user id. In the seller
 * app a non-null id is converted to a string with UserUtil and passed to setUserInfo, while other
 * apps or a null id leave the base builder's user info unchanged. asyncRequest calls collect
 * before handing off to the base class. collect reports one CountMonitorData tagged "MP_MTOP_RQ"
 * with the request's API name to the shared CountCollector.
 */
package com.taobao.message.kit.apmmonitor.business.base.net;

import androidx.annotation.Nullable;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.kit.apmmonitor.business.collector.CountCollector;
import com.taobao.message.kit.apmmonitor.business.data.CountMonitorData;
import com.taobao.message.kit.apmmonitor.toolbox.UserUtil;
import com.taobao.message.kit.util.Env;

import mtopsdk.mtop.common.ApiID;
import mtopsdk.mtop.domain.IMTOPDataObject;
import mtopsdk.mtop.domain.MtopRequest;
import mtopsdk.mtop.intf.Mtop;
import mtopsdk.mtop.intf.MtopBuilder;

public class CMMtopBuilder extends MtopBuilder {

    public static transient volatile IpChange $ipChange;
    /**
     * Set on the first collect, so a builder whose asyncRequest is called more than once is
     * counted only once.
     */
    private volatile boolean collected = false;

    public CMMtopBuilder(MtopRequest request, String ttid) {
        super(request, ttid);
    }

    public CMMtopBuilder(MtopRequest request, String ttid, @Nullable Long userId) {
        super(request, ttid);
        if (userId != null && Env.isSellerApp()) {
            setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
    }

    public CMMtopBuilder(IMTOPDataObject requestData, String ttid) {
        super(requestData, ttid);
    }

    public CMMtopBuilder(IMTOPDataObject requestData, String ttid, @Nullable Long userId) {
        super(requestData, ttid);
        if (userId != null && Env.isSellerApp()) {
            setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
    }

    public CMMtopBuilder(Object context, String ttid) {
        super(context, ttid);
    }

    public CMMtopBuilder(Object context, String ttid, @Nullable Long userId) {
        super(context, ttid);
        if (userId != null && Env.isSellerApp()) {
            setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
    }

    public CMMtopBuilder(Mtop mtop, MtopRequest request, String ttid) {
        super(mtop, request, ttid);
    }

    public CMMtopBuilder(Mtop mtop, MtopRequest request, String ttid, @Nullable Long userId) {
        super(mtop, request, ttid);
        if (userId != null && Env.isSellerApp()) {
            setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
    }

    public CMMtopBuilder(Mtop mtop, IMTOPDataObject requestData, String ttid) {
        super(mtop, requestData, ttid);
    }

    public CMMtopBuilder(Mtop mtop, IMTOPDataObject requestData, String ttid, @Nullable Long userId) {
        super(mtop, requestData, ttid);
        if (userId != null && Env.isSellerApp()) {
            setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
    }

    public CMMtopBuilder(Mtop mtop, Object context, String ttid) {
        super(mtop, context, ttid);
    }

    public CMMtopBuilder(Mtop mtop, Object context, String ttid, @Nullable Long userId) {
        super(mtop, context, ttid);
        if (userId != null && Env.isSellerApp()) {
            setUserInfo(UserUtil.longUserId2StringUserId(userId));
        }
    }

    @Override
    public ApiID asyncRequest() {

        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (ApiID) ipChange.ipc$dispatch("asyncRequest.()Lmtopsdk/mtop/common/ApiID;", new Object[]{this});
        } else {
            // Counting comes first, so the event is recorded even if the base send throws.
            collect();
            return super.asyncRequest();
        }

    }

    private void collect() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("collect.()V", new Object[]{this});
        } else {
            if (!collected) {
                collected = true;
                // The API name fills both name fields of the monitor data; request is the request
                // held by the base builder.
                CountCollector.getInstance()
                        .collect(new CountMonitorData("MP_MTOP_RQ", request.getApiName(), request.getApiName()));
            }
        }
    }

}
