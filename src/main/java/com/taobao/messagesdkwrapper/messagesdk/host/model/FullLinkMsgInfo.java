package com.taobao.messagesdkwrapper.messagesdk.host.model;

import java.io.Serializable;
import java.util.Map;

/**
 * One message's entry in a full link log ("infos"): its ids and the extension fields that decide
 * coloring (a key "isPrint" colors the log).
 */
public class FullLinkMsgInfo implements Serializable {
    private String messageId;
    private String clientId;
    private Map<String, String> extension;

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public Map<String, String> getExtension() {
        return extension;
    }

    public void setExtension(Map<String, String> extension) {
        this.extension = extension;
    }
}
