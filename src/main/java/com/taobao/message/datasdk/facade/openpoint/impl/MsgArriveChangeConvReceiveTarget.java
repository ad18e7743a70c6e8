/*
 * On each arriving message batch, hands the list to the bypass service for this account identifier
 * and channel type so that it can change the conversation context.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.datasdk.facade.bc.splitflow.IByPassService;
import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPoint;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class MsgArriveChangeConvReceiveTarget implements IMsgArriveOpenPoint {
    private IByPassService mIByPassService;
    private String channelType;
    private String identifier;

    public MsgArriveChangeConvReceiveTarget(String identifier, String type) {
        this.channelType = type;
        this.identifier = identifier;
    }

    @Override
    public void onMessageArrive(List<Message> list) {
        // Looked up lazily and cached; while no service is found the field stays null, so the
        // lookup is tried again on the next batch.
        if (mIByPassService == null) {
            mIByPassService = GlobalContainer.getInstance().get(IByPassService.class,
                    identifier, channelType);
        }
        if (mIByPassService != null) {
            mIByPassService.changeConversationContext(list);
        } else {
            String error = "MsgArriveChangeConvReceiveTarget impl is null " + channelType;
            // Debug builds throw; release builds only log, and the batch is not passed to any
            // service.
            if (Env.isDebug()) {
                throw new RuntimeException(error);
            } else {
                MessageLog.e("onMessageArrive", error);
            }
        }
    }
}
