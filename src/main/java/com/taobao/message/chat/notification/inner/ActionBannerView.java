package com.taobao.message.chat.notification.inner;

import android.content.Context;
import android.text.TextUtils;

/**
 * Banner of an action notification: the default banner with an action button text (e.g. "去看看")
 * in place of the reply hint.
 */
public class ActionBannerView extends DefaultBannerView {

    private ActionBannerView(Context context, String iconUrl, String title, String content, long time, String buttonText) {
        super(context, iconUrl, title, content, time);
        if (TextUtils.isEmpty(buttonText)) {
            hideReplyView();
        } else {
            setReplyText(buttonText);
        }
    }

    public static ActionBannerView build(Context context, String iconUrl, String title, String content, long time, String buttonText) {
        return new ActionBannerView(context, iconUrl, title, content, time, buttonText);
    }
}
