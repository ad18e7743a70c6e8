/*
 * Publishes the business compose chat extensions under a fixed set name, taking the extension
 * names from the global custom facade when registration asks for them.
 */
package com.taobao.message.uibiz.chat;

import androidx.annotation.NonNull;

import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Set;

/**
 * 定义BusinessCompose模块包含的Extra扩展
 */
@ExportExtension
public class BCExtraFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {

    public static final String NAME = "extension.message.chat.BCExtSet";

    @NonNull
    @Override
    public String getName() {
        // Returns the same string as NAME; the two must be changed together so that lookups by the
        // constant still find this set.
        return "extension.message.chat.BCExtSet";
    }

    @Override
    public Set<String> registerExtensions() {
        // Nothing is cached here, so the result is whatever the facade holds at the moment of the
        // call.
        return GlobalCustomFacade.getInstance().getBCChatExtensions();
    }
}
