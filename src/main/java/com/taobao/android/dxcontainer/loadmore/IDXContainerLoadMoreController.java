package com.taobao.android.dxcontainer.loadmore;

/**
 * 列表加载更多的状态 (0 可加载, 1 加载中, 2 没有更多, 3 失败), 由业务在请求前后设置.
 */
public interface IDXContainerLoadMoreController {

    int getState();

    void setState(int state);
}
