package com.taobao.android.dxcontainer.loadmore;

/**
 * 加载更多的视图: 按状态和文案更新自己.
 */
public interface IDXContainerLoadMoreView {

    /**
     * @param text  状态对应的文案, 没有时为 null
     * @param state 加载更多的状态
     */
    void setViewState(String text, int state);
}
