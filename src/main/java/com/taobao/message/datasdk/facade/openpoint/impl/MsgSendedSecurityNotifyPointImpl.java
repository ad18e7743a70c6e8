/*
 * An after-send open point that gathers the sent messages whose ext has a security_notify key. It
 * passes them to MsgSecurityNotifyHelper along with the logged-in account's user id, so they are
 * handled as the current user's own sends. onInitContext must run first, since it sets the account
 * and helper fields that onMsgSendAfter dereferences.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.openpoint.ISendMessageOpenSdkPoint;
import com.taobao.message.datasdk.facade.openpoint.OpenPointCallBack;
import com.taobao.message.datasdk.facade.openpoint.UserContext;
import com.taobao.message.kit.util.MessageLog;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageModel;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.SendMessageProgress;

import java.util.ArrayList;
import java.util.List;

public class MsgSendedSecurityNotifyPointImpl implements ISendMessageOpenSdkPoint{

    private static final String TAG = "MsgSendedSecurityNotifyPointImpl";
    private UserContext mUserContext;

    private IAccount mIAccount;

    private MsgSecurityNotifyHelper mMsgSecurityNotifyHelper;

    @Override
    public boolean onMsgSendBefore(List<SendMessageModel> msgs, OpenPointCallBack<List<SendMessageModel>> callBack) {
        // Returning false and never invoking the callback leaves the pre-send messages untouched.
        return false;
    }

    @Override
    public boolean onMsgSendAfter(List<SendMessageProgress> msgs, OpenPointCallBack<List<SendMessageProgress>> callBack) {
        MessageLog.e(TAG, "onMsgSendAfter");
        //如果是安全消息，变更状态，插入系统消息

        List<Message> notifyMsgs = new ArrayList<>();
        for (SendMessageProgress sendMessageProgress : msgs) {
            if(sendMessageProgress.getMessage().getExt().containsKey("security_notify")){
                notifyMsgs.add(sendMessageProgress.getMessage());
            }
        }
        // The helper is called only when at least one message qualifies, and the numeric user id
        // is turned into a string by concatenation.
        if(notifyMsgs.size() > 0){
            mMsgSecurityNotifyHelper.dealMessage(notifyMsgs, "" + mIAccount.getUserId());
        }
        if(callBack != null){
            // The full incoming list is forwarded, including the security messages, whether or not
            // any were handled.
            callBack.onCallBackData(msgs);
        }
        return true;
    }

    @Override
    public void onInitContext(UserContext context) {
        mUserContext = context;
        mIAccount = AccountContainer.getInstance().getAccount(mUserContext.getIdentifier());
        mMsgSecurityNotifyHelper = new MsgSecurityNotifyHelper(mUserContext.getIdentifier(), mUserContext.getChannelType());
    }
}
