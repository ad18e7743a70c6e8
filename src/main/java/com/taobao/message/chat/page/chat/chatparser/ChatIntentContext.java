/*
 * Mutable carrier that every parse transformer receives and passes on. Each step reads and fills
 * these public fields in place rather than building a new object, so later steps see what earlier
 * ones wrote.
 */
package com.taobao.message.chat.page.chat.chatparser;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Conversation;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;
import com.taobao.messagesdkwrapper.messagesdk.profile.model.Profile;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ChatIntentContext {

    public static transient volatile IpChange $ipChange;

    public Conversation conversation;
    public String ccode;
    public String targetType;
    public String targetId;
    public String targetNick;
    public String sceneParam;
    public String identifier;
    public int bizType;
    public String contactId;
    public String targetUid;

    public String bizConfigCode;
    public String dataSourceType;
    public String entityType;


    public String accessKey;
    public String accessSecret;


    public MsgCode mMsgCode;

    public Profile profile;

    /**
     * As a ConcurrentHashMap it rejects null keys and values, so a null entry put here throws
     * instead of being stored.
     */
    public Map<String, Object> contextMap = new ConcurrentHashMap<>();

}
