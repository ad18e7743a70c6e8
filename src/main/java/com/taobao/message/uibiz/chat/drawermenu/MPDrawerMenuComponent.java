/*
 * Opens the drawer through DrawerMenuActivity, and closes it by publishing a DISMISS state and
 * sending a local broadcast. The showing flag only records what this component last did: show sets
 * it, dismiss clears it, and nothing here reads it back from the activity.
 */
package com.taobao.message.uibiz.chat.drawermenu;

import android.content.Intent;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.uibiz.chat.drawermenu.model.MPDrawerMenuModel;
import com.taobao.message.uibiz.chat.drawermenu.presenter.MPDrawerMenuPresenter;
import com.taobao.message.uibiz.chat.drawermenu.view.MPDrawerMenuView;

/**
 * The drawer menu of a shop chat: a card (title and web content) shown in DrawerMenuActivity.
 */
public class MPDrawerMenuComponent extends BaseComponent<Object, MPDrawerMenuState, MPDrawerMenuView,
        MPDrawerMenuPresenter, MPDrawerMenuModel> {

    public static final String NAME = "MPDrawerMenuComponent";

    private boolean showing;

    @Override
    public MPDrawerMenuView getViewImpl() {
        // The view is built around the cached presenter, which holds the cached model, so all
        // three stay linked.
        return mViewImpl != null ? mViewImpl : new MPDrawerMenuView(getPresenterImpl());
    }

    @Override
    public MPDrawerMenuPresenter getPresenterImpl() {
        if (mPresenterImpl == null) {
            mPresenterImpl = new MPDrawerMenuPresenter(getModelImpl());
        }
        return mPresenterImpl;
    }

    @Override
    public MPDrawerMenuModel getModelImpl() {
        if (mModelImpl == null) {
            mModelImpl = new MPDrawerMenuModel();
        }
        return mModelImpl;
    }

    public void show(String title, String content) {
        // Set before the launch, so a dismiss right after show still takes effect. Each show
        // starts the activity again, even while the drawer is already showing.
        showing = true;
        DrawerMenuActivity.startActivity(getRuntimeContext().getContext(), title, content, this);
    }

    public void dismiss() {
        // A second dismiss, or a dismiss with no show before it, does nothing.
        if (!showing) {
            return;
        }
        showing = false;
        MPDrawerMenuState state = new MPDrawerMenuState();
        state.state = MPDrawerMenuState.DISMISS;
        getPresenterImpl().setState(state);
        // Sent through LocalBroadcastManager, so the broadcast stays inside this app.
        LocalBroadcastManager.getInstance(getRuntimeContext().getContext()).sendBroadcast(new Intent("DISMISS_DRAWER"));
    }

    public boolean isShowing() {
        return showing;
    }

    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 1;
    }
}
