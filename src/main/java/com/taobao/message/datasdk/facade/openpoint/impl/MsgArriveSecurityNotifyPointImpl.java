/*
 * On message arrival, passes the batch and the account's user id to a security-notification helper
 * built for the same identifier and channel type.
 */
package com.taobao.message.datasdk.facade.openpoint.impl;

import com.taobao.message.account.AccountContainer;
import com.taobao.message.account.IAccount;
import com.taobao.message.datasdk.facade.openpoint.IMsgArriveOpenPoint;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class MsgArriveSecurityNotifyPointImpl implements IMsgArriveOpenPoint {
    private String identifier;
    private IAccount mIAccount;
    private MsgSecurityNotifyHelper mMsgSecurityNotifyHelper;
    private String channelType;
    public MsgArriveSecurityNotifyPointImpl(String identifier,String type) {
        this.identifier = identifier;
        this.channelType = type;
        // The account is fetched once here, so every later arrival uses this same object for the
        // user id.
        mIAccount = AccountContainer.getInstance().getAccount(identifier);
        mMsgSecurityNotifyHelper = new MsgSecurityNotifyHelper(identifier,type);
    }

    @Override
    public void onMessageArrive(List<Message> messages) {
        mMsgSecurityNotifyHelper.dealMessage(messages,""+mIAccount.getUserId());
    }
}
