package com.taobao.message.datasdk.facade.init;

import com.taobao.message.datasdk.facade.inter.impl.viewmap.IConversationViewMapOpenPoint;
import com.taobao.message.datasdk.facade.inter.impl.viewmap.IMessageViewMapOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPoint;

import java.util.List;

/**
 * The open points of one identifier and channel that the data SDK runs: view map points for
 * conversations and messages, and the points told when messages arrive.
 */
public interface MsgSDKNewOpenPointProvider {

    List<IConversationViewMapOpenPoint> getConversationViewMapOpenPointProviders();

    List<IMessageViewMapOpenPoint> getMessageViewMapOpenPointProviders();

    MsgArriveOpenPointProvider getMsgArriveOpenPointProvider();

    /**
     * The points told when messages arrive.
     */
    interface MsgArriveOpenPointProvider {

        List<IMsgArriveOpenPoint> getMessageArriveOpenPoints();
    }
}
