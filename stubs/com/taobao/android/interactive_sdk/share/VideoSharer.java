/* Stand-in for the interactive SDK's video sharer (outside SDK): hands the item to Android's share sheet (ACTION_SEND) and reports to the callback. */
package com.taobao.android.interactive_sdk.share;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Map;

public class VideoSharer {
    private Activity mActivity;

    public VideoSharer(Activity activity) {
        mActivity = activity;
    }

    public void share(ShareableItem item, String shareType, IShareCallback callback) {
        if (callback != null) {
            callback.onShare(shareType);
        }
        boolean started = false;
        if (mActivity != null && item != null) {
            Intent send = new Intent(Intent.ACTION_SEND);
            send.setType("text/plain");
            send.putExtra(Intent.EXTRA_SUBJECT, item.title);
            StringBuilder text = new StringBuilder();
            if (!TextUtils.isEmpty(item.description)) {
                text.append(item.description);
            }
            if (!TextUtils.isEmpty(item.url)) {
                if (text.length() > 0) {
                    text.append(' ');
                }
                text.append(item.url);
            }
            send.putExtra(Intent.EXTRA_TEXT, text.toString());
            try {
                mActivity.startActivity(Intent.createChooser(send, item.title));
                started = true;
            } catch (ActivityNotFoundException e) {
                started = false;
            }
        }
        if (callback != null) {
            Map<String, String> result = new HashMap<>();
            result.put("shareType", shareType == null ? "" : shareType);
            result.put("result", started ? "success" : "failure");
            callback.shareFinished(result);
        }
    }

    public void destroy() {
        mActivity = null;
    }
}
