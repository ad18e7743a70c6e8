/*
 * Fills a TaokeItemCheckRequest from the caller's values, the device utdid and a fixed platform of
 * "phone", then sends it through the inherited startRequest with code 0 and a null response class.
 */
package com.taobao.android.interactive.shortvideo.business;

import com.taobao.android.interactive.adapter.adapterimpl.global.TaoLiveGlobals;
import com.taobao.android.interactive.sdk.business.BaseDetailBusiness;
import com.taobao.android.interactive.sdk.business.IRemoteBaseListener;
import com.taobao.android.interactive.utils.TaoLiveUTDevice;

/**
 * 淘客校验请求处理类
 */
public class TaokeItemCheckBusiness extends BaseDetailBusiness {

    public TaokeItemCheckBusiness(IRemoteBaseListener listener) {
        super(listener);
    }

    /**
     * This seven-argument public method overloads the inherited startRequest, which it calls at
     * its end.
     */
    public void startRequest(long accountId, String bizType, long itemId,
                                long sourceType, String sourceId, long contentId, String extInfos) {
        TaokeItemCheckRequest request = new TaokeItemCheckRequest();
        request.accountId = accountId;
        request.bizType = bizType;
        request.itemId = itemId;
        // The utdid is looked up again on each call, using a new TaoLiveUTDevice and the
        // application from a new TaoLiveGlobals.
        request.utdid = new TaoLiveUTDevice().getUtdid(new TaoLiveGlobals().getApplication());
        request.platform = "phone";
        request.sourceType = sourceType;
        request.sourceId = sourceId;
        request.contentId = contentId;
        request.extInfos = extInfos;
        startRequest(0, request, null);
    }
}
