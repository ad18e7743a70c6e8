/* Stand-in for the analytics SDK's team tools (outside SDK, analytics): real-time debug upload is never on here. */
package com.ut.mini.internal;

public class UTTeamWork {

    private static final UTTeamWork INSTANCE = new UTTeamWork();

    public static UTTeamWork getInstance() {
        return INSTANCE;
    }

    public void turnOffRealTimeDebug() {
    }
}
