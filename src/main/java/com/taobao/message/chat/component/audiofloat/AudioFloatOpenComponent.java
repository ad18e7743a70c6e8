/*
 * Registers the chat audio floating overlay as a preloaded container component and pairs it with a
 * view and a presenter. The view is chosen once, on first request, from the configured audio media
 * provider. The text-capable widget is used when the provider reports NLS support, and the plain
 * widget otherwise, including when no provider is configured. The presenter is built around that
 * same view instance, so asking for the presenter first still creates the view. Incoming bubble
 * events go to the base component first and reach the presenter only if the base did not consume
 * them.
 */
package com.taobao.message.chat.component.audiofloat;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.message.chat.api.component.audiofloat.AudioFloatContract;
import com.taobao.message.chat.component.audiofloat.presenter.AudioFloatPresenter;
import com.taobao.message.chat.component.audiofloat.view.AudioFloatWidget;
import com.taobao.message.chat.component.audiofloat.view.AudioWithTextFloatWidget;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.component.BaseComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uikit.ConfigManager;
import com.taobao.message.uikit.provider.AudioMediaProvider;
import com.taobao.message.uikit.widget.AudioFloatView;

@ExportComponent(name = AudioFloatOpenComponent.NAME, preload = true)
public class AudioFloatOpenComponent extends BaseComponent<Object, BaseState, AudioFloatView, AudioFloatPresenter, Object> implements AudioFloatContract.IAudioFloat {

    public final static String NAME = "component.message.chat.audioFloat";

    private static final String TAG = "AudioFloatOpenComponent";

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        // Order matters here: the presenter sees the event only when the base returns false.
        // Calling getPresenterImpl here also creates the presenter and view on the first event.
        if (super.handleEvent(event) || (getPresenterImpl() != null && getPresenterImpl().handleEvent(event))) {
            return true;
        }
        return false;
    }

    private AudioFloatView mAudioFloat;

    private AudioFloatPresenter mAudioFloatPresenter;

    @Nullable
    @Override
    public AudioFloatView getViewImpl() {
        // The widget is cached after first creation, so the provider is consulted only once and a
        // later change in its NLS support does not swap the widget.
        if (mAudioFloat == null){
            AudioMediaProvider audioMediaProvider = ConfigManager.getInstance().getAudioMediaProvider();
            if (audioMediaProvider != null && audioMediaProvider.isSupportNls()){
                mAudioFloat = new AudioWithTextFloatWidget();
            }else {
                mAudioFloat = new AudioFloatWidget();
            }
        }
        return mAudioFloat;
    }

    @Nullable
    @Override
    public AudioFloatPresenter getPresenterImpl() {
        if (mAudioFloatPresenter == null){
            mAudioFloatPresenter = new AudioFloatPresenter(getViewImpl());
        }
        return mAudioFloatPresenter;
    }

    @Nullable
    @Override
    public Object getModelImpl() {
        return null;
    }

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }

    @Override
    public int getVersion() {
        return 0;
    }
}
