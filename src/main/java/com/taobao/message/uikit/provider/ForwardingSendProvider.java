package com.taobao.message.uikit.provider;

/**
 * Options of the forward page the host app sets: whether it offers a new chat and multiple choice.
 */
public interface ForwardingSendProvider {

    boolean isShowCreateNewChat();

    boolean isShowMultiChoose();
}
