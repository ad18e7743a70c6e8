/*
 * Recognizes feed types in the dx_block family by their prefix and maps every such type to the
 * single base name "dx_block", returning other types unchanged. Both methods test the same prefix,
 * so they always agree.
 */
package com.cyrarex.dinamicx;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.IpChange;

public class DinamicXTDManager {
    public static transient volatile IpChange $ipChange;

    public static boolean isDXType(@NonNull String feedType) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (Boolean) ipChange.ipc$dispatch("isDXType.(Ljava/lang/String;)Z", new Object[]{feedType});
        }
        // This is a plain prefix test, so "dx_block" and "dx_block_banner" match while
        // "my_dx_block" does not; a null feedType would throw here.
        if (feedType.startsWith("dx_block")) {
            return true;
        }
        return false;
    }

    public static String getDXType(@NonNull String feedType) {
        final IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return (String) ipChange.ipc$dispatch("getDXType.(Ljava/lang/String;)Ljava/lang/String;", new Object[]{feedType});
        }
        // For example, "dx_block_2" returns "dx_block" and "video" is returned as given.
        if (feedType.startsWith("dx_block")) {
            return "dx_block";
        }
        return feedType;
    }
}
