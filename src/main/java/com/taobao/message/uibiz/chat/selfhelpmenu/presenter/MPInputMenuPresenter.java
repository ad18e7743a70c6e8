/*
 * Turns the model's outcome into a new MPInputMenuState passed to setState. A found menu gives
 * "success" with its items and label, and a failure gives "fail" with nothing else.
 */
package com.taobao.message.uibiz.chat.selfhelpmenu.presenter;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.uibiz.chat.selfhelpmenu.MPInputMenuState;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenu;

/**
 * Turns a found menu into the view's state; a failure shows no menu.
 */
public class MPInputMenuPresenter extends BaseReactPresenter<MPInputMenuState> implements IMPInputMenuPresenter {

    @Override
    public void start() {
    }

    @Override
    public void requestSuccess(MPInputMenu menu) {
        // A fresh state is built each time, so items and a label from an earlier result never
        // carry over.
        MPInputMenuState state = new MPInputMenuState();
        state.state = "success";
        // A null menu still counts as success, just with no items and no label.
        if (menu != null) {
            state.mpInputMenuItems = menu.getMenuItemList();
            state.label = menu.getLabel();
        }
        setState(state);
    }

    @Override
    public void requestFailed() {
        MPInputMenuState state = new MPInputMenuState();
        state.state = "fail";
        setState(state);
    }
}
