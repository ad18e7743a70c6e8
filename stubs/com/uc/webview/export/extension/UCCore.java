/* Stand-in for the browser kernel's core loader (outside SDK, browser kernel): says where a kernel archive would be
   unpacked (a folder per archive under the app's "ucore" folder); no kernel is in this build, so nothing is ever
   unpacked there. */
package com.uc.webview.export.extension;

import android.content.Context;

import java.io.File;

public class UCCore {

    private static String extractDir(Context context, String name) {
        return new File(context.getDir("ucore", Context.MODE_PRIVATE), name).getAbsolutePath();
    }

    /** The folder for the archive at a local path, named after the archive's file. */
    public static String getExtractDirPath(Context context, String archivePath) {
        return extractDir(context, new File(archivePath).getName());
    }

    /** The folder for the archive at a URL, named after the URL's hash. */
    public static String getExtractDirPathByUrl(Context context, String url) {
        return extractDir(context, "u" + Integer.toHexString(String.valueOf(url).hashCode()));
    }

    /** There is no kernel to unpack in this build. */
    public static void extractWebCoreLibraryIfNeeded(Context context, String srcPath, String ext, String outputPath,
                                                     boolean isFromHttp) {
        throw new UnsupportedOperationException("no browser kernel in this build");
    }
}
