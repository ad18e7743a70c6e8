package com.taobao.message.chat.notification.inner;

import com.taobao.message.kit.config.ConfigCenterManager;

/**
 * Remote switches of the pushed (agoo) in-app notifications.
 */
public class AgooNotificationConfiger {

    public static final AgooNotificationConfiger INSTANCE = new AgooNotificationConfiger();

    private AgooNotificationConfiger() {
    }

    /**
     * Whether pushes use the second banner version; off unless the config turns it on.
     */
    public boolean useNotificationV2() {
        return "1".equals(ConfigCenterManager.getBusinessConfig("agoo_notification_v2", "0"));
    }
}
