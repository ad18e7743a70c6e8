/*
 * Exposes, as an exported component extension set, the chat extension names held by the global
 * custom facade, and identifies itself by the fixed constant name.
 */
package com.taobao.message.chat.facade;

import androidx.annotation.NonNull;

import com.taobao.message.chat.compat.GlobalCustomFacade;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.component.ComponentExtensionSet;

import java.util.Set;

@ExportExtension
public class CommonExtraFeatureSet extends ComponentExtensionSet<AbsComponentGroup> {
    public static final String NAME = "extension.message.chat.CommonExtSet";

    @Override
    public Set<String> registerExtensions() {
        // The set is fetched from the facade singleton on every call, so whatever is registered
        // there at that moment is what this set reports.
        return GlobalCustomFacade.getInstance().getChatExtensions();
    }

    /**
     * 扩展名
     */
    @NonNull
    @Override
    public String getName() {
        return NAME;
    }
}
