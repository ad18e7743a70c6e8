/* Stand-in for the list container SDK's main-list load-more listener (outside SDK): the engine asks it
 * whether load-more is on and whether to show the bottom view, and hands it the controller on load-more. */
package com.taobao.android.dxcontainer.life;

import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

public interface EngineMainLoadMoreListener {

    void onLoadMore(IDXContainerLoadMoreController controller);

    boolean isEnableLoadMore();

    boolean isShowBottomView();
}
