/* Stand-in for a phone maker's performance service (outside SDK, device): no such service runs here, so no status
   is reported, no resource is granted and no version is known. */
package com.oppo.oiface;

public class OifaceManager {

    private static final OifaceManager INSTANCE = new OifaceManager();

    public static OifaceManager getInstance() {
        return INSTANCE;
    }

    public void systemStatus(CallBack callBack) {
    }

    public void updateGameInfo(String gameInfo) {
    }

    public boolean applyHardwareResource(String info) {
        return false;
    }

    public String getOifaceversion() {
        return null;
    }
}
