package com.taobao.message.chat.component.messageflow;

import com.taobao.message.kit.core.GlobalContainer;

/**
 * Finds the message view config registered for an identifier and data source (im_bc, im_cc,
 * imba); a data source with none gets the default config.
 */
public class MessageViewConfigManager {

    private static final MessageViewConfigManager sInstance = new MessageViewConfigManager();

    private final IMessageViewConfigService mDefaultConfig = new MessageViewConfigAdapterWrapper();

    public static MessageViewConfigManager getInstance() {
        return sInstance;
    }

    public IMessageViewConfigService getConfig(String identifier, String dataSource) {
        IMessageViewConfigService config = GlobalContainer.getInstance().get(IMessageViewConfigService.class, identifier, dataSource);
        return config != null ? config : mDefaultConfig;
    }
}
