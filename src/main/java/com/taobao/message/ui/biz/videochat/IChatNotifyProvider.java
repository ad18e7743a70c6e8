package com.taobao.message.ui.biz.videochat;

import android.os.Bundle;

import com.taobao.message.chat.notification.FullLinkPushContext;

/**
 * Shows the notification of a video or voice chat invitation.
 */
public interface IChatNotifyProvider {
    void sendNotify(String title, String content, String url, String tag, Bundle bundle, FullLinkPushContext fullLinkPushContext);
}
