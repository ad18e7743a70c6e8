package com.taobao.message.uibiz.chat.associateinput.view;

import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;

/**
 * The suggestion list above the chat input.
 */
public interface IMPAssociationInputView {
    /** Shows the first-use guide of the feature, as the config describes it. */
    void showFunctionGuide(MPAssociationInputConfig config);
}
