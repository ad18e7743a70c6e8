/* Stand-in for the hot-patch runtime's patch description (outside SDK): the app version a patch is built on and the patch's own version. */
package com.android.alibaba.ip.common;

public class PatchInfo {
    public String baseVersion;
    public int patchVersion;
}
