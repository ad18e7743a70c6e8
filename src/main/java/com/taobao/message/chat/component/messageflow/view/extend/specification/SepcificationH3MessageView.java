package com.taobao.message.chat.component.messageflow.view.extend.specification;

import androidx.annotation.NonNull;

import com.taobao.message.chat.component.messageflow.view.extend.specification.c3.SpecificationC3MessageView;

/**
 * The specification card "H3": built, like the C3 card, from the message's original data (title,
 * subtitle, item list, buttons, source footer), registered under its own name.
 */
public class SepcificationH3MessageView extends SpecificationC3MessageView {

    public static final String NAME = "component.message.flowItem.sepH3";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
