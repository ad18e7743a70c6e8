package in.srain.cube.ptr;

import in.srain.cube.ptr.indicator.PtrIndicator;

/**
 * 头部视图跟随下拉状态变化的回调。
 */
public interface PtrUIHandler {

    /**
     * 回到初始位置，状态复位
     */
    void onUIReset(PtrFrameLayout frame);

    /**
     * 离开初始位置，准备刷新
     */
    void onUIRefreshPrepare(PtrFrameLayout frame);

    /**
     * 开始刷新
     */
    void onUIRefreshBegin(PtrFrameLayout frame);

    /**
     * 刷新结束
     */
    void onUIRefreshComplete(PtrFrameLayout frame);

    /**
     * 位置变化
     */
    void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator);
}
