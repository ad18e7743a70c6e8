package com.alibaba.mobileim.gingko.presenter.associatinginput;

import com.alibaba.mobileim.lib.model.associatinginput.AssociatingInputBean;

/**
 * Told the answer of an input suggestion request: the suggestions, or null when it failed.
 */
public interface AssociatingInputRequestCallback {
    void onAssociatingInputRequestRsp(AssociatingInputBean bean);
}
