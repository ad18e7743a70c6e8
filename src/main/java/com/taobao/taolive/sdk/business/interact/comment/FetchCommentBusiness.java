/*
 * Requests a page of comments for a topic, continuing from a pagination cursor the caller
 * supplies, and starts it through the inherited startRequest. When the TBLiveVideoEngine
 * singleton, its live data model and that model's video info all exist, the request also carries
 * the current room type. As in the sibling business classes, a set $ipChange takes over each call
 * through ipc$dispatch.
 */
package com.taobao.taolive.sdk.business.interact.comment;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;
import com.taobao.taolive.sdk.core.TBLiveVideoEngine;

public class FetchCommentBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public FetchCommentBusiness(INetworkListener networkListener) {
        super(networkListener, true);
    }

    /**
     * The cursor goes into paginationContext as given, so a null cursor is passed on unchanged.
     */
    public void getComment(String topic, String cursor) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            FetchCommentRequest request = new FetchCommentRequest();
            request.topic = topic;
            // The tab is fixed at 2 on every call; callers cannot choose it.
            request.tab = 2L;
            request.paginationContext = cursor;
            // Checks engine, data model and video info for null in that order before reading
            // newRoomType. If any link is missing, neoRoomType keeps the request object's default.
            if (!(TBLiveVideoEngine.getInstance() == null || TBLiveVideoEngine.getInstance().getLiveDataModel() == null || TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo == null)) {
                request.neoRoomType = TBLiveVideoEngine.getInstance().getLiveDataModel().mVideoInfo.newRoomType;
            }
            // The reply is typed as FetchCommentResponse, whose getData yields a
            // FetchCommentResponseData.
            startRequest(1, request, FetchCommentResponse.class);
            return;
        }
        ipChange.ipc$dispatch("getComment.(Ljava/lang/String;Ljava/lang/String;)V", new Object[]{this, topic, cursor});
    }

    // Instant Reload super-call hook; no super method is dispatchable, so every name fails.
    public static Object ipc$super(FetchCommentBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/sdk/business/interact/comment/FetchCommentBusiness"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
