/*
 * Supplies the message flow with display decisions for one account and business type. These cover
 * read and unread labels, whether text messages may be quoted, whether audio shows transcribed
 * text, which side a message is drawn on, and whether read status needs correcting. The
 * constructor looks up the account once and caches its user id as a string, which
 * getMessageDirection compares against senders. Quote and audio answers are read from
 * configuration on every call, and several methods return fixed values.
 */
package com.taobao.message.chat.config;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.datasdk.ext.wx.utils.MsgFeatureUtil;
import com.taobao.message.datasdk.facade.message.NewMessageExtUtil;
import com.taobao.message.datasdk.facade.message.newmsgbody.TextMsgBody;
import com.taobao.message.kit.ConfigManager;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.message.kit.util.Env;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.message.kit.util.ValueUtil;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.Map;

public class MessageViewConfigAdapter implements IMessageViewConfigService {
    private static final String TAG = "MessageViewConfigAdapter";
    public final String identifier;
    public final String bizType;
    /**
     * Null when the container has no account for the identifier, in which case accountUserId also
     * stays null.
     */
    private IAccount account;
    private String accountUserId;

    public MessageViewConfigAdapter(String identifier, String bizType){
        this.identifier = identifier;
        this.bizType = bizType;
        account = AccountContainer.getInstance().getAccount(identifier);
        if(account != null){
            accountUserId = String.valueOf(account.getUserId());
        }
    }

    @Override
    public void setReadUnreadText(Message message, MessageVO messageVO, final ConversationIdentifier conversationIdentifier) {
        // Only one label is set per call: readStatus 1 fills readText, any other value fills
        // unReadText, and the other field is left as it was.
        if(messageVO.readStatus == 1){
            messageVO.readText = "已读";
        }else{
            messageVO.unReadText = "未读";
        }
    }

    @Override
    public boolean isCanQuote(long accountId, Message message, TextMsgBody msgBody, ConversationIdentifier conversationIdentifier) {
        String myId = String.valueOf(accountId);
        //仅群聊：@自己或@所有人且不是自己发送的消息可引用
        if (conversationIdentifier.getEntityType().equals("G")) {
            // All four conditions must hold. The at-list names "#ALL" or this account's id, the
            // sender id is present and differs from this id, and the "disableQuote" flag is "0",
            // its default. For example, accountId 42, an at-list containing "42" and sender "7"
            // allow quoting. Non-group conversations always get false.
            if (msgBody.getAtUserIds() != null &&
                    (msgBody.getAtUserIds().contains("#ALL") | msgBody.getAtUserIds().contains(myId))
                    && message.getSender().getTargetId() != null && !message.getSender().getTargetId().equals(myId)
                    && ConfigCenterManager.getBusinessConfig("disableQuote","0").equals("0")
                    ) {
                if (MessageLog.isDebug()) {
                    MessageLog.d("quote", msgBody.getText() + " >>> setCanQuote true");
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean isEnableQuote(long accountId, Message message, TextMsgBody msgBody, ConversationIdentifier conversationIdentifier) {
        // Unlike isCanQuote, this ignores conversation type, mentions and sender, so only the
        // "disableQuote" flag decides.
        if (ConfigCenterManager.getBusinessConfig("disableQuote","0").equals("0")) {
            if (MessageLog.isDebug()) {
                MessageLog.d("quote", msgBody.getText() + " >>> setCanQuote true");
            }
            return true;
        }
        return false;
    }

    @Override
    public boolean isShowAudioText() {
        String enableAudioAutoText = Env.getDefaultConfig("audio_auto_audio2text", "0");
        // Both values must be "1": the remote "enable_audio2text" flag, which falls back to the
        // local "audio_enable_audio2text" default, and the local "audio_auto_audio2text" default.
        // Each defaults to "0", so with nothing configured the result is false.
        if ("1".equals(ConfigManager.getInstance().getConfigCenter().getBusinessConfig("enable_audio2text", Env.getDefaultConfig("audio_enable_audio2text", "0")))
                && "1".equals(enableAudioAutoText)) {
            return true;
        } else {
            return false;
        }
    }

    @Override
    public NewMessageExtUtil.Direction getMessageDirection(ConversationIdentifier conversationIdentifier, Message message) {
        // Without an account there is nothing to compare the sender with, so the direction stored
        // in the message extension is used directly.
        if(account == null){
            return NewMessageExtUtil.Direction.valueOf(NewMessageExtUtil.getDirection(message));
        }
        if(NewMessageExtUtil.getDirection(message) == NewMessageExtUtil.Direction.SEND.getValue()){
            //如果本地扩展有direction标示，就是从发消息期间判断
            return NewMessageExtUtil.Direction.SEND;
        }
        String senderTargetId = message.getSender().getTargetId();
        // The sender counts as this account if it equals the long nick or the numeric user id. The
        // match is written back to the message so later calls take the stored SEND shortcut above.
        if(account.getLongNick().equals(senderTargetId) || TextUtils.equals(accountUserId, senderTargetId)){
            NewMessageExtUtil.setDirection(message, NewMessageExtUtil.Direction.SEND);
            return NewMessageExtUtil.Direction.SEND;
        }
        return NewMessageExtUtil.Direction.RECEIVE;
    }

    @Override
    public boolean needReadStatusCorrecting(Message message) {
        // Only the "im_bc" business type can need correction; every other type returns false.
        if(TextUtils.equals("im_bc", bizType)){
            String readFlag = "";
            // The flag comes from "unfix_readflag" in the "bizDataExt" JSON when that key exists,
            // otherwise from "msg_feature" in the "msg_ext_info" map. Correction is needed when
            // that flag does not enable the real-read feature.
            if(message.getExt().containsKey("bizDataExt")){
                JSONObject jsonObject = (JSONObject)message.getExt().get("bizDataExt");
                if(jsonObject != null){
                    readFlag = jsonObject.getString("unfix_readflag");
                }
            }else{
                Map ext = ValueUtil.getMap(message.getExt(), "msg_ext_info");
                if(ext != null){
                    readFlag = (String)ext.get("msg_feature");
                }
            }
            return !MsgFeatureUtil.isMsgRealReadedFeatureEnable(readFlag);
        }
        return false;
    }

    @Override
    public boolean enableAudioAutoPlay() {
        return true;
    }

    @Override
    public boolean enableReadStatus(int bizType, Message dxMessage) { return false; }

    @Override
    @IMessageViewConfigService.AudioPlayMode
    public int getAudioPlayMode() {
        return 0;
    }

    /**
     * Read status is never shown here, and enableReadStatus likewise returns false whatever its
     * arguments.
     */
    @Override
    public boolean showReadStatus(Message message) {
        return false;
    }
}
