package com.taobao.pha.core.phacontainer;

import com.taobao.pha.core.view.IPageView;

/**
 * A page of a tab container shown as a fragment: its place among the tabs (-1 when none), its
 * page model and the view that shows it.
 */
public interface IPageFragment {
    int getPageIndex();

    void setPageIndex(int index);

    PHAContainerModel.Page getPageModel();

    void updatePageModel(PHAContainerModel.Page page);

    IPageView getPageView();

    void destroy();
}
