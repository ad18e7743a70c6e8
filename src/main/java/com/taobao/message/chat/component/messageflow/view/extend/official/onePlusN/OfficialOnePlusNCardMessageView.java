package com.taobao.message.chat.component.messageflow.view.extend.official.onePlusN;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.messageflow.view.extend.official.single.OfficialSingleCardMessageView;

/**
 * The official one-plus-N card: its body has the single card's keys (title, imageUrl, content, actionUrl), so
 * it is shown as that card (picture, title, text; a tap opens actionUrl), under its own name.
 */
public class OfficialOnePlusNCardMessageView extends OfficialSingleCardMessageView {

    public static final String NAME = "component.message.official.one.plus.n.card";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
