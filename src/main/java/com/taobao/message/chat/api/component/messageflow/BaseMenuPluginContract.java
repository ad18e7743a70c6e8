package com.taobao.message.chat.api.component.messageflow;

public class BaseMenuPluginContract {

    /**
     * Props of a menu plugin of the message list: none beyond the plugin's own.
     */
    public static class BaseMenuPluginProps {
    }
}
