/*
 * Callback contract handed the action string of an initialization receiver event.
 */
package telnenor.com.unwlogin.inter;

public interface IInitReceiverIntercept {
    void onInitReceiver(String action);
}
