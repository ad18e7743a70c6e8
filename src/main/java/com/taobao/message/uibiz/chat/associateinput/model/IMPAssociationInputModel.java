package com.taobao.message.uibiz.chat.associateinput.model;

import com.taobao.message.uibiz.chat.associateinput.presenter.IMPAssociationInputPresenter;
import com.taobao.message.uibiz.chat.base.IModel;

/**
 * Asks the suggestions for the typed keywords of a target, and the target's association config.
 */
public interface IMPAssociationInputModel extends IModel {
    void setPresenter(IMPAssociationInputPresenter presenter);

    MPAssociationInputVO convertToVO(MPAssociationInput associationInput);

    void requestDataRemote(String targetId, String keywords);

    void requestConfigLocal(String targetId);

    void requestConfigRemote(String targetId);
}
