/* Stand-in for the unw framework's rx request manager (outside SDK): keeps the app's request listener and the
   personalisation switch; the app's own request classes send through the gateway. */
package telnenor.com.unwnetwork;

import telnenor.com.unwbase.interfaces.IRxRequestManager;

public class RxRequestManager implements IRxRequestManager {
    private static MtopRequestManagerListener sListener;

    public RxRequestManager(MtopRequestManagerListener listener) {
        sListener = listener;
    }

    public static MtopRequestManagerListener getListener() {
        return sListener;
    }

    /** Api configs are not fetched remotely, so there is nothing to refresh. */
    public static void updateAPIs() {
    }

    @Override
    public void setIsPersonalClose(boolean isPersonalClose) {
        PersonalRequestManager.setPersonalClose(isPersonalClose);
    }
}
