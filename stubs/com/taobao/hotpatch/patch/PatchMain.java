/* Stand-in for the hot-patch runtime's loader (outside SDK): hot patches are not applied here, so every load
   answers a failed result naming the patch file. */
package com.taobao.hotpatch.patch;

import android.content.Context;

import java.util.HashMap;

public class PatchMain {

    public static PatchResult load(Context context, String patchPath, HashMap<String, Object> args) {
        return new PatchResult(false, "hot patches are not applied: " + patchPath);
    }
}
