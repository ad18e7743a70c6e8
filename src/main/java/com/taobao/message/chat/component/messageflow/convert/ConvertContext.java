/*
 * Mutable bundle of the inputs that message conversion needs: the view-config service, the current
 * account, the conversation identifier, an identity, a data source and the message list. The
 * constructor sets all six, and each has a plain getter and setter with no checks, so a null
 * passed in is stored as it is and the list held is the caller's own list object.
 * MessageConvertUtil.getMsgDirection reads the service, the account and the conversation
 * identifier from it.
 */
package com.taobao.message.chat.component.messageflow.convert;

import com.taobao.message.account.IAccount;
import com.taobao.message.chat.component.messageflow.IMessageViewConfigService;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.ConversationIdentifier;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

import java.util.List;

public class ConvertContext {

    /**
     * May be null; getMsgDirection checks it and falls back to the stored direction and the
     * account.
     */
    private IMessageViewConfigService messageViewConfigService;

    private List<Message> messages;

    /**
     * May be null; getMsgDirection then returns the direction already stored in the message.
     */
    private IAccount account;

    /**
     * Passed to the config service when it decides a message's direction.
     */
    private ConversationIdentifier conversationIdentifier;

    private String identity;

    private String dataSource;

    public ConvertContext(IMessageViewConfigService messageViewConfigService, IAccount account, ConversationIdentifier conversationIdentifier,
                          String identity, String dataSource, List<Message> messages){
        this.messageViewConfigService = messageViewConfigService;
        this.account = account;
        this.conversationIdentifier = conversationIdentifier;
        this.identity = identity;
        this.dataSource = dataSource;
        this.messages = messages;
    }

    public IMessageViewConfigService getMessageViewConfigService() {
        return messageViewConfigService;
    }

    public void setMessageViewConfigService(IMessageViewConfigService messageViewConfigService) {
        this.messageViewConfigService = messageViewConfigService;
    }

    public List<Message> getMessages() {
        return messages;
    }

    public void setMessages(List<Message> messages) {
        this.messages = messages;
    }

    public IAccount getAccount() {
        return account;
    }

    public void setAccount(IAccount account) {
        this.account = account;
    }

    public ConversationIdentifier getConversationIdentifier() {
        return conversationIdentifier;
    }

    public void setConversationIdentifier(ConversationIdentifier conversationIdentifier) {
        this.conversationIdentifier = conversationIdentifier;
    }

    public String getIdentity() {
        return identity;
    }

    public void setIdentity(String identity) {
        this.identity = identity;
    }

    public String getDataSource() {
        return dataSource;
    }

    public void setDataSource(String dataSource) {
        this.dataSource = dataSource;
    }
}
