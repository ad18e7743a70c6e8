package com.taobao.message.chat.notification;

/**
 * Lets the host app give the icons of the message notifications.
 */
public interface INotificationConfigProvider {

    int getSmallIconRes();

    int getLargeIconRes();
}
