package in.srain.cube.views.ptr;

import in.srain.cube.views.ptr.indicator.PtrIndicator;

/**
 * What a header (or any listener added to the frame) shows as the pull goes on: reset, prepare, refresh,
 * complete, and every position change.
 * <p>
 * The frame calls the methods that take the indicator. Headers written for the earlier form of this
 * interface implement onUIPrepare and the position change with positions and percents instead; the
 * default methods hand the frame's calls on to them.
 */
public interface PtrUIHandler {

    /**
     * When the content view has reached top and refresh has been completed, view will be reset.
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * prepare for loading
     */
    default void onUIRefreshPrepare(PtrFrameLayout frame) {
        onUIPrepare(frame, frame.isAutoRefresh());
    }

    /**
     * perform refreshing UI
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * perform UI after refresh
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    default void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        onUIPositionChange(frame, isUnderTouch, status, ptrIndicator.getLastPosY(), ptrIndicator.getCurrentPosY(),
                ptrIndicator.getLastPercent(), ptrIndicator.getCurrentPercent());
    }

    /**
     * The earlier form of onUIRefreshPrepare: isAuto tells an automatic refresh from a pull.
     */
    default void onUIPrepare(PtrFrameLayout frame, boolean isAuto) {
    }

    /**
     * The earlier form of the position change, with the old and current offsets and their percents of
     * the header height.
     */
    default void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, int oldPosition,
                                    int currentPosition, float oldPercent, float currentPercent) {
    }
}
