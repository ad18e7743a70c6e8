package com.taobao.message.chat.component.messageflow.view.extend.official.compat.cc;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.messageflow.view.extend.official.compat.def.OfficialCompatDefCardMessageView;

/**
 * The compatible official card of the "cc" accounts: the same card (icon, title, text, source or
 * mail number) as the default compatible card, under its own name.
 */
public class OfficialCompatCCCardMessageView extends OfficialCompatDefCardMessageView {

    public static final String NAME = "component.message.official.compat.cc.card";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
