/*
 * Closing the cart filter clears the pop-layer filter selection and resets the header,
 * submit-promotion and top-banner state. It then rebuilds the data source and refreshes, adjusts
 * the filter fragment's views and logs success. The steps run in a fixed order on the presenter's
 * FilterManager: component data is reset before updateDatasourceAndRefresh is called, and the
 * fragment adjustment follows it.
 */
package com.alibaba.android.alicart.core.event;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.filter.FilterManager;
import com.alibaba.android.alicart.core.filter.IFilterSupportFragment;
import com.alibaba.android.alicart.core.profile.UmbrellaMonitor;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.ultron.trade.event.BaseSubscriber;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.taobao.android.ultron.common.model.IDMComponent;

/**
 * Description: 筛选重置和补充新逻辑需要的数据
 */
public class CloseFilterSubscriber extends BaseSubscriber {

    private static final String FEATURE_TYPE_CLOSE_FILTER_SUCCESS = "cartFilterCloseSuccess";
    private static final String VIEW_SHOW_KEY = "status";
    private static final String VIEW_SHOW_STATUS = "normal";
    private static final String CART_TIME_PROMOTION_TAG = "cartTimePromotion";
    private static final String SUBMIT_PROMOTION_TAG = "submitPromotion";
    private static final String TAG = "CloseFilterSubscriber";

    @Override
    public void onHandleEvent(TradeEvent event) {
        if (mPresenter == null) {
            return;
        }
        // mPresenter must be a CartPresenter here; the cast throws ClassCastException otherwise.
        CartPresenter presenter = (CartPresenter) mPresenter;
        FilterManager filterManager = presenter.getFilterManager();
        // Without a FilterManager nothing is reset, refreshed or logged.
        if (filterManager == null) {
            return;
        }
        //清空pop层筛选集合
        filterManager.setCurrentPopLayerFilteringItem(null);
        IFilterSupportFragment headFragment = ((CartPresenter) mPresenter).getIFilterSupportFragment();
        if (headFragment != null) {
            headFragment.addFakeHeadView();
        }
        // close时，更新header组件数据
        filterManager.updataPopLayerHeaderDataWhenFilterStatusChange();
        //处理筛选重置、列表刷新、补充逻辑
        filterManager.updateFilterCommonStatusWhenClose();
        //重置提交态
        IDMComponent submitComponent = ComponentBizUtils.findComponentsByTag(mPresenter.getDataContext(), SUBMIT_PROMOTION_TAG);
        // The tag lookup result is passed on without a null check, unlike the top component below.
        filterManager.changeSubmitPromotionComponentStatus(submitComponent);
        //重置顶通状态
        IDMComponent topComponent = ComponentBizUtils.findComponentsByTag(mPresenter.getDataContext(), CART_TIME_PROMOTION_TAG);
        if (topComponent != null) {
            // Writes into getData() rather than getFields(), setting the status key to "normal".
            topComponent.getData().put(VIEW_SHOW_KEY, VIEW_SHOW_STATUS);
        }
        //更新数据源并刷新
        filterManager.updateDatasourceAndRefresh();
        //更新transtionView等
        IFilterSupportFragment fragment = ((CartPresenter) mPresenter).getIFilterSupportFragment();
        if (fragment != null) {
            // hasMore is read from the data manager after the refresh above.
            fragment.adjustViewWhenFilterStatusChange(true, false, mPresenter.getDataManager().hasMore());
        }

        // Logged only after every step; the early returns above log nothing.
        UmbrellaMonitor.logI(TAG, FEATURE_TYPE_CLOSE_FILTER_SUCCESS, "");
    }

}
