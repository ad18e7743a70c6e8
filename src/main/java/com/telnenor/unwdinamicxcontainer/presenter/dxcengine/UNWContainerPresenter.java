package com.telnenor.unwdinamicxcontainer.presenter.dxcengine;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.taobao.android.dxcontainer.loadmore.IDXContainerLoadMoreController;

/**
 * Callbacks of the container engine to its page; a page overrides the ones it needs.
 */
public class UNWContainerPresenter {

    public void renderSuccess(View rootView) {
    }

    /** The view of the page's first (header) section, each time it is bound. */
    public void fetchHeaderDxSectionView(View view) {
    }

    public void renderFailed(String error) {
    }

    public void initDataError(String error, String data) {
    }

    public void initDataRenderSuccess(String result) {
    }

    public void isEmptyList() {
    }

    public void clickErrorViewRefreshBtn() {
    }

    public void loadMore(IDXContainerLoadMoreController controller) {
    }

    public void recyclerViewScrollStateChanged(int newState) {
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
    }
}
