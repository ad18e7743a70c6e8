/*
 * Shows favorited articles by plugging the article adapter, layout, API and delete helper into the
 * shared favorites fragment. Its init does nothing, so loading starts only when initData runs, for
 * example after the login button succeeds, or on a pull to refresh. It adds one button that
 * switches panel and then closes the hosting activity.
 */
package com.cyrarex.mobile.favorite.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyrarex.mobile.common.panel.PanelManager;
import com.cyrarex.mobile.favorite.adapter.FavoriteArticlesAdapter;
import com.cyrarex.mobile.favorite.adapter.FavoriteListBaseAdapter;
import com.cyrarex.mobile.favorite.data.ArticleDO;
import com.cyrarex.mobile.favorite.util.FavoriteArticleDeleteUtil;
import com.cyrarex.mobile.favorite.util.FavoriteViewUtil;
import com.cyrarex.mobile.mtop.MtopApiInfo;
import com.taobao.etao.R;

import java.util.List;

/**
 * 文章收藏的fragment
 */
public class FavoriteArticleFragment extends FavoriteBaseFragment<ArticleDO> {
    private View viewFeedButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both fields must be set before super.onCreateView, because findViews reads
        // supportLongClick and every later request is built from mApiInfo.
        supportLongClick = true;
        mApiInfo = MtopApiInfo.FAVORITE_ARTICLE;
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void findViews() {
        // The base lookups run first; mView is available here only because onViewCreated sets it
        // before calling findViews.
        super.findViews();
        viewFeedButton = mView.findViewById(R.id.view_feed_btn);
        viewFeedButton.setOnClickListener(new ViewFeedClickListener());
    }

    @Override
    protected void init() {
    }

    /**
     * 文章收藏的查看文章按钮的点击事件
     */
    private class ViewFeedClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            PanelManager.getInstance().switchPanel(29, null, null);
            // Finishing only when attached avoids using getActivity on a detached fragment, where
            // it returns null.
            if (isAdded()) {
                getActivity().finish();
            }
        }
    }

    @Override
    protected FavoriteListBaseAdapter<ArticleDO> createAdapter(List<ArticleDO> dataList) {
        // Returns null when the fragment is detached, so no adapter is built without an activity
        // context.
        return isAdded() ? new FavoriteArticlesAdapter<ArticleDO>(getActivity(), dataList) : null;
    }

    @Override
    protected View createView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.favorite_articles, null);
    }

    @Override
    protected void viewFavorite(int position) {
        FavoriteViewUtil.viewArticle(favoriteAdapter.getDataList(), position);
    }

    @Override
    protected void deleteFavorite(int position) {
        // A new delete helper is made for each call, bound to the current list view and adapter.
        new FavoriteArticleDeleteUtil(favoriteListView, favoriteAdapter).delete(position);
    }
}
