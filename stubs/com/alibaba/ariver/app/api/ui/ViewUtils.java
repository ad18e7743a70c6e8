/* Stand-in for the mini-program container's ViewUtils (outside SDK): reads the page's title-bar start params. */
package com.alibaba.ariver.app.api.ui;

import android.os.Bundle;

public class ViewUtils {
    /**
     * A title bar is transparent when transparentTitle is "always" or "auto" (it turns opaque on
     * scroll), or the older "fullscreen" start param is "YES"/"true".
     */
    public static boolean isTransparentTitle(Bundle startParams, String transparentTitle) {
        if ("always".equalsIgnoreCase(transparentTitle) || "auto".equalsIgnoreCase(transparentTitle)) {
            return true;
        }
        if (startParams == null) {
            return false;
        }
        String fullscreen = startParams.getString("fullscreen");
        return "YES".equalsIgnoreCase(fullscreen) || "true".equalsIgnoreCase(fullscreen);
    }
}
