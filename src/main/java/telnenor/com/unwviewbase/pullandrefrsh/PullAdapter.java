/*
 * Callback a pulled content view gets when a PullBase takes it on or lets it go.
 */
package telnenor.com.unwviewbase.pullandrefrsh;

public interface PullAdapter {
    void onPullAdapterAdded(PullBase parent);

    void onPullAdapterRemoved(PullBase parent);
}
