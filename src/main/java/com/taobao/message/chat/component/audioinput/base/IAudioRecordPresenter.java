package com.taobao.message.chat.component.audioinput.base;

import android.os.Bundle;

import com.taobao.message.container.common.event.BubbleEvent;

/**
 * Presenter of the voice recorder: it follows the record button's actions (IAudioRecordView
 * ACTION_*) and sends the recorded audio to the conversation of its params.
 */
public interface IAudioRecordPresenter {

    void onChatVoiceAction(BubbleEvent<?> bubbleEvent);

    void setParams(String identifier, Bundle connectorBundle);
}
