package telnenor.com.unwnetwork;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Hears how each gateway request ended: success, an invalid session (onSessionValid), a network
 * error or any other failure.
 */
public interface MtopRequestManagerListener {
    void onSuccess(MtopResponse mtopResponse);

    void onSessionValid(MtopResponse mtopResponse);

    void onNetworkError(MtopResponse mtopResponse);

    void onOtherFailed(MtopResponse mtopResponse);
}
