/* Stand-in for the unw pull-to-refresh library's content interface (outside SDK): the scrolling content tells
   the container its pull direction and whether it is at its start or end. */
package telnenor.com.unwviewbase.pullandrefrsh;

public interface PtrInterface {
    /** 0: vertical pulls, 1: horizontal pulls. */
    int getPullDirection();

    boolean isReadyForPullStart();

    boolean isReadyForPullEnd();
}
