package com.taobao.message.uibiz.chat.inputstatus;

/**
 * Told when the peer's input status changes (0: none, 1: typing, 2: speaking).
 */
public interface InputStatusViewCallBack {
    void changeInputStatus(int status);
}
