package com.taobao.message.uibiz.chat.inputstatus;

/**
 * The input status of a chat: sends the own status to the peer and reports the peer's.
 */
public interface InputStatusService {

    void sendInputStatus(String identity, String targetId, String chatTargetId, int status);

    void addInputStatusNotifyListener(InputStatusViewCallBack callback);

    void removeInputStatusNotifyListener();

    /** The text shown for a status, empty when there is none. */
    String getInputStatusText(int flag);
}
