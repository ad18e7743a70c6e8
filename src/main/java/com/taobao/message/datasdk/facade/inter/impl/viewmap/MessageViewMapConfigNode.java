/*
 * Chain node that runs the base message view-map step and forwards its results, errors and
 * completion to the subscriber. Before each batch is emitted, it is passed to
 * monitorMessageViewMap. When the call context carries a link trace id, that method reports how
 * long the node took and tags every message's view map with the id.
 */
package com.taobao.message.datasdk.facade.inter.impl.viewmap;

import android.os.SystemClock;

import com.taobao.message.datasdk.facade.DataSDKRuntimeException;
import com.taobao.message.kit.chain.core.Subscriber;
import com.taobao.message.kit.tools.support.IdentifierSupport;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.service.inter.tool.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.taobao.message.linkmonitor.LinkMonitorManager;

import java.util.List;
import java.util.Map;

public class MessageViewMapConfigNode extends AbstractMessageViewMapConfigNode<List<Message>, List<Message>> {

    private boolean needCallbackFirst;

    public MessageViewMapConfigNode(IdentifierSupport identifierSupport, boolean needCallbackFirst) {
        super(identifierSupport);
        this.needCallbackFirst = needCallbackFirst;
    }

    @Override
    public void handle(List<Message> source, Map<String, Object> callContext, Subscriber<? super List<Message>> subscriber) {
        // Taken once per handle call, so every onData callback measures from the same start point,
        // using uptime, which wall-clock changes do not affect.
        final long startTime = SystemClock.uptimeMillis();
        execute(source, callContext, needCallbackFirst, new DataCallback<List<Message>>() {
            @Override
            public void onData(List<Message> data) {
                //监控记录viewmap节点耗时
                monitorMessageViewMap(startTime,callContext,data);
                subscriber.onNext(data);

            }

            @Override
            public void onComplete() {
                subscriber.onCompleted();
            }

            @Override
            public void onError(String errorCode, String errorMessage, Object data) {
                // Unlike the conversation node, this passes the code, message and data as separate
                // constructor arguments.
                subscriber.onError(new DataSDKRuntimeException(errorCode,errorMessage,data));
            }
        });
    }



    /**
     * viewmap链路监控打点
     */
    public void monitorMessageViewMap(long startTime, Map<String, Object> callContext, List<Message> data){
        // Monitoring is skipped when there is no context, no linkTraceId key, or an empty id, and
        // the messages' view maps are then left unchanged.
        if (callContext != null && callContext.containsKey("linkTraceId")) {
        String linkTraceID = (String) callContext.get("linkTraceId");
        if (TextUtils.isEmpty(linkTraceID)){
            return;
        }
        long endTime = SystemClock.uptimeMillis();
        long duration = endTime - startTime;
        LinkMonitorManager.getInstance(identifierSupport.getIdentifier()).addNodeCountInfo(linkTraceID,
                "messageViewMap", duration);
        //加入linktraceid
        if (data != null && data.size() > 0) {
            for (int i = 0; i < data.size(); i++) {
                if (data.get(i) != null){
                    // Stamps the trace id into each non-null message's view map in place, so the
                    // same list that is passed to onNext carries it.
                    data.get(i).getViewMap().put("linkTraceId",
                            linkTraceID);
                }
            }
        }
    }
    }
}
