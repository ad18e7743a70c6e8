/*
 * Implemented by PtrBase's content to report pull direction and readiness.
 */
package telnenor.com.unwviewbase.pullandrefrsh;

public interface PtrInterface {
    /** 0: vertical pulls, 1: horizontal pulls. */
    int getPullDirection();

    boolean isReadyForPullStart();

    boolean isReadyForPullEnd();
}
