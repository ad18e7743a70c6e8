/*
 * Sits between the model and the view. onKeywordsChanged records the keywords and asks the model.
 * The model answers through requestDataSuccess or requestDataFailed, and each of these publishes a
 * new state carrying the recorded keywords. Config results skip the state and go straight to the
 * view.
 */
package com.taobao.message.uibiz.chat.associateinput.presenter;

import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.uibiz.chat.associateinput.MPAssociationInputState;
import com.taobao.message.uibiz.chat.associateinput.model.IMPAssociationInputModel;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInput;
import com.taobao.message.uibiz.chat.associateinput.model.MPAssociationInputConfig;
import com.taobao.message.uibiz.chat.associateinput.view.IMPAssociationInputView;

/**
 * Turns suggestions into "success" or "fail" states for the keywords last asked, and hands the
 * config's guide to the view.
 */
public class MPAssociationInputPresenter extends BaseReactPresenter<MPAssociationInputState> implements IMPAssociationInputPresenter {

    private final IMPAssociationInputModel model;
    private IMPAssociationInputView view;
    /**
     * Holds the keywords of the latest onKeywordsChanged call. States carry these keywords, not
     * those of whichever request answered.
     */
    private String keywords;

    public MPAssociationInputPresenter(IMPAssociationInputModel model) {
        this.model = model;
    }

    public void setView(IMPAssociationInputView view) {
        this.view = view;
    }

    @Override
    public void start() {
    }

    public void onKeywordsChanged(String targetId, String keywords) {
        this.keywords = keywords;
        model.requestDataRemote(targetId, keywords);
    }

    @Override
    public void requestDataSuccess(MPAssociationInput associationInput) {
        MPAssociationInputState state = new MPAssociationInputState();
        state.state = "success";
        state.keywords = keywords;
        // A null result still counts as success; the state then has no suggestions.
        state.mpAssociationInputVO = associationInput == null ? null : model.convertToVO(associationInput);
        setState(state);
    }

    @Override
    public void requestDataFailed() {
        MPAssociationInputState state = new MPAssociationInputState();
        state.state = "fail";
        state.keywords = keywords;
        setState(state);
    }

    @Override
    public void requestConfigSuccess(MPAssociationInputConfig config) {
        // Dropped when no view has been set yet or when the config is null.
        if (view != null && config != null) {
            view.showFunctionGuide(config);
        }
    }
}
