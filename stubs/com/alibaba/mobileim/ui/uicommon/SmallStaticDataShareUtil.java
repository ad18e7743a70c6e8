/* Stand-in for the older IM kit's shared picking state (outside SDK): whether the user chose to send pictures in
 * their original size, shared by the picking screens. */
package com.alibaba.mobileim.ui.uicommon;

public class SmallStaticDataShareUtil {

    private static boolean useOrignal;

    public static void setUseOrignal(boolean value) {
        useOrignal = value;
    }

    public static boolean isUseOrignal() {
        return useOrignal;
    }
}
