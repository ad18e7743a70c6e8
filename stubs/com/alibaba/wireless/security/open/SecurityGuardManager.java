/* Stand-in for the security SDK's SecurityGuardManager (outside SDK): the guard's components (its VM, device-risk signatures and the like) are not in this build, so asking for one fails with a SecException, which every caller handles. */
package com.alibaba.wireless.security.open;

import android.content.Context;

public class SecurityGuardManager {
    /** Error code of a component that this build does not have. */
    private static final int ERROR_COMPONENT_NOT_AVAILABLE = 1099;

    private static volatile SecurityGuardManager sInstance;

    public static SecurityGuardManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (SecurityGuardManager.class) {
                if (sInstance == null) {
                    sInstance = new SecurityGuardManager();
                }
            }
        }
        return sInstance;
    }

    public <T> T getInterface(Class<T> componentType) throws SecException {
        throw new SecException("security component not available: " + componentType.getName(), ERROR_COMPONENT_NOT_AVAILABLE);
    }
}
