/*
 * Chat feature for merchant conversations that, on mount, has the bypass service (if registered)
 * decide whether the conversation needs bypass routing, and keeps a handle on the message flow
 * component. When the first page of messages arrives, it copies them and sorts them newest first.
 * It then does two things with that list: it re-targets the bypass dispatch contact to the latest
 * sender other than the user, and it inserts a local system notice that offers do-not-disturb
 * settings when many merchant messages come before the user's own latest one. Showing that notice
 * and clicking its link are both tracked. On unmount, the conversation's bypass context is
 * cleared.
 */
package com.taobao.message.uibiz.chat.pass;

import android.graphics.Color;
import android.net.Uri;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.track.UTWrapper;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.event.Event;
import com.taobao.message.datasdk.facade.bc.splitflow.ConversationContext;
import com.taobao.message.datasdk.facade.bc.splitflow.EServiceContact;
import com.taobao.message.datasdk.facade.bc.splitflow.IByPassService;
import com.taobao.message.datasdk.facade.bc.splitflow.NewByPassImpl;
import com.taobao.message.datasdk.facade.message.NewMessageBuilder;
import com.taobao.message.datasdk.facade.message.newmsgbody.ActivePart;
import com.taobao.message.datasdk.facade.message.util.NewConversationExtUtil;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.ConfigurableInfoManager;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.TextUtils;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.message.uibiz.chatparser.BcPassParser;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.statistic.CT;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

/**
 * 互通分流的场景的功能点
 */
@ExportExtension
public class BcDisturbNoticeAndBypassFeature extends ChatBizFeature {

    public static final String NAME = "extension.message.chat.DisturbMessageNotice";

    /**
     * Set asynchronously by the subscription in componentWillMount; if it is still null when the
     * first page arrives, the notice is logged and dropped.
     */
    private MessageFlowContract.IMessageFlow mMessageFlowComponent;

    /**
     * Cleared once any non-null first page passes the guard in handleEvent; until then, empty
     * first pages are ignored.
     */
    private boolean isFirst = true;

    private static final String TAG = "BcDisturbNoticeAndBypassFeature";

    /**
     * Local-ext marker on the inserted notice; recordSpanClick looks for the same key as a
     * literal.
     */
    private static final String EXT_KEY = "disturbMessageNotice";

    /**
     * Sampling switch key for the notice, read from the "mpm_data_switch" config with a default of
     * 0L.
     */
    private static final String KEY_NOTICE_SWITCH = "disturbMessageNoticeSwitch";

    /**
     * Config value "1" turns off dispatch re-targeting; the default "0" leaves it on.
     */
    private static final String KEY_SWITCH = "dispatchByLastMessageSwitch";

    /**
     * Config key for the maximum age, in milliseconds, of the sender message used for
     * re-targeting.
     */
    private static final String KEY_TIME = "dispatchByLastMessageTime";

    /**
     * Used when Env.getType() is 0; any other environment type uses PRE_PROFILE_URL.
     */
    private static final String ONLINE_PROFILE_URL
        = "https://market.m.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true";

    private static final String PRE_PROFILE_URL
        = "https://market.wapa.taobao.com/app/mpds/Container/pages/msg_im_settings?wh_weex=true&wx_navbar_transparent=true&wx_navbar_hidden=true";


    @Override
    public void componentWillMount(@NonNull AbsComponentGroup absComponentGroup) {
        super.componentWillMount(absComponentGroup);
        // Subscribes to the message flow component by id; the disposable is added to mDisposables
        // so the subscription has an owner.
        mDisposables.add(observeComponentById("DefaultMessageFlowComponent", MessageFlowContract.IMessageFlow.class).subscribe(iMessageFlow -> {
            mMessageFlowComponent = iMessageFlow;
        }, throwable -> {
            MessageLog.e(TAG, throwable.toString());
        }));
        MessageLog.e(TAG, "componentWillMount");
        // Lookup is scoped by identity and data source; with no registered service, no bypass
        // check runs.
        IByPassService byPassService = GlobalContainer.getInstance().get(IByPassService.class,mIdentity,mDataSource);
        //计算是否需要ByPAss
        if(byPassService != null){
            // BcPassParser.parser runs on mParam before checkNeedByPass reads the same params.
            BcPassParser.parser(mParam);
            byPassService.checkNeedByPass(mParam,mConversation.getConversationCode(),mTargetNick);
            return;
        }
    }



    @Override
    public void componentWillUnmount() {
        super.componentWillUnmount();
        // Drops this conversation's context from the NewByPassImpl instance for this identity and
        // data source.
        NewByPassImpl.getInstance(mIdentity,mDataSource).clearConversationContext(mConversation.getConversationCode());
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        if (TextUtils.equals(event.name,"event.message.first.page")){
            List sourceMessages = (List) event.object;
            MessageLog.e(TAG, "receive event "+event.name);
            // A null list is always ignored; an empty list is ignored only while isFirst is still
            // true.
            if (sourceMessages == null || (sourceMessages.size() == 0 && isFirst)) {
                return false;
            }
            isFirst = false;
            // Sorting a copy leaves event.object in its original order for super.handleEvent.
            List<Message> list = new ArrayList<>();
            list.addAll(sourceMessages);
            // Both handlers below depend on the newest-first order produced by
            // messageBigComparator.
            Collections.sort(list, messageBigComparator);
            dealBcDispatchTargetId(list);
            dealDisturbMessageNotice(list);
        } else if (TextUtils.equals(event.name,"MPMMIEventBubbleSpanClicked")){
            recordSpanClick(event);
        }
        return super.handleEvent(event);
    }

    private void dealDisturbMessageNotice(List<Message> messageList) {
        // A notice is only shown when the conversation's remind type is 0.
        if (mConversation != null && mConversation.getRemindType() != 0) {
            MessageLog.e(TAG, "  return remindType is " + mConversation.getRemindType());
            return;
        }
        if(!ConfigurableInfoManager.getInstance().isSamplingRate("mpm_data_switch", KEY_NOTICE_SWITCH, 0L)){
            MessageLog.e(TAG, " dealDisturbMessageNotice return ");
            return;
        }
        // Defaults to the list size, so if the user sent nothing on this page, every message
        // counts.
        int index = messageList.size();
        if (index < 5) {
            return;
        }
        // Finds the user's newest message. Example: with 8 messages, if the user's newest is at
        // position 3, index is 3 and no notice is shown; if it is at position 6, the notice is
        // shown.
        for (int i=0;i<messageList.size();i++){
            if(TextUtils.equals(messageList.get(i).getSender().getTargetId(),mIAccount.getUserId()+"")){
                index = i;
                break;
            }
        }
        if (index < 5) {
            return;
        }
        String personalStr = "开启";
        String noticeText = "当前商家消息较多，为了防止您被打扰，您可以前往设置"+personalStr+"免打扰>>";
        // "开启" is followed only by "免打扰>>", so start plus the length of 7 reaches exactly the end
        // of noticeText.
        int start = noticeText.lastIndexOf(personalStr);
        ActivePart activePart = new ActivePart();
        activePart.index = start;
        // 高亮 "开启免打扰>>"
        activePart.length = 7;
        activePart.color = Color.parseColor("#FF5000");
        String url = Env.getType() == 0 ? ONLINE_PROFILE_URL : PRE_PROFILE_URL;
        // Both the target and goal parameters carry the conversation's target id and nick, with
        // type "3".
        url = Uri.parse(url).buildUpon().appendQueryParameter("targetType","3")
                .appendQueryParameter("targetId",mConversation.getConversationIdentifier().getTarget().getTargetId())
                .appendQueryParameter("targetNick",NewConversationExtUtil.getUserNick(mConversation))
                .appendQueryParameter("bizType",mConversation.getConversationIdentifier().getBizType())
                .appendQueryParameter("goalTargetNick",NewConversationExtUtil.getUserNick(mConversation))
                .appendQueryParameter("goalTargetType","3")
                .appendQueryParameter("goalTargetId",mConversation.getConversationIdentifier().getTarget().getTargetId())
                .appendQueryParameter("identifier",mIdentity).build().toString();
        activePart.url = url;
        Message message = NewMessageBuilder.createSystemMessage(noticeText,
                null,Arrays.asList(activePart),mConversation.getConversationCode());
        // Marks the message so recordSpanClick can recognise clicks on it.
        message.getLocalExt().put(EXT_KEY,"1");
        message.setSendTime(ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp());
        // The sort time is in microseconds, so the send time in milliseconds is multiplied by
        // 1000; this makes the notice sort as the newest message.
        message.setSortTimeMicrosecond(message.getSendTime() * 1000);
        if(mMessageFlowComponent !=null ){
            mMessageFlowComponent.sendMemoryMessage(message);
            recordMessageExpose();
        }else {
            MessageLog.e(TAG," mMessageFlowComponent is null ");
        }

    }



    private void dealBcDispatchTargetId(List<Message> list){
        // Reads the dispatch switch from the config center, defaulting to "0".
        String disPatchSwitch = ConfigManager.getInstance().getConfigCenter().getDataConfig(KEY_SWITCH,"0");
        if(TextUtils.equals(disPatchSwitch,"1")){
            MessageLog.e(TAG, " disPatchSwitch return " + disPatchSwitch);
            return ;
        }
        EServiceContact eServiceContact = NewByPassImpl.getInstance(mIdentity,mDataSource).getServiceContact(mConversation.getConversationCode());
        // Only runs when a contact exists and does not need bypass; in every other case the else
        // branch logs.
        if(eServiceContact!=null && !eServiceContact.needByPass){
            // 取最新一条非用户本人发送的消息的发送者作为分流客服
            ConversationContext conversationContext = NewByPassImpl.getInstance(mIdentity,mDataSource).getByPassDispatchTargetContext(mConversation.getConversationCode());
            // An existing dispatch target whose nick contains ":" is left unchanged.
            if(conversationContext !=null && conversationContext.getTargetNick().contains(":")){
                MessageLog.e(TAG, " dealBcDispatchTargetId contains :" + conversationContext.getTargetNick());
                return ;
            }
            Message mineMessage = null;
            // The list is newest first, so the first match is the latest message that is not type
            // 118 and not sent by the user.
            for(Message m : list){
                // 118: 跳过该类型消息
                if(m.getMsgType() != 118 && !TextUtils.equals(m.getSender().getTargetId(),mIAccount.getUserId()+"")){
                    mineMessage = m;
                    break;
                }
            }
            if(mineMessage == null){
                return ;
            }
            long currentTime = ConfigManager.getInstance().getTimeProvider().getCurrentTimeStamp();
            // The default is 180 days in milliseconds: 60*60*24*180 is 15552000 seconds, and
            // appending "000" gives 15552000000.
            String dur = ConfigManager.getInstance().getConfigCenter().getDataConfig(KEY_TIME,60 * 60 * 24 * 180 + "000");
            MessageLog.e(TAG, " orange durTime "+dur);
            long durLong = 60L * 60 * 24 * 180 * 1000;
            // An unparsable config value falls back to the same 180-day default.
            try {
                durLong = Long.parseLong(dur);
            }catch (Exception e){
                e.printStackTrace();
                MessageLog.e(TAG,e,new Object[0]);
            }
            // Example: a message sent 200 days ago exceeds the default window, so the context is
            // not changed.
            if(currentTime - mineMessage.getSendTime() > durLong){
                MessageLog.e(TAG, " currentTime "+currentTime + " sendTime " + mineMessage.getSendTime()+" dur "+durLong);
                return ;
            }
            // The sender's target id is passed as the nick, and the ext "sender_nick" value is
            // passed as the display name.
            String nick = mineMessage.getSender().getTargetId();
            String name = ValueUtil.getString(mineMessage.getExt(),"sender_nick");
            NewByPassImpl.getInstance(mIdentity,mDataSource).newChangeConversationContext(mConversation.getConversationCode(),nick,name);
        }  else{
            MessageLog.e(TAG, "eServiceContact is null");
        }
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Orders messages by descending sortTimeMicrosecond; equal times return 0, so
     * Collections.sort, which is stable, keeps their input order.
     */
    private java.util.Comparator<Message> messageBigComparator = new java.util.Comparator<Message>() {
        @Override
        public int compare(Message o1, Message o2) {
            if (o1.getSortTimeMicrosecond() < o2.getSortTimeMicrosecond()) {
                return 1;
            }
            if (o1.getSortTimeMicrosecond() > o2.getSortTimeMicrosecond()) {
                return -1;
            }
            return 0;
        }
    };
    /**
     * Handles span clicks, whose data map holds the MessageVO under "MPMMLMessageVO"; any missing
     * link in the chain returns silently.
     */
    private void recordSpanClick(Event event){
        Map map = event.data;
        if(map == null){
            return;
        }
        MessageVO messageVO = (MessageVO)map.get("MPMMLMessageVO");
        if(messageVO==null){
            return ;
        }
        Message message = (Message) messageVO.originMessage;
        if(message == null){
            return ;
        }
        // Only clicks on the inserted do-not-disturb notice are recorded.
        if(message.getLocalExt().containsKey("disturbMessageNotice")){
            UTWrapper.recordClick("Page_Chat",
                    CT.Button,
                    "BCchat_MuteNotifications_click",
                    mConversation.getConversationIdentifier().getBizType(),null);
        }
    }

    /**
     * Called once for each notice handed to the message flow component.
     */
    private void recordMessageExpose(){
        UTWrapper.recordExpose("Page_Chat",
                "BCchat_MuteNotificationsTips_show",
                mConversation.getConversationIdentifier().getBizType(),null);
    }
}
