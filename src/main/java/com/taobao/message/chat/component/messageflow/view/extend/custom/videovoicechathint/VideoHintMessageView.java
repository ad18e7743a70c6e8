package com.taobao.message.chat.component.messageflow.view.extend.custom.videovoicechathint;

import androidx.annotation.NonNull;

/**
 * The hint line of a video chat (custom type 101): the same texts as the voice chat hint, which
 * already tells the video codes (12002/12003) apart, under the video hint's name.
 */
public class VideoHintMessageView extends VoiceHintMessageView {

    public static final String NAME = "component.message.flowItem.videohint";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
