/*
 * Builds a placeholder loading message modelled on an anchor message and remembers the latest one.
 * createLoadingMessage copies the anchor's time, parties, status, summary, ext and conversation
 * into a new Message. It then gives the message a fresh code from getLoadingId(true), makes it a
 * custom body in the send direction, wraps it in a MessageVO and stores it for getLoadingMessage.
 * When $ipChange is set, each method passes its call to ipc$dispatch and returns that result
 * instead.
 */
package com.taobao.message.chat.component.messageflow.data;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.CustomMsgBody;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.util.ConcurrentModificationException;
import java.util.HashMap;

/**
 * Loading message
 */
public class LoadingMessageHelper {
    public static final String LOADING_ID_PRE = "loading";

    private static final String TAG = "LoadingMessageHelper";

    public static transient volatile IpChange $ipChange;
    /**
     * Per-instance counter with no synchronization; it starts at 0, so the first increasing call
     * yields loading1.
     */
    private int mLoadingId = 0;

    private MessageVO mLoadingMessage;

    /**
     * With increase true the counter is bumped before use, so a fresh helper returns loading1 and
     * then loading2. With false it repeats the current id, which is loading0 before any increase.
     */
    public String getLoadingId(boolean increase){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (String) ipChange$.ipc$dispatch("getLoadingId.(Z)Ljava/lang/String;", new Object[]{this, new Boolean(increase)});
        }
        return LOADING_ID_PRE + (increase?++mLoadingId:mLoadingId);
    }

    public MessageVO createLoadingMessage(Message anchorMessage){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (MessageVO) ipChange$.ipc$dispatch("createLoadingMessage.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)Lcom/taobao/message/chat/component/messageflow/data/MessageVO;", new Object[]{this, anchorMessage});
        }
        MessageVO messageDO = new MessageVO();
        Message msgObject = new Message(null);
        msgObject.setSortTimeMicrosecond(anchorMessage.getSortTimeMicrosecond());
        msgObject.setSender(anchorMessage.getSender());
        msgObject.setReceiver(anchorMessage.getReceiver());
        msgObject.setSendTime(anchorMessage.getSendTime());
        msgObject.setStatus(anchorMessage.getStatus());
        msgObject.setSummary(anchorMessage.getSummary());
        // Copies ext into a map of its own so edits to the placeholder don't reach the anchor. If
        // the source map changes during the copy, the error is logged and setExt is skipped.
        try{
            msgObject.setExt(new HashMap<String,Object>(anchorMessage.getExt()));
        }catch (ConcurrentModificationException ex){
            MessageLog.e(TAG, ex.toString());
        }
        msgObject.setConversationCode(anchorMessage.getConversationCode());
        msgObject.setCode(anchorMessage.getCode());
        msgObject.setModifyTime(anchorMessage.getModifyTime());
        // Replaces the code copied from the anchor, so the placeholder is identified by its own
        // loading id.
        MsgCode messageCode = new MsgCode(getLoadingId(true));
        msgObject.setCode(messageCode);
        msgObject.setMsgType(109);
        msgObject.setSelfState(0);
        CustomMsgBody customMsgBody = new CustomMsgBody(new HashMap<String, Object>());
        JSONObject internal = new JSONObject();
        internal.put("customType", Integer.valueOf(105));
        customMsgBody.setInternal(internal.toJSONString());
        msgObject.setOriginalData(customMsgBody.getOriginData());
        msgObject.setReceiverState(anchorMessage.getReceiverState());
        NewMessageExtUtil.setDirection(msgObject,NewMessageExtUtil.Direction.SEND);
        messageDO.originMessage = msgObject;
        // Only the newest placeholder is kept; creating another one overwrites it.
        mLoadingMessage = messageDO;
        return messageDO;
    }

    public MessageVO getLoadingMessage(){
        IpChange ipChange$ = $ipChange;
        if (ipChange$ != null && ipChange$ instanceof IpChange) {
            return (MessageVO) ipChange$.ipc$dispatch("getLoadingMessage.()Lcom/taobao/message/chat/component/messageflow/data/MessageVO;", new Object[]{this});
        }
        return mLoadingMessage;
    }
}
