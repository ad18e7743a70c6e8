package com.taobao.message.uibiz.chat.selfhelpmenu;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.uibiz.chat.selfhelpmenu.model.MPInputMenuModel;
import com.taobao.message.uibiz.chat.selfhelpmenu.presenter.MPInputMenuPresenter;
import com.taobao.message.uibiz.chat.selfhelpmenu.view.MPInputMenuView;

/**
 * The self-help menu of a shop chat: on mount it shows the stored menu of the target and then asks
 * the service for the current one. The model exists before mounting so the menu can be preloaded.
 */
public class MPInputMenuComponent extends BaseComponent<Object, MPInputMenuState, MPInputMenuView,
        MPInputMenuPresenter, MPInputMenuModel> {

    public static final String NAME = "MPInputMenuComponent";

    @Override
    public MPInputMenuView getViewImpl() {
        return mViewImpl != null ? mViewImpl : new MPInputMenuView();
    }

    @Override
    public MPInputMenuPresenter getPresenterImpl() {
        return mPresenterImpl != null ? mPresenterImpl : new MPInputMenuPresenter();
    }

    @Override
    public MPInputMenuModel getModelImpl() {
        if (mModelImpl == null) {
            mModelImpl = new MPInputMenuModel();
        }
        return mModelImpl;
    }

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        MPInputMenuModel model = getModelImpl();
        model.setIdentifier(getRuntimeContext().getIdentifier());
        model.setIdentifierType(getRuntimeContext().getParam().getString("datasourceType"));
        model.setPresenter(mPresenterImpl);
        String targetId = getRuntimeContext().getParam().getString("targetId");
        String source = getRuntimeContext().getParam().getString("source");
        model.requestDataLocal(targetId, source);
        model.requestDataRemote(targetId, source);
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
