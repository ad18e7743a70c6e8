package com.alibaba.mobileim.gingko.presenter.associatinginput;

import com.alibaba.mobileim.lib.model.associatinginput.AssociatingInputDBModel;

/**
 * The input suggestion settings per seller, by the user id of the seller (its main account).
 */
public interface IAssociatingInputManager {
    void addItem(String userId, AssociatingInputDBModel model);

    AssociatingInputDBModel getItem(String userId);
}
