/*
 * Holds a single INotificationConfigProvider for the process, stored by setNotifyProvider and read
 * by getNotifyProvider. The instance lives in a holder class and is created when that class is
 * first loaded.
 */
package com.taobao.message.chat.notification;

public class NotificationProviderManager {

    public static class SingletonHolder {
        // static initializer: invoked when class is loaded
        public static NotificationProviderManager instance = new NotificationProviderManager();

        private SingletonHolder() {
        }
    }

    private NotificationProviderManager() {
    }

    public static synchronized NotificationProviderManager getInstance() {
        // The first access to SingletonHolder loads it and creates the instance; each call returns
        // that same object.
        return SingletonHolder.instance;
    }


    /**
     * Null until setNotifyProvider is called; a later call replaces the previous provider.
     */
    private INotificationConfigProvider notifyProvider;

    public void setNotifyProvider(INotificationConfigProvider notifyProvider) {
        this.notifyProvider = notifyProvider;
    }

    public INotificationConfigProvider getNotifyProvider() {
        return notifyProvider;
    }
}
