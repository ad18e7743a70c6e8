package com.taobao.message.chat.notification;

/**
 * A notification that posts itself; performNotify returns the notify id, or -1 when nothing was posted.
 */
public interface INotification {

    int performNotify();
}
