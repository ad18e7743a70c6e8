package telnenor.com.unwnetwork;

import mtopsdk.mtop.domain.MtopResponse;
import telnenor.com.unwbase.interfaces.IRxRequestManager;

/**
 * The request manager of the unw requests: keeps the app's request listener, which hears the outcome of
 * each gateway request (success, invalid session, network error, other failure), and the personalisation
 * switch.
 */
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

    /**
     * Tells the listener how a gateway request ended.
     */
    public static void notifyResponse(MtopResponse response) {
        MtopRequestManagerListener listener = sListener;
        if (listener == null || response == null) {
            return;
        }
        if (response.isApiSuccess()) {
            listener.onSuccess(response);
        } else if (response.isSessionInvalid()) {
            listener.onSessionValid(response);
        } else if (response.isNetworkError()) {
            listener.onNetworkError(response);
        } else {
            listener.onOtherFailed(response);
        }
    }

    @Override
    public void setIsPersonalClose(boolean isPersonalClose) {
        PersonalRequestManager.setPersonalClose(isPersonalClose);
    }
}
