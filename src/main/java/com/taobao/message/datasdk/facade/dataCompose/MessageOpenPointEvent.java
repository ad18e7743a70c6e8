/*
 * Listens to message-service events for one account identifier and channel type and passes them on
 * to extension points. Message arrival is fanned out to each arrive open point, taken from a
 * provider that is looked up in the global container on the first arrival. Sent-message progress
 * goes to a static helper along with the identifier and channel type. The other events have no
 * local handling and only forward to the $ipChange hook when it is set.
 */
package com.taobao.message.datasdk.facade.dataCompose;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.datasdk.facade.init.MsgSDKNewOpenPointProvider;
import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPoint;
import com.taobao.message.datasdk.facade.openpoint.impl.SendMessageOpenPointHelper;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.MessageService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfDeleteConversationMessage;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageReadState;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageStatusUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.NtfMessageUpdate;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.TagInfo;

import java.util.List;

public class MessageOpenPointEvent implements MessageService.EventListener {

    /**
     * Static hook checked at the start of every method here. When it holds an IpChange, the call
     * goes to ipc$dispatch with the method's signature string and its arguments (this first for
     * instance methods), and the local body is skipped.
     */
    public static transient volatile IpChange $ipChange;

    private static final String TAG = "MessageOpenPointEvent";
    private MsgSDKNewOpenPointProvider mMsgSDKNewOpenPointProvider;
    /**
     * Volatile so a lookup done on one thread is seen by others. It is set after the first lookup
     * whether or not a provider was found, so a null result is never looked up again.
     */
    private volatile boolean isInit = false;
    private String mIdentifier;
    private String channelType;

    public MessageOpenPointEvent(String identifier, String channelType){
        this.mIdentifier = identifier;
        this.channelType = channelType;
    }

    @Override
    public void onMessageArrive(List<Message> messages) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMessageArrive.(Ljava/util/List;)V",new Object[]{this,messages});
        }else {
            // Logged at error level on every arrival batch, so it appears outside debug builds
            // too.
            MessageLog.e(TAG,"onMessageArrive");
            //推送至新的扩展点中进行处理（消息到达）
            checkInitOpenPointProvider();
            // The provider and its arrive sub-provider may both be missing, and then arrivals are
            // dropped without notice.
            if (mMsgSDKNewOpenPointProvider != null && mMsgSDKNewOpenPointProvider.getMsgArriveOpenPointProvider() != null) {
                for (IMsgArriveOpenPoint point : mMsgSDKNewOpenPointProvider.getMsgArriveOpenPointProvider().getMessageArriveOpenPoints()) {
                    // Each point is called in turn with the same list. In release builds a failure
                    // in one point is printed and the loop goes on; debug builds rethrow it, which
                    // stops the remaining points.
                    try {
                        point.onMessageArrive(messages);
                    } catch (Exception e) {
                        e.printStackTrace();
                        if (Env.isDebug()) {
                            throw new RuntimeException(e);
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onMessageDelete(List<NtfMessageStatusUpdate> list) {
        // Without the hook set, this handler and the other notification handlers below (delete,
        // delete by conversation or tag, read status, revoke, update) do nothing.
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMessageDelete.(Ljava/util/List;)V",new Object[]{this,list});
        }
    }

    @Override
    public void onMessageDeleteByConversation(List<NtfDeleteConversationMessage> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMessageDeleteByConversation.(Ljava/util/List;)V",new Object[]{this,list});
        }
    }

    @Override
    public void onMessageDeleteByTag(List<TagInfo> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMessageDeleteByTag.(Ljava/util/List;)V",new Object[]{this,list});
        }
    }

    @Override
    public void onMessageReadStatus(List<NtfMessageReadState> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMessageReadStatus.(Ljava/util/List;)V",new Object[]{this,list});
        }
    }

    @Override
    public void onMessageRevoke(List<NtfMessageStatusUpdate> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMessageRevoke.(Ljava/util/List;)V",new Object[]{this,list});
        }
    }

    @Override
    public void onMessageSend(List<SendMessageProgress> messages) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMessageSend.(Ljava/util/List;)V",new Object[]{this,messages});
        }else {
            // Unlike arrival, send progress needs no provider lookup: the helper gets the list
            // together with the identifier and channel type given to the constructor.
            MessageLog.e(TAG,"onMessageSend");
            //推送至新的扩展点中进行处理（发消息后置动作）
            SendMessageOpenPointHelper.dealSendMessageAfterAction(mIdentifier,channelType, messages);
        }
    }

    @Override
    public void onMessageUpdate(List<NtfMessageUpdate> list) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("onMessageUpdate.(Ljava/util/List;)V",new Object[]{this,list});
        }
    }

    private void checkInitOpenPointProvider(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("checkInitOpenPointProvider.()V",new Object[]{this});
        }else {
            if(isInit){
                return;
            }
            if(!isInit){
                // The provider is keyed by class, identifier and channel type, so each listener
                // binds to the provider registered for its own account and channel.
                mMsgSDKNewOpenPointProvider = GlobalContainer.getInstance().get(MsgSDKNewOpenPointProvider.class,mIdentifier,channelType);
            }
            isInit = true;
        }
    }
}
