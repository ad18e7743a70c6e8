/*
 * Puts the hold-to-talk recorder together as a view, a presenter and a model. The view and the
 * presenter are created lazily on first request, and the presenter is wired to the shared model
 * and to the view. On mount the presenter receives the page's identifier and parameter bundle
 * before it starts.
 */
package com.taobao.message.chat.component.audioinput;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.audioinput.model.AudioRecordModel;
import com.taobao.message.chat.component.audioinput.presenter.AudioRecordPresenter;
import com.taobao.message.chat.component.audioinput.view.AudioRecordView;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.mvp.BaseState;

/**
 * The hold-to-talk button that replaces the editor in voice mode: it records and sends audio
 * messages of the page's conversation.
 */
@ExportComponent(name = AudioRecordComponent.NAME, preload = true)
public class AudioRecordComponent extends BaseComponent<Object, BaseState, AudioRecordView, AudioRecordPresenter, AudioRecordModel> {

    public static final String NAME = "component.message.chat.audioRecord";

    /**
     * Created with the component and handed to the presenter, so both use the same model instance.
     */
    private final AudioRecordModel mModel = new AudioRecordModel();
    private AudioRecordView mView;
    private AudioRecordPresenter mPresenter;

    @Override
    public void componentWillMount(Object props) {
        super.componentWillMount(props);
        // Params must be set before start, since the presenter sends to the conversation these
        // params name.
        getPresenterImpl().setParams(getRuntimeContext().getIdentifier(), getRuntimeContext().getParam());
        getPresenterImpl().start();
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    /**
     * Reports version 0.
     */
    @Override
    public int getVersion() {
        return 0;
    }

    @Override
    public AudioRecordView getViewImpl() {
        if (mView == null) {
            mView = new AudioRecordView();
        }
        return mView;
    }

    @Override
    public AudioRecordPresenter getPresenterImpl() {
        if (mPresenter == null) {
            // Calls getViewImpl, so asking for the presenter first also creates the view.
            mPresenter = new AudioRecordPresenter(mModel, getViewImpl());
        }
        return mPresenter;
    }

    @Override
    public AudioRecordModel getModelImpl() {
        return mModel;
    }
}
