/* Stand-in for the hot-patch runtime's patcher (outside SDK): no patch is ever downloaded or installed, so there is no patch info and applying does nothing; clearPatchInfo (reached by reflection) forgets any. */
package com.android.alibaba.ip.server;

import android.app.Application;

import com.android.alibaba.ip.common.PatchInfo;

public class InstantPatcher {
    private static volatile InstantPatcher sInstance;

    private PatchInfo mPatchInfo;

    private InstantPatcher() {
    }

    public static InstantPatcher create(Application application) {
        if (sInstance == null) {
            synchronized (InstantPatcher.class) {
                if (sInstance == null) {
                    sInstance = new InstantPatcher();
                }
            }
        }
        return sInstance;
    }

    /** The installed patch, or null when there is none. */
    public PatchInfo getPatchInfo() {
        return mPatchInfo;
    }

    /** Loads the installed patch; with none there is nothing to load. */
    public void applyPatch() {
    }

    private void clearPatchInfo() {
        mPatchInfo = null;
    }
}
