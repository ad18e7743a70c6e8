/*
 * Wires the association input's model, presenter and view together when the component mounts, then
 * asks for the target's config, first locally and then remotely. The target id read at mount is
 * kept, so each later notifyKeywordsChanged asks for suggestions for that same target.
 */
package com.taobao.message.uibiz.chat.associateinput;

import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputModel;
import com.taobao.message.uibiz.chat.associateinput.presenter.MPAssociationInputPresenter;
import com.taobao.message.uibiz.chat.associateinput.view.MPAssociationInputView;

/**
 * Suggestions for what the user types in a shop chat: on mount it loads the target's config, and each
 * keyword change asks the suggestions for it.
 */
public class MPAssociationInputComponent extends BaseComponent<Object, MPAssociationInputState, MPAssociationInputView,
        MPAssociationInputPresenter, MPAssociationInputModel> {

    public static final String NAME = "MPAssociationInputComponent";

    private String targetId;

    @Override
    public MPAssociationInputView getViewImpl() {
        // With no view held, this returns a new view on each call; nothing here stores it.
        return mViewImpl != null ? mViewImpl : new MPAssociationInputView();
    }

    @Override
    public MPAssociationInputPresenter getPresenterImpl() {
        // The fallback presenter is built on the cached model from getModelImpl, so it works on
        // the same model as the component.
        return mPresenterImpl != null ? mPresenterImpl : new MPAssociationInputPresenter(getModelImpl());
    }

    @Override
    public MPAssociationInputModel getModelImpl() {
        // Only the model is cached here, so every call, and every presenter built from it, gets
        // the same instance.
        if (mModelImpl == null) {
            mModelImpl = new MPAssociationInputModel();
        }
        return mModelImpl;
    }

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        MPAssociationInputModel model = getModelImpl();
        // The identifier and its type are set before any request, so the requests below run for
        // this account and data source.
        model.setIdentifier(getRuntimeContext().getIdentifier());
        model.setIdentifierType(getRuntimeContext().getParam().getString("datasourceType"));
        model.setPresenter(mPresenterImpl);
        mPresenterImpl.setView(mViewImpl);
        targetId = getRuntimeContext().getParam().getString("targetId");
        // Local config first, then remote. The results come back through the presenter handed to
        // the model above.
        model.requestConfigLocal(targetId);
        model.requestConfigRemote(targetId);
    }

    public void notifyKeywordsChanged(String keywords) {
        // With no presenter yet, the keyword change is dropped.
        if (mPresenterImpl != null) {
            mPresenterImpl.onKeywordsChanged(targetId, keywords);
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
