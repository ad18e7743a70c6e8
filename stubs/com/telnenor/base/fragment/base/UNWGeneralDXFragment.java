/* Stand-in for the unw page container's general template fragment (outside SDK): it renders a page of
   templates with the template engine, a rendering engine, so nothing is rendered here. The fragment shows the
   header view given to it over an empty list area, keeps its settings, and tells the listener that the page
   data could not be rendered. */
package com.telnenor.base.fragment.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import androidx.fragment.app.Fragment;

import com.taobao.android.dinamicx.widget.IDXBuilderWidgetNode;
import com.telnenor.unwdinamicxcontainer.model.dxcengine.DXCLoadMoreModel;
import com.telnenor.unwdinamicxcontainer.model.dxcengine.PageBackgroundModel;
import com.telnenor.unwdinamicxcontainer.presenter.dxcengine.UNWContainerPresenter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import in.srain.cube.ptr.PtrUIHandler;
import in.srain.cube.ptr.indicator.PtrIndicator;

public class UNWGeneralDXFragment extends Fragment {
    public static final String KEY_PAGE_NAME = "pageName";
    public static final String KEY_BIZ_TYPE = "bizType";

    private DXCLoadMoreModel mLoadMoreModel;
    private PageBackgroundModel mBackgroundModel;
    private final List<UNWContainerPresenter> mListeners = new ArrayList<>();
    private HashMap<Long, IDXBuilderWidgetNode> mDXCWidgets;
    private HashMap<Long, IDXBuilderWidgetNode> mDXWidgets;
    private View mHeaderView;
    private PtrUIHandler mPtrUIHandler;
    private PtrIndicator mPtrIndicator;
    private boolean mShowLoading = true;
    private boolean mUseCache;
    private ScrollView mScrollView;

    public static UNWGeneralDXFragment newInstance(String pageName, String bizType, DXCLoadMoreModel loadMoreModel,
                                                   PageBackgroundModel backgroundModel) {
        UNWGeneralDXFragment fragment = new UNWGeneralDXFragment();
        Bundle args = new Bundle();
        args.putString(KEY_PAGE_NAME, pageName);
        args.putString(KEY_BIZ_TYPE, bizType);
        fragment.setArguments(args);
        fragment.mLoadMoreModel = loadMoreModel;
        fragment.mBackgroundModel = backgroundModel;
        return fragment;
    }

    public void registerDXContainerListener(UNWContainerPresenter listener) {
        if (listener != null && !mListeners.contains(listener)) {
            mListeners.add(listener);
        }
    }

    public void setDXCWidget(HashMap<Long, IDXBuilderWidgetNode> widgets) {
        mDXCWidgets = widgets;
    }

    public void setDXWidget(HashMap<Long, IDXBuilderWidgetNode> widgets) {
        mDXWidgets = widgets;
    }

    public void setHeaderView(View headerView, PtrUIHandler handler) {
        mHeaderView = headerView;
        mPtrUIHandler = handler;
    }

    public void setPtrIndicator(PtrIndicator indicator) {
        mPtrIndicator = indicator;
    }

    public void setShowLoading(boolean showLoading) {
        mShowLoading = showLoading;
    }

    public void switchCacheData(boolean useCache) {
        mUseCache = useCache;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mScrollView = new ScrollView(inflater.getContext());
        LinearLayout content = new LinearLayout(inflater.getContext());
        content.setOrientation(LinearLayout.VERTICAL);
        if (mHeaderView != null) {
            if (mHeaderView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mHeaderView.getParent()).removeView(mHeaderView);
            }
            content.addView(mHeaderView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        mScrollView.addView(content, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.WRAP_CONTENT));
        return mScrollView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadPage();
    }

    private void loadPage() {
        for (UNWContainerPresenter listener : mListeners) {
            listener.initDataError("NO_TEMPLATE_ENGINE", "template rendering is not available");
        }
    }

    public void postEventMsg(EventMsgType type) {
        if (type == EventMsgType.Refresh || type == EventMsgType.Update) {
            loadPage();
        }
    }

    /** Index of the first visible section; the page has no rendered sections, so 0. */
    public int getFirstVisibleIndex() {
        return 0;
    }

    public void smoothScrollToTop() {
        if (mScrollView != null) {
            mScrollView.smoothScrollTo(0, 0);
        }
    }
}
