/*
 * Holds one inflated layout containing the voice-input button and restyles that button to match a
 * recording status. createView inflates the layout once and caches both the root view and the
 * button, so repeated calls return the same instance. setChatAudioBtnStatus then swaps the
 * button's background and label, so it must run only after createView has cached the button.
 */
package com.taobao.message.chat.component.audioinput.view;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.taobao.etao.R;
import com.taobao.message.chat.component.audioinput.base.IAudioRecordView;
import com.taobao.message.container.common.component.RuntimeContext;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.ResourceUtil;

import io.reactivex.disposables.Disposable;

public class AudioRecordView extends BaseReactView<BaseState> implements IAudioRecordView {

    private static final String TAG = "AudioRecordView";
    private View mView;
    private Button voiceButton;

    @Override
    public void setChatAudioBtnStatus(ChatAudioStatusEnum status) {
        switch (status) {
            case NORMAL:
                voiceButton.setBackgroundResource(R.drawable.l1);
                voiceButton.setText(ResourceUtil.getStringResourceById(R.string.a5d));
                break;
            case RECORD:
                voiceButton.setBackgroundResource(R.drawable.l2);
                voiceButton.setText(ResourceUtil.getStringResourceById(R.string.a5h));
                break;
            case UNAVAILABLE:
                voiceButton.setBackgroundResource(R.drawable.l2);
                voiceButton.setText(ResourceUtil.getStringResourceById(R.string.a5d));
                break;
            case CANCEL:
                voiceButton.setBackgroundResource(R.drawable.l2);
                voiceButton.setText(ResourceUtil.getStringResourceById(R.string.a5c));
                break;
            default:
                break;
        }
    }

    @Override
    public View createView(@NonNull RuntimeContext runtimeContext, @NonNull ViewGroup viewGroup) {
        // Returning the cached view keeps voiceButton pointing at the button that is actually on
        // screen.
        if (mView != null) {
            return mView;
        }
        // The layout is inflated with no parent, so the root comes back unattached and the caller
        // must add it.
        mView = LayoutInflater.from(runtimeContext.getContext()).inflate(R.layout.t7, null);
        voiceButton = mView.findViewById(R.id.au5);

        return mView;
    }

    @Override
    public void onSubscribe(Disposable disposable) {

    }

    @Override
    public void render(View view, @Nullable BaseState baseState) {

    }


}
