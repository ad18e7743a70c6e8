package com.cyrarex.kakalib.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

/**
 * Hands a link, an item or a search over to the Taobao client when it is installed.
 *
 * @return false when the client is missing or does not take the intent, so the caller can fall
 *         back to the browser
 */
public class KakaLibCallTaoBaoClientUtil {

    static final String TAOBAO_PACKAGE = "com.taobao.taobao";

    public static boolean goTaobaoClientByUrl(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return false;
        }
        return start(context, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public static boolean goTaobaoClientItemDetailActivity(Context context, String url) {
        return goTaobaoClientByUrl(context, url);
    }

    public static boolean goTaobaoClientSearchListActivity(Context context, String keyword) {
        if (context == null) {
            return false;
        }
        Uri.Builder builder = Uri.parse("http://s.m.taobao.com/h5").buildUpon();
        if (!TextUtils.isEmpty(keyword)) {
            builder.appendQueryParameter("q", keyword);
        }
        return start(context, new Intent(Intent.ACTION_VIEW, builder.build()));
    }

    private static boolean start(Context context, Intent intent) {
        if (!KaKaLibUtils.isAppInstalled(context, TAOBAO_PACKAGE)) {
            return false;
        }
        intent.setPackage(TAOBAO_PACKAGE);
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            KakaLibLog.Loge("CallTaoBaoClient", "taobao client refused " + intent.getData());
            return false;
        }
    }
}
