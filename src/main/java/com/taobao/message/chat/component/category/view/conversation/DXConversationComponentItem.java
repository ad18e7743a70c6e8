package com.taobao.message.chat.component.category.view.conversation;

import androidx.annotation.NonNull;

import com.taobao.message.container.annotation.annotaion.ExportComponent;

/**
 * Conversation row that a template (DinamicX) would render. The template engine is a stand-in
 * here, so the row is drawn natively, as the plain conversation row.
 */
@ExportComponent(name = DXConversationComponentItem.NAME, register = true, preload = true)
public class DXConversationComponentItem extends ComponentConversationItem {

    public static final String NAME = "component.message.category.conversation2";

    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
