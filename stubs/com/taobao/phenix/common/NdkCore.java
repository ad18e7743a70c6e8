/* Stand-in for the image library's native core (outside SDK, device/native code): no native library is loaded
   here, so bitmaps are never pinned and callers take their plain Java paths. */
package com.taobao.phenix.common;

import android.graphics.Bitmap;
import android.os.Build;

public class NdkCore {

    public static boolean isLoadedSuccess() {
        return false;
    }

    public static String getCpuType() {
        String[] abis = Build.SUPPORTED_ABIS;
        return abis != null && abis.length > 0 ? abis[0] : Build.CPU_ABI;
    }

    public static void nativePinBitmap(Bitmap bitmap) {
        throw new UnsupportedOperationException("native core not loaded");
    }

    public static void nativePinBitmapWithAddr(Bitmap bitmap, long[] outPixels) {
        throw new UnsupportedOperationException("native core not loaded");
    }
}
