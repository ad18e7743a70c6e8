/*
 * Sends the cart query network request built from the configured Request and post-processes the
 * returned cart data before handing it on. On success the steps run in this order: an empty-state
 * component may be added, cart-wide global state is refreshed on the data manager, and the
 * presenter's filter is reapplied to the response. Then a header component is added, components
 * are split and composed, and the has-more flag is updated. Only after all that does the caller's
 * callback receive the manager's data context. Each success or error ends by telling the data
 * manager's page listeners which page finished and whether its data was normal, empty or an error;
 * a null page context marks a first-page request throughout.
 */
package com.alibaba.android.alicart.core.data.config.bizRequest;

import android.content.Context;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.data.DataParse;
import com.alibaba.android.alicart.core.filter.FilterManager;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.ultron.trade.data.request.AbsRequester;
import com.alibaba.android.ultron.trade.data.request.DataInfo;
import com.alibaba.android.ultron.trade.data.request.PageInfo;
import com.alibaba.android.ultron.trade.data.request.Request;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.DMRequestBuilder;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.android.ultron.datamodel.IDMRequester;
import com.taobao.android.ultron.datamodel.imp.DMContext;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class QueryCartRequester extends AbsRequester {
    public QueryCartRequester(BaseDataManager dataManager, Context context, Request request) {
        super(dataManager, context, request);
    }

    @Override
    public void sendRequest(final AbsRequestCallback callback, final IDMContext context, Object event) {
        // Copies every transport setting from the configured Request onto the builder.
        DMRequestBuilder mDMRequestBuilder = new DMRequestBuilder(mContext)
                .domain(mRequest.getDomain())
                .api(mRequest.getApiName())
                .version(mRequest.getApiVersion())
                .params(mRequest.getParams())
                .needEcode(mRequest.isNeedEcode())
                .needSession(mRequest.isNeedSession())
                .unitStrategy(mRequest.getUnitStrategy())
                .postMethod(mRequest.isPostMethod());

        // The unit strategy is set a second time here with a fixed value, after the request's own
        // value was set in the chain above.
        mDMRequestBuilder
                .useWua(mRequest.isUseWua())
                .unitStrategy("UNIT_TRADE")
                .bizId(mRequest.getBizId())
                .requestHeaders(mRequest.getHeaders());

        mDMRequestBuilder.bizName("carts");

        IDMRequester dmRequest;
        // A null page context builds a standalone request; otherwise buildPage ties the request to
        // the existing context so the response continues that paging.
        if (context == null) {
            dmRequest = mDMRequestBuilder.build();
        } else {
            dmRequest = mDMRequestBuilder.buildPage(context);
        }

        dmRequest.execute(event, new AbsRequestCallback() {

            @Override
            public boolean isDealDataOuter(int requestType, MtopResponse mtopResponse, Object context) {
                // Lets the caller decide whether the response data is handled outside; with no
                // callback the default behaviour applies.
                if (callback != null) {
                    return callback.isDealDataOuter(requestType, mtopResponse, context);
                }
                return super.isDealDataOuter(requestType, mtopResponse, context);
            }

            @Override
            public void onError(int requestType, MtopResponse mtopResponse, Object retObj, boolean isExpired, Map<String, ? extends Object> params) {
                if (callback != null) {
                    callback.onError(requestType, mtopResponse, retObj, isExpired, params);
                }

                // Errors are still reported to page listeners, as FIRST_PAGE for a request without
                // context and NEXT_PAGE otherwise.
                PageInfo pageInfo = context == null ? PageInfo.FIRST_PAGE : PageInfo.NEXT_PAGE;
                notifyPageListener(pageInfo, DataInfo.ERROR_DATA);
            }

            @Override
            public void onSuccess(int requestType, MtopResponse mtopResponse, Object retObj, final IDMContext dmContext, Map<String, ? extends Object> params) {
                boolean hasEmpty = false;
                if (dmContext instanceof DMContext) {
                    DMContext dmContext1 = (DMContext) dmContext;
                    // The empty component is only considered once no more pages remain; its result
                    // decides between EMPTY_DATA and NORMAL_DATA at the end.
                    if (!ComponentBizUtils.hasMore(dmContext1)) {
                        hasEmpty = DataParse.addEmptyComponent(dmContext);
                    }
                }

                ((DataManager)mDataManager).updateCartGlobal(dmContext);
                
                CartPresenter presenter = ((DataManager)mDataManager).getCartPresenter();
                FilterManager filterManager = presenter.getFilterManager();
                // Read once, before the filter steps below, and passed to both the header and the
                // compose steps.
                final boolean isCurrentSelectedFilter = presenter.isFiltering();
                boolean randomCorner = false;
                // A request without page context is the first page, so the filter tab and corner
                // view are set up again.
                if (context == null) {
                    randomCorner = true;
                }
                boolean renderTab = false;
                // Only an item count of exactly zero triggers this; getItemCount returns -1 when
                // no global item info exists, so missing data does not count as an empty cart.
                if (getItemCount((DataManager) mDataManager) == 0) {
                    renderTab = true;
                }
                if (randomCorner || renderTab) {
                    // While the cart is in managing mode the current tab filter item is left
                    // unchanged.
                    if (!((DataManager) mDataManager).isManaging()) {
                        filterManager.setCurrentTabFilteringItem(((DataManager) mDataManager).getFilterMain());
                    }
                    filterManager.filterItemsInResponse(dmContext);
                    presenter.getIFilterSupportFragment().adjustViewWhenFilterStatusChange(true, false, true);
                } else {
                    // 有筛选的情况，重新选择角标
                    if (presenter.isPopLayerFiltering()) {
                        // For later pages under a pop-layer filter the view is adjusted first,
                        // then the new items are filtered and their corner types reset.
                        presenter.getIFilterSupportFragment().adjustViewWhenFilterStatusChange(false, false, false);
                        filterManager.filterItemsInResponse(dmContext);
                        filterManager.reSetCornerType(dmContext.getComponents());
                    } else {
                        filterManager.filterItemsInResponse(dmContext);
                    }
                }

                // 增加头组件
                DataParse.addHeadCompoent(dmContext, isCurrentSelectedFilter, presenter.isPopLayerFiltering());
                DataParse.splitAndProcessComponent(dmContext, mContext);
                composeComponents((DataManager)mDataManager, dmContext, mContext, isCurrentSelectedFilter);
                ((DataManager) mDataManager).updateHasMore((DMContext) dmContext);

                // The callback gets the manager's data context rather than the raw response
                // context.
                if (callback != null) {
                    callback.onSuccess(requestType, mtopResponse, retObj, mDataManager.getDataContext(), params);

                }

                // Computed after updateHasMore, so the last-page check reflects this response.
                PageInfo pageInfo = getRequestPageInfo(context, dmContext, params);
                notifyPageListener(pageInfo, hasEmpty ? DataInfo.EMPTY_DATA : DataInfo.NORMAL_DATA);
            }
        });
    }

    /**
     * Returns the total item count from cart global info, or -1 when that info or its item info is
     * absent.
     */
    private int getItemCount(DataManager dataManager) {
        if (dataManager.getCartGlobal() != null && dataManager.getCartGlobal().getAllItemInfo() != null) {
            return dataManager.getCartGlobal().getAllItemInfo().getValue();
        }
        return -1;
    }

    /**
     * Does nothing when there is no listener list, and skips null entries in it.
     */
    private void notifyPageListener(PageInfo pageInfo, DataInfo dataInfo) {
        List<BaseDataManager.BuildRequestPageListener>  listenerList  = mDataManager.getBuildRequestPageListeners();
        if (listenerList == null) {
            return;
        }
        for (BaseDataManager.BuildRequestPageListener pageListener : listenerList) {
            if (pageListener == null) {
                continue;
            }
            pageListener.onBuildRequestFinish(pageInfo, dataInfo);
        }
    }

    private PageInfo getRequestPageInfo(IDMContext context, IDMContext dmContext, Map<String, ? extends Object> params) {
        // LAST_PAGE takes priority, so a cart that fits in one response reports LAST_PAGE rather
        // than FIRST_PAGE.
        if (!((DataManager) mDataManager).hasMore()) {
            return PageInfo.LAST_PAGE;
        }
        return context == null
                ? PageInfo.FIRST_PAGE
                : PageInfo.NEXT_PAGE;
    }
}
