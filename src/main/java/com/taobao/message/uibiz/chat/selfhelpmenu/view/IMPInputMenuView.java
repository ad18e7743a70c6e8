package com.taobao.message.uibiz.chat.selfhelpmenu.view;

/**
 * The self-help menu bar above the chat input.
 */
public interface IMPInputMenuView {
    void setLabel(String label);

    void showTopDivider(boolean show);

    void showBottomDivider(boolean show);
}
