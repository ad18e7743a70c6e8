/*
 * The callbacks the model uses to report back: suggestions for a keyword query, a failed query, or
 * the loaded association config.
 */
package com.taobao.message.uibiz.chat.associateinput.presenter;

import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;

/**
 * Gets the suggestions and the config the model found.
 */
public interface IMPAssociationInputPresenter {
    void requestDataSuccess(MPAssociationInput associationInput);

    void requestDataFailed();

    void requestConfigSuccess(MPAssociationInputConfig config);
}
