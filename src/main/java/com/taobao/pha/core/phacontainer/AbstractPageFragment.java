package com.taobao.pha.core.phacontainer;

import android.os.Bundle;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.taobao.pha.core.view.IPageView;

/**
 * Base of the fragments that show a page of a PHA app: the page model comes with the arguments
 * (KEY_PAGE_MODEL), the place among the tabs is set by the tab container, the page view is made by the
 * subclass.
 */
public abstract class AbstractPageFragment extends Fragment implements IPageFragment {
    public static final String KEY_PAGE_MODEL = "key_page_model";
    public static final String KEY_BUILD_PAGE_INITIAL = "key_build_page_initial";

    protected int mPageIndex = -1;
    protected PHAContainerModel.Page mPageModel;
    protected IPageView mPageView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (mPageModel == null && arguments != null && arguments.getSerializable(KEY_PAGE_MODEL) instanceof PHAContainerModel.Page) {
            mPageModel = (PHAContainerModel.Page) arguments.getSerializable(KEY_PAGE_MODEL);
        }
    }

    @Override
    public int getPageIndex() {
        return mPageIndex;
    }

    @Override
    public void setPageIndex(int index) {
        mPageIndex = index;
    }

    @Override
    public PHAContainerModel.Page getPageModel() {
        return mPageModel;
    }

    @Override
    public void updatePageModel(PHAContainerModel.Page page) {
        mPageModel = page;
    }

    @Override
    public IPageView getPageView() {
        return mPageView;
    }

    @Override
    public void destroy() {
        if (mPageView != null) {
            mPageView.onDestroy();
            mPageView = null;
        }
    }
}
