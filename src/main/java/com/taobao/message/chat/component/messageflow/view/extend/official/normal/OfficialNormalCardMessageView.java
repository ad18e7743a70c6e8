package com.taobao.message.chat.component.messageflow.view.extend.official.normal;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.messageflow.view.extend.official.single.OfficialSingleCardMessageView;

/**
 * The official normal card: its body has the single card's keys (title, imageUrl, content, actionUrl), so
 * it is shown as that card (picture, title, text; a tap opens actionUrl), under its own name.
 */
public class OfficialNormalCardMessageView extends OfficialSingleCardMessageView {

    public static final String NAME = "component.message.official.normal.card";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
