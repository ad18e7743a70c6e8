package telnenor.com.unwupdate;

/**
 * The outcome of an update check the user started: an update is offered, there is none, or the
 * user cancelled it.
 */
public interface UpdateIntercept {
    void updateIntercept();

    void noUpdateIntercept();

    void cancelUpdateIntercept();
}
