package com.taobao.message.chat.component.messageflow.view.extend.official.feed;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.messageflow.view.extend.official.single.OfficialSingleCardMessageView;

/**
 * The official feed card: its body has the single card's keys (title, imageUrl, content, actionUrl), so
 * it is shown as that card (picture, title, text; a tap opens actionUrl), under its own name.
 */
public class OfficialFeedCardMessageView extends OfficialSingleCardMessageView {

    public static final String NAME = "component.message.official.feed.card";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
