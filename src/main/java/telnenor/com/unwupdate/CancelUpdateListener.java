package telnenor.com.unwupdate;

/**
 * Told that the user declined an update.
 */
public interface CancelUpdateListener {
    void cancelUpdate();
}
