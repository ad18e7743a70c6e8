/*
 * Supplies the four strings a load-more footer shows, one for each state.
 */
package com.taobao.android.dxcontainer.loadmore;

/**
 * 上拉加载更多各状态的提示文本: 可加载、加载中、没有更多、加载失败.
 */
public interface IDXContainerLoadMoreStateText {

    String getNormalText();

    String getLoadingText();

    String getNoMoreText();

    String getFailedText();
}
