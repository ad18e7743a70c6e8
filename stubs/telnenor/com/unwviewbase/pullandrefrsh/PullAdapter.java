/* Stand-in for the unw pull-to-refresh library's content hook (outside SDK): told when it is put into or taken
   out of a pull container. */
package telnenor.com.unwviewbase.pullandrefrsh;

public interface PullAdapter {
    void onPullAdapterAdded(PullBase parent);

    void onPullAdapterRemoved(PullBase parent);
}
