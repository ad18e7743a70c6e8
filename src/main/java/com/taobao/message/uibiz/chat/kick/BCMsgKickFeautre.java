/*
 * A chat feature that lets the user kick (downvote) a message from its side area, and then handles
 * the local notice that results. On mount it reads a config switch that is on by default.
 * handleEvent then catches two bubble events. A side click on a message of kick type 2 sends a
 * robot-op request through BCMsgKickHelper; on a reply it posts a local system message tagged
 * wx_action_key_kick and, for a positive result, updates the original message. A click on such a
 * tagged notice deletes it when the event reports success. Each path has its own one-second
 * debounce and records a click statistic, and all other events go to the superclass.
 */
package com.taobao.message.uibiz.chat.kick;

import android.os.SystemClock;
import android.widget.Toast;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.account.AccountUtils;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.uibiz.chat.kick.mtop.RosefinchRobotMsgData;
import com.taobao.message.uikit.callback.DataCallback;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.statistic.CT;

import java.util.HashMap;
import java.util.Map;

/**
 * 秒踢feature
 */
@ExportExtension
public class BCMsgKickFeautre extends ChatBizFeature {
    /**
     * When a patch object is set here, each method forwards to it and skips its own body.
     */
    public static transient volatile IpChange $ipChange;

    public final static String NAME = "extension.message.chat.BCMessageKick";

    private static final String EVENT_BUBBLE_SPAN_WX_ACTION_KEY_KICK = "wx_action_key_kick";

    public static final String TAG = "BCMessageKickFeautre";

    /**
     * Debounce window in milliseconds, measured with SystemClock.uptimeMillis, which does not jump
     * when the wall clock is changed.
     */
    public static final long CLICK_INTERVAL_TIME = 1000;

    /**
     * Stays false until componentWillMount runs, so events before mount go straight to the
     * superclass.
     */
    private boolean isOpenMessageKick ;

    /**
     * Side clicks and notice clicks keep separate timestamps, so one kind never blocks the other.
     */
    private long actionTime;
    private long kickTime;

    @Override
    public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("componentWillMount.(Lcom/taobao/message/container/common/component/AbsComponentGroup;)V", new Object[]{this, componentGroup});
            return;
        }
        super.componentWillMount(componentGroup);
        // The default "1" turns the feature on when the key is missing; any other value, compared
        // ignoring case, turns it off.
        isOpenMessageKick = ConfigCenterManager.getConfig("message_box_switch","downvoteMsgEnable","1").equalsIgnoreCase("1")?true:false;
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (boolean) $ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event});
        }
        // 开启秒踢功能
        if (isOpenMessageKick){
            if (equalsEvent(event, "event.message.msgflow.ExtPlaceSideClick")) {// 消息体侧边点击事件
                try {
                    // For example, clicks at uptime 5000 and 5600 differ by 600 < 1000, so the
                    // second is consumed and ignored; a third at 6100 is 1100 after the first and
                    // goes through.
                    if (SystemClock.uptimeMillis() - kickTime < CLICK_INTERVAL_TIME){
                        // 防止Click重复点击
                        return true;
                    }
                    // The timestamp is set before the event data is checked, so even a click
                    // without a message starts a new window.
                    kickTime = SystemClock.uptimeMillis();
                    if (null != event.data && event.data.containsKey("message")) {
                        MessageVO messageVO = (MessageVO) event.data.get("message");
                        final Message message = (Message) messageVO.originMessage;
                        // local ext kick type takes precedence over the server ext one
                        int kickType;
                        // The value must be stored as a Long; if neither map has the key, intValue
                        // throws and the catch below passes the event to the superclass.
                        if (message.getLocalExt().containsKey("msg_kick_type")) {
                            kickType = ((Long) message.getLocalExt().get("msg_kick_type")).intValue();
                        } else {
                            kickType = ((Long) message.getExt().get("msg_kick_type")).intValue();
                        }
                        // Only kick type 2 sends a request; other types still consume the event at
                        // the return below.
                        if (2 == kickType){

                            RosefinchRobotMsgData msgData = new RosefinchRobotMsgData();
                            msgData.actionType = 1;
                            msgData.senderNick = (String) message.getExt().get("sender_nick");
                            msgData.msgId = message.getCode().getMessageId();
                            msgData.msgTime = messageVO.sendTime;
                            msgData.cvsId = mConversation.getConversationCode();
                            msgData.setSenderUid(message.getSender().getTargetId());
                            msgData.setMainAccountUid(mTarget.getTargetId());
                            msgData.setMainAccountNick(mTargetNick);
                            msgData.setReceiverNick((String) message.getExt().get("receiver_nick"));
                            // The shop id comes from the profileExt map in the conversation's view
                            // map.
                            msgData.setShopId(((Map<String, String>)mConversation.getViewMap().get("profileExt")).get("shopId"));

                            // The request is asynchronous; recordKickClick runs right after it is
                            // issued, whatever the outcome.
                            BCMsgKickHelper.reqRosefinchRobotMsgOp(msgData, new DataCallback<Integer>() {

                                public static transient volatile IpChange $ipChange;

                                @Override
                                public void onData(Integer data) {
                                    if (null != $ipChange && $ipChange instanceof IpChange) {
                                        $ipChange.ipc$dispatch("onData.(Ljava/lang/Integer;)V", new Object[]{this, data});
                                        return;
                                    }
                                    // A null reply does nothing. Any other value is passed to
                                    // sendSystemMessage as the notice type, and only a value above
                                    // 0 also updates the original message.
                                    if (null != data){
                                        // 发送本地通知
                                        String receiverNick = String.valueOf(message.getExt().get("receiver_nick"));
                                        String senderNick = String.valueOf(message.getExt().get("sender_nick"));
                                        BCMsgKickHelper.sendSystemMessage(data, receiverNick, senderNick, mConversation.getConversationCode(), mIdentity,  mDataSource, EVENT_BUBBLE_SPAN_WX_ACTION_KEY_KICK);
                                        // KickType更新
                                        if (data > 0){
                                            BCMsgKickHelper.updateMessage(message);
                                        }
                                    }
                                }

                                @Override
                                public void onError(String code,String reason,Object error) {
                                    if (null != $ipChange && $ipChange instanceof IpChange) {
                                        $ipChange.ipc$dispatch("onError.(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Object;)V", new Object[]{this, code, reason, error});
                                        return;
                                    }
                                    // A failed request only shows a short retry toast; nothing on
                                    // the message changes.
                                    Toast.makeText(Env.getApplication(),"请稍后重试", Toast.LENGTH_SHORT).show();
                                }

                                @Override
                                public void onComplete() {
                                    if (null != $ipChange && $ipChange instanceof IpChange) {
                                        $ipChange.ipc$dispatch("onComplete.()V", new Object[]{this});
                                    }
                                }
                            });
                            recordKickClick(message);
                        }
                    }
                    // The event is consumed even when no message was attached or the kick type was
                    // not 2.
                    return true;
                }catch (Exception e){
                    if (Env.isDebug()) {
                        e.printStackTrace();
                    }
                    MessageLog.e(TAG,">>>>>>> EVENT_MSG_ACTION_KICK  error :" + e.getMessage());
                }
            } else if (equalsEvent(event, "MPMMIEventBubbleSpanWxAction") ){ // 监听本地秒踢
                if (SystemClock.uptimeMillis() - actionTime < CLICK_INTERVAL_TIME){
                    // 防止Click重复点击
                    return true;
                }
                actionTime = SystemClock.uptimeMillis();
                // An event without a message still restarts the debounce and then goes to the
                // superclass.
                if (null != event.data && event.data.containsKey("message")) {
                    try {
                        MessageVO messageVO = (MessageVO) event.data.get("message");
                        Message message = (Message) messageVO.originMessage;
                        Map<String, Object> localExt = message.getLocalExt();
                        // Only notices tagged with the same key this class hands to
                        // sendSystemMessage are handled here; other span actions go on to the
                        // superclass.
                        if (localExt.containsKey("MPMMIEventBubbleSpanWxActionKey") && EVENT_BUBBLE_SPAN_WX_ACTION_KEY_KICK.equalsIgnoreCase(String.valueOf(localExt.get("MPMMIEventBubbleSpanWxActionKey")))){
                            // The success entry must be a Boolean; if it is missing, the unboxing
                            // throws and the catch passes the event to the superclass.
                            if ((boolean) event.data.get("success")){
                                BCMsgKickHelper.deleteSystemMessage(mIdentity, mDataSource, message);  // 删除本地秒踢通知提醒
                            }
                            // The click is recorded whether or not the notice was deleted.
                            recordKickSystemMsgClick(message);
                            return true;
                        }
                    }catch (Exception e){
                        if (Env.isDebug()) {
                            e.printStackTrace();
                        }
                        MessageLog.e(TAG, ">>>>>>> EVENT_BUBBLE_SPAN_WX_ACTION  error :" + e.getMessage());
                    }
                }
            }
        }
        return super.handleEvent(event);
    }

    private void recordKickClick(Message message){
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("recordKickClick.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)V", new Object[]{this, message});
            return;
        }
        Map<String,String> args = new HashMap<>();
        args.put("messageId",message.getCode().getMessageId());
        args.put("conversationId",mConversation.getConversationCode());
        args.put("sendTime",String.valueOf(message.getSendTime()));
        // A missing shopId is logged as the text "null" because of String.valueOf.
        args.put("shopId",String.valueOf(((Map)mConversation.getViewMap().get("profileExt")).get("shopId")));
        args.put("buyerId", AccountUtils.getUserId(mIdentity));
        UTWrapper.recordClick("Page_Chat",CT.Button,"Page_Chat_Button-Downvote-Click",mConversation.getConversationIdentifier().getBizType(),args);
    }

    private void recordKickSystemMsgClick(Message message){
        if (null != $ipChange && $ipChange instanceof IpChange) {
            $ipChange.ipc$dispatch("recordKickSystemMsgClick.(Lcom/taobao/messagesdkwrapper/messagesdk/msg/model/Message;)V", new Object[]{this, message});
            return;
        }
        Map<String,String> args = new HashMap<>();
        args.put("conversationId",mConversation.getConversationCode());
        args.put("sendTime",String.valueOf(message.getSendTime()));
        args.put("shopId",String.valueOf(((Map)mConversation.getViewMap().get("profileExt")).get("shopId")));
        args.put("buyerId",AccountUtils.getUserId(mIdentity));
        // The type comes from the notice's local ext key kick_send_system_msg_type.
        args.put("type",String.valueOf(message.getLocalExt().get("kick_send_system_msg_type")));
        UTWrapper.recordClick("Page_Chat",CT.Button,"Page_Chat_Button-DownvoteSystemMsg-Click",mConversation.getConversationIdentifier().getBizType(),args);
    }

    // Hot-patch entry for calling superclass methods by name hash
    public static Object ipc$super(BCMsgKickFeautre feature, String methodName, Object... args) {
        // One hash value maps to handleEvent and the other to componentWillMount; any other name
        // throws InstantReloadException.
        try {
            int hashCode = methodName.hashCode();
            if (hashCode != -1890658231) {
                if (hashCode != -810005554) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/uibiz/chat/kick/BCMsgKickFeautre"));
                }
                // The boolean result is boxed, since this entry returns Object; the void
                // componentWillMount path returns null.
                return new Boolean(feature.super$handleEvent((BubbleEvent) args[0]));
            }
            feature.super$componentWillMount((AbsComponentGroup) args[0]);
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    @NonNull
    @Override
    public String getName() {
        if (null != $ipChange && $ipChange instanceof IpChange) {
            return (String) $ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
        }
        return NAME;
    }

    /**
     * The unchecked cast lets checked throwables escape undeclared; callers throw the returned
     * value only to satisfy the compiler.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * A static method cannot call super, so these wrappers give ipc$super access to the superclass
     * methods.
     */
    private boolean super$handleEvent(BubbleEvent event) {
        return super.handleEvent(event);
    }

    private void super$componentWillMount(AbsComponentGroup componentGroup) {
        super.componentWillMount(componentGroup);
    }
}
