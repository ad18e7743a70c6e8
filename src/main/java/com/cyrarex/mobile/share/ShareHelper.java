/*
 * A lazily created singleton that joins a share's title, content, desc and url params into one
 * space-separated text. It hands that text to the system chooser through an ACTION_SEND plain-text
 * intent. The templateId goes only into the debug log line.
 */
package com.cyrarex.mobile.share;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.cyrarex.mobile.common.util.EtaoLog;

import java.util.Map;

/**
 * 分享：按模板 ID 和内容参数（title、content、url）拼出分享文字，交给系统分享面板
 */
public class ShareHelper {

    private static final String TAG = "ShareHelper";

    private static ShareHelper instance;

    /**
     * The method is synchronized, so two threads calling at once still end up with a single
     * instance.
     */
    public static synchronized ShareHelper getInstance() {
        if (instance == null) {
            instance = new ShareHelper();
        }
        return instance;
    }

    public void share(Activity activity, String templateId, Map<String, String> params) {
        // A null activity or a null params map returns before any logging or sharing.
        if (activity == null || params == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        append(text, params.get("title"));
        append(text, params.get("content"));
        append(text, params.get("desc"));
        append(text, params.get("url"));
        EtaoLog.d(TAG, "share " + templateId + " " + text);
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("text/plain");
        // A non-empty title also goes in as the subject, so it appears both as the subject and at
        // the start of the text.
        if (!TextUtils.isEmpty(params.get("title"))) {
            intent.putExtra(Intent.EXTRA_SUBJECT, params.get("title"));
        }
        intent.putExtra(Intent.EXTRA_TEXT, text.toString());
        // If starting the chooser throws, the error is logged and the share is dropped, not
        // rethrown.
        try {
            activity.startActivity(Intent.createChooser(intent, "分享到"));
        } catch (Exception e) {
            EtaoLog.e(TAG, "share failed", e);
        }
    }

    private static void append(StringBuilder sb, String value) {
        // Example: title "A", empty content, no desc and url "u" give "A u". A space is added only
        // between two kept values.
        if (!TextUtils.isEmpty(value)) {
            if (sb.length() > 0) {
                sb.append(' ');
            }
            sb.append(value);
        }
    }
}
