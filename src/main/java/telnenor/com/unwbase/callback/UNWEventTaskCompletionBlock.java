package telnenor.com.unwbase.callback;

/**
 * Told when an event task has finished: the task type, its result (null on failure) and the
 * error (null on success).
 */
public interface UNWEventTaskCompletionBlock {
    void onEventTaskCompletion(String type, Object result, String error);
}
