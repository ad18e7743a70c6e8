/*
 * Turns a URL into an ACTION_VIEW intent limited to this app's own package and starts it, either
 * plainly or for a result. Both paths share buildIntent, which silently ignores a null context or
 * an empty URL.
 */
package com.taobao.android.interactive.adapter.adapterimpl.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.taobao.android.interactive.adapter.intf.nav.IActionUtils;

/**
 * Opens URLs as view intents kept inside the app, where its router takes them.
 */
public class TaoLiveActionUtils implements IActionUtils {

    @Override
    public void nav(Context context, String url) {
        Intent intent = buildIntent(context, url);
        if (intent == null) {
            return;
        }
        // Starting an activity from a non-Activity context, such as the Application, requires
        // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    public void navForResult(Context context, String url, int requestCode) {
        Intent intent = buildIntent(context, url);
        if (intent == null) {
            return;
        }
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            // With no Activity there is no result to receive, so it falls back to nav; the
            // requestCode is lost and the intent is built again.
            nav(context, url);
        }
    }

    private static Intent buildIntent(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return null;
        }
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        // If nothing in this app handles the URI, startActivity throws ActivityNotFoundException.
        intent.setPackage(context.getPackageName());
        return intent;
    }
}
