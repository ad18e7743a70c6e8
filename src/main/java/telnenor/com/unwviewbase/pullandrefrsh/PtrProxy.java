/*
 * Lets another view follow PtrBase's end side: PtrBase calls enable or disable on mode changes,
 * updates direction, and forwards pull, release, refresh, complete and reset.
 */
package telnenor.com.unwviewbase.pullandrefrsh;

public interface PtrProxy {
    int getReadyToRefreshingValue(PtrBase parent, PullBase.Mode currentMode, int direction);

    int getReleaseTargetValue(PtrBase parent, PullBase.Mode currentMode, int direction);

    void onUpdateDirection(int direction);

    void onPull(float scale);

    void onRelease(float scale);

    void onRefreshing();

    void onCompleteUpdate(CharSequence label);

    void onReset();

    void onFreeze(boolean freeze, CharSequence label);

    void onDisable();

    void onEnable();
}
