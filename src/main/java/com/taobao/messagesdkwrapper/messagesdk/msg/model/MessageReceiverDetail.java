package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * Which receivers of one message have read it, as the native service returns it.
 * No caller reads its fields yet; it is handed on as it comes.
 */
@Keep
public class MessageReceiverDetail implements Serializable {

    private static final long serialVersionUID = 1L;
}
