package com.taobao.messagesdkwrapper.messagesdk.msg.model;

import androidx.annotation.Keep;

import java.io.Serializable;

/**
 * The read counts of some messages' receivers, as the native service returns them.
 * No caller reads its fields yet; it is handed on as it comes.
 */
@Keep
public class MessageReceiverBrief implements Serializable {

    private static final long serialVersionUID = 1L;
}
