/* Stand-in for the weex engine's native library installer (outside SDK, rendering engine): the folders it is
   given are only noted; System.loadLibrary keeps its own search path here. */
package com.taobao.weex.utils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class WXSoInstallMgrSdk {
    private static final List<File> sNativeLibraryDirs = new ArrayList<File>();

    public static synchronized boolean addNativeLibraryDirs(File dir) {
        if (dir == null || !dir.isDirectory()) {
            return false;
        }
        WXLogUtils.d("WXSoInstallMgrSdk", "native library dir noted: " + dir);
        return sNativeLibraryDirs.add(dir);
    }
}
