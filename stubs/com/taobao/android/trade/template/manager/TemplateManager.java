/* Stand-in for the trade template engine's TemplateManager (outside SDK, a rendering engine): this build keeps no
   downloaded templates, so both caches are always empty and clearing them does nothing. */
package com.taobao.android.trade.template.manager;

import android.content.Context;

public class TemplateManager {
    private static TemplateManager sInstance;

    public static synchronized TemplateManager getInstance(Context context) {
        if (sInstance == null) {
            sInstance = new TemplateManager();
        }
        return sInstance;
    }

    public void clearMemCache() {
    }

    public void clearFileCache() {
    }
}
