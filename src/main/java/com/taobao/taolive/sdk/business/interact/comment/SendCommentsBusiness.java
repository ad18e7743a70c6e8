/*
 * Posts a comment to a topic and starts the request through the inherited startRequest, with
 * SendCommentsResponse as the reply type. Both send methods build a fresh SendCommentsRequest with
 * topic, content and renders. They differ only in that the second also fills commodityList. A set
 * $ipChange redirects either method to ipc$dispatch.
 */
package com.taobao.taolive.sdk.business.interact.comment;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.sdk.adapter.network.INetworkListener;
import com.taobao.taolive.sdk.business.BaseDetailBusiness;

import java.util.HashMap;

public class SendCommentsBusiness extends BaseDetailBusiness {
    public static transient volatile IpChange $ipChange;

    public SendCommentsBusiness(INetworkListener networkListener) {
        super(networkListener, true);
    }

    /**
     * Leaves commodityList at the request's default, which is the only difference from
     * sendCommentsWithCommidities.
     */
    public void sendComments(String topic, String content, HashMap<String, String> renders) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            SendCommentsRequest request = new SendCommentsRequest();
            request.topic = topic;
            request.content = content;
            // The renders map is stored by reference, not copied, so the request shares the
            // caller's HashMap instance.
            request.renders = renders;
            startRequest(1, request, SendCommentsResponse.class);
            return;
        }
        ipChange.ipc$dispatch("sendComments.(Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;)V", new Object[]{this, topic, content, renders});
    }

    /**
     * Fills the same three fields as sendComments and also sets commodityList, passed in as a
     * single String.
     */
    public void sendCommentsWithCommidities(String topic, String content, String commodityList, HashMap<String, String> renders) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            SendCommentsRequest request = new SendCommentsRequest();
            request.topic = topic;
            request.content = content;
            request.renders = renders;
            request.commodityList = commodityList;
            startRequest(1, request, SendCommentsResponse.class);
            return;
        }
        // The array follows the Java parameter order, with commodityList third and renders last,
        // not the order in which fields are set above.
        ipChange.ipc$dispatch("sendCommentsWithCommidities.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/String;Ljava/util/HashMap;)V", new Object[]{this, topic, content, commodityList, renders});
    }

    // Instant Reload super-call hook; no super method is dispatchable, so every name fails.
    public static Object ipc$super(SendCommentsBusiness business, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/sdk/business/interact/comment/SendCommentsBusiness"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Throws any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
