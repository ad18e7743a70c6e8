package com.taobao.message.chat.notification.inner.notify;

import android.os.Bundle;
import android.view.View;

import com.taobao.message.chat.notification.inner.DefaultBannerView;
import com.taobao.message.kit.util.Env;

import java.util.Map;

/**
 * Second version of the pushed in-app notification: the same behaviour, with the push body kept
 * and the banner showing the reply hint as the way in.
 */
public class AgooNotificationV2 extends AgooNotification {

    public AgooNotificationV2(String title, String content, Map<String, String> bodyMap, Bundle appendBundle, String msgId, String body) {
        super(title, content, bodyMap, appendBundle, msgId);
        if (mParam != null && body != null) {
            mParam.putString("body", body);
        }
    }

    @Override
    public View assembleContentView() {
        return DefaultBannerView.build(Env.getApplication(), mIconUrl, mTitle, mContent, mTime).getView();
    }
}
