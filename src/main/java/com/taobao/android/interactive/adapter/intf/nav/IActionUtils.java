package com.taobao.android.interactive.adapter.intf.nav;

import android.content.Context;

/**
 * Opens URLs for the interactive video module, through the app's router.
 */
public interface IActionUtils {

    void nav(Context context, String url);

    void navForResult(Context context, String url, int requestCode);
}
