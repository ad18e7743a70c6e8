/*
 * On mount, points the model at the account, the data source and the presenter. It then asks for
 * the stored background and, only when MPChatBackgroundManager says so, for the remote one.
 * Results reach the view as presenter state. setChatSize passes the chat area's size on to the
 * presenter.
 */
package com.taobao.message.uibiz.chat.chatbg;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.uibiz.chat.chatbg.model.MPChatBackgroundModel;
import com.taobao.message.uibiz.chat.chatbg.presenter.MPChatBackgroundPresenter;
import com.taobao.message.uibiz.chat.chatbg.view.MPChatBackgroundView;

/**
 * The custom background of a shop chat: on mount it shows the target's stored background and asks
 * the service for a newer one when the stored one is due.
 */
public class MPChatBackgroundComponent extends BaseComponent<Object, MPChatBackgroundState, MPChatBackgroundView,
        MPChatBackgroundPresenter, MPChatBackgroundModel> {

    public static final String NAME = "MPChatBackgroundComponent";

    @Override
    public MPChatBackgroundView getViewImpl() {
        return mViewImpl != null ? mViewImpl : new MPChatBackgroundView();
    }

    @Override
    public MPChatBackgroundPresenter getPresenterImpl() {
        // With no presenter held, a new one is built on each call and not kept.
        return mPresenterImpl != null ? mPresenterImpl : new MPChatBackgroundPresenter();
    }

    @Override
    public MPChatBackgroundModel getModelImpl() {
        // Cached, so repeated calls share one model.
        if (mModelImpl == null) {
            mModelImpl = new MPChatBackgroundModel();
        }
        return mModelImpl;
    }

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        MPChatBackgroundModel model = getModelImpl();
        model.setIdentifier(getRuntimeContext().getIdentifier());
        model.setIdentifierType(getRuntimeContext().getParam().getString("datasourceType"));
        model.setPresenter(mPresenterImpl);
        String targetId = getRuntimeContext().getParam().getString("targetId");
        // Local first, so a stored background can show before any remote answer arrives.
        model.requestDataLocal(targetId);
        // needRequest decides for each target whether the stored copy is due for a refresh. When
        // it says no, no remote call is made.
        if (MPChatBackgroundManager.getInstance().needRequest(targetId)) {
            model.requestDataRemote(targetId);
        }
    }

    public void setChatSize(int width, int height) {
        // Dropped until a presenter exists.
        if (mPresenterImpl != null) {
            mPresenterImpl.setChatSize(width, height);
        }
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
