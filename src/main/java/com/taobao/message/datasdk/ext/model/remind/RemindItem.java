package com.taobao.message.datasdk.ext.model.remind;

import com.taobao.messagesdkwrapper.messagesdk.msg.model.MsgCode;

import java.io.Serializable;

/**
 * A message a conversation reminds of (a mention or a custom vip message), kept as JSON in the
 * conversation's local ext.
 */
public class RemindItem implements Serializable {

    public MsgCode msgCode;
    public long msgTime;
    public String summary;
    /** When the reminder stops showing; 0 for never. */
    public long expireTime;
}
