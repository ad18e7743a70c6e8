package in.srain.cube.ptr;

import android.view.View;

/**
 * 下拉刷新的业务回调：能否开始下拉，以及开始刷新。
 */
public interface PtrHandler {

    /**
     * 内容是否已到顶部、可以下拉
     */
    boolean checkCanDoRefresh(PtrFrameLayout frame, View content, View header);

    /**
     * 开始刷新；刷新结束后调用 {@link PtrFrameLayout#refreshComplete()}
     */
    void onRefreshBegin(PtrFrameLayout frame);
}
