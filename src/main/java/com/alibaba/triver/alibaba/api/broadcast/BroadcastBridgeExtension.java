/*
 * Keeps a map from caller-chosen instance ids to broadcast message channels and exposes create,
 * post and close calls over the bridge. Creating a channel registers it under its id, then
 * attaches a callback that forwards each received message to the caller as an event named after
 * that id. Posting and closing look up the same id, so a create must come first. Map access is
 * guarded by locking on the extension instance, and finalization closes every channel still
 * registered.
 */
package com.alibaba.triver.alibaba.api.broadcast;

import android.content.Context;
import android.text.TextUtils;

import com.alibaba.ariver.engine.api.bridge.extension.BridgeCallback;
import com.alibaba.ariver.engine.api.bridge.extension.BridgeResponse;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingApiContext;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingCallback;
import com.alibaba.ariver.engine.api.bridge.extension.annotation.BindingParam;
import com.alibaba.ariver.engine.api.bridge.model.ApiContext;
import com.alibaba.ariver.kernel.api.annotation.ActionFilter;
import com.alibaba.ariver.kernel.api.annotation.Remote;
import com.alibaba.ariver.kernel.api.extension.bridge.BridgeExtension;
import com.alibaba.ariver.kernel.api.security.Permission;
import com.alibaba.fastjson.JSONObject;
import com.taobao.weaver.broadcast.MessageCallback;
import com.taobao.weaver.broadcast.MessageChannel;

import java.util.HashMap;
import java.util.Map;

public class BroadcastBridgeExtension implements BridgeExtension {



    /**
     * Holds one channel per instance id; an id can be used again only after tbBroadcastClose or
     * onFinalized has removed its entry.
     */
    private Map<String, MessageChannel> messageTokenChannels = new HashMap<>();

    @ActionFilter
    @Remote
    public void tbBroadcastCreateChannel(@BindingParam(name = "instanceId") String instanceId,
                                         @BindingParam(name = "name") String channelName,
                                         @BindingCallback BridgeCallback callback, @BindingApiContext ApiContext apiContext) {
        // An empty or null channel name is rejected with error code -1 before the map is touched.
        if (TextUtils.isEmpty(channelName)) {
            callback.sendBridgeResponse(new BridgeResponse.Error(-1, "channel args error"));
            return;
        }
        Context appContext = apiContext.getAppContext().getApplicationContext();
        // The duplicate check, the insert and the callback setup share one lock, so two creates
        // with the same id cannot both succeed; the second gets the 'token has been used' error.
        synchronized (this) {
            if (messageTokenChannels == null) {
                messageTokenChannels = new HashMap<>();
            }
            if (messageTokenChannels.get(instanceId) != null) {
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "channel error token has been used"));
                return;
            }
            MessageChannel messageChannel = new MessageChannel(appContext, channelName, null);
            messageTokenChannels.put(instanceId, messageChannel);
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
            // Runs after the put so that its lookup finds the new channel; success has already
            // been reported before the message callback is attached.
            _onMessage_(instanceId,apiContext);
        }
    }

    @ActionFilter
    @Remote
    public void tbBroadcastPostMessage(@BindingParam(name = "instanceId") final String instanceId,
                                       @BindingParam(name = "message") final String msg,
                                       @BindingCallback BridgeCallback callback) {
        Map<String, MessageChannel> channelMessageMap = messageTokenChannels;
        if (channelMessageMap == null) {
            callback.sendBridgeResponse(new BridgeResponse.Error(-1, "message queue is null"));
            return;
        }
        MessageChannel messageChannel;
        // Only the lookup is locked; the post itself runs outside the lock.
        synchronized (this) {
            messageChannel = channelMessageMap.get(instanceId);
        }
        if (messageChannel == null) {
            if(callback!= null){
                callback.sendBridgeResponse(new BridgeResponse.Error(-1, "channel token not exist"));
            }
            return;
        }
        messageChannel.postMessage(msg);
        if(callback != null){
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }

    @ActionFilter
    @Remote
    public void tbBroadcastClose(@BindingParam(name = "instanceId") String instanceId,
                                 @BindingCallback BridgeCallback callback) {
        MessageChannel messageChannel;
        synchronized (this) {
            // Removing under the lock means a later post with this id gets 'channel token not
            // exist'; an unknown id returns without sending any response.
            messageChannel = messageTokenChannels.remove(instanceId);
        }
        if (messageChannel != null) {
            messageChannel.close();
        }else {
            return;
        }
        if(callback != null){
            callback.sendBridgeResponse(BridgeResponse.SUCCESS);
        }
    }


    private void _onMessage_(String instanceId,ApiContext apiContext) {
        if (messageTokenChannels == null) {
            return;
        }
        final MessageChannel messageChannel = messageTokenChannels.get(instanceId);
        if (messageChannel == null) {
            return;
        }
        // Each incoming message is wrapped as a JSON object under the key data and sent as an
        // event whose name ends with the instance id, so id abc gives tbBroadcastOnMessage_abc.
        messageChannel.setCallback(new MessageCallback() {
            @Override
            public void onMessage(Object msg) {
                JSONObject jsonObject = new JSONObject();
                jsonObject.put("data", msg);
                if (apiContext != null)
                    apiContext.sendEvent("tbBroadcastOnMessage_"+instanceId,jsonObject,null);
            }
        });
    }


    @Override
    public void onFinalized() {
        // Each channel is closed before the map entries are dropped.
        synchronized (this) {
            if(messageTokenChannels != null){
                for (MessageChannel channel : messageTokenChannels.values()) {
                    if (channel != null) {
                        channel.close();
                    }
                }
                messageTokenChannels.clear();
            }
        }
    }

    @Override
    public void onInitialized() {
        // No operation.
    }

    @Override
    public Permission permit() {
        // No permission limit.
        return null;
    }
}
