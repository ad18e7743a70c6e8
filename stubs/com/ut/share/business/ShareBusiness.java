/* Stand-in for the share SDK's share entry (outside SDK): hands the content to Android's share sheet (ACTION_SEND). */
package com.ut.share.business;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import com.taobao.android.interactive_sdk.share.ShareContent;

public class ShareBusiness {

    public static void share(Activity activity, String panelTitle, ShareContent content) {
        if (activity == null || content == null) {
            return;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        send.putExtra(Intent.EXTRA_SUBJECT, content.title);
        String text = content.description == null ? "" : content.description;
        if (!TextUtils.isEmpty(content.url)) {
            text = text.length() > 0 ? text + " " + content.url : content.url;
        }
        send.putExtra(Intent.EXTRA_TEXT, text);
        try {
            activity.startActivity(Intent.createChooser(send, panelTitle));
        } catch (ActivityNotFoundException ignored) {
        }
    }
}
