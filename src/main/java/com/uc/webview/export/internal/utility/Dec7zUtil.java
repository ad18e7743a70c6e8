/* Plain stand-in for the browser kernel's native 7z decoder (a rendering engine's native library): there is no
   decoder here, so loading does nothing and decoding answers an error code. */
package com.uc.webview.export.internal.utility;

import android.content.Context;

public class Dec7zUtil {

    /** The answer of dec when no decoder is there. */
    public static final int ERROR_NO_DECODER = -1;

    public static void loadDec7zLibrary(Context context) {
    }

    /** Extracts the 7z archive into the directory: 0 on success, an error code otherwise. */
    public static int dec(String archivePath, String directory) {
        return ERROR_NO_DECODER;
    }
}
