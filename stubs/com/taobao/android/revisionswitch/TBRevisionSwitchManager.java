/* Stand-in for the revision-switch SDK (outside SDK; remote switches): no revision switch is turned on in this
 * build, so every switch answers off and callers take their default path. */
package com.taobao.android.revisionswitch;

public class TBRevisionSwitchManager {
    private static final TBRevisionSwitchManager sInstance = new TBRevisionSwitchManager();

    public static TBRevisionSwitchManager getInstance() {
        return sInstance;
    }

    public boolean getRevisionSwitchValue(String key) {
        return false;
    }
}
