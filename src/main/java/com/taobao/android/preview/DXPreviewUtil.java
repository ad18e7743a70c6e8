package com.taobao.android.preview;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Preview of a template scanned from a preview QR code: turns on the template debug mode (item views get
 * wrapped, see PreviewViewHolder) and opens the preview page inside this app.
 */
public class DXPreviewUtil {

    public static void showPreview(Activity activity, String url) {
        activity.getSharedPreferences("template_data_debug", 0).edit().putBoolean("template_data_debug", true).apply();
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        intent.setPackage(activity.getPackageName());
        if (intent.resolveActivity(activity.getPackageManager()) != null) {
            activity.startActivity(intent);
        }
    }
}
