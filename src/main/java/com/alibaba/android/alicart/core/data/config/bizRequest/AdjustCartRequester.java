/*
 * Sends an adjust request for one cart component and merges the server's adjusted data back into
 * the cart. A trigger must be set with setTrigger before sendRequest is called. sendRequest then
 * shows a loading status, builds the request from the stored Request settings and runs it. Its
 * callback passes results on to the caller's callback and rebuilds components, filtering them and
 * adding head components when the server asks for a reload. On both success and error it then
 * dismisses the loading status and notifies each non-null adjust-page listener.
 */
package com.alibaba.android.alicart.core.data.config.bizRequest;

import android.content.Context;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.data.DataParse;
import com.alibaba.android.alicart.core.filter.FilterManager;
import com.alibaba.android.alicart.core.view.status.StatusManager;
import com.alibaba.android.ultron.trade.data.request.AbsRequester;
import com.alibaba.android.ultron.trade.data.request.Request;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.DMRequestBuilder;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * Sends the adjust request for a trigger component of the cart.
 *
 */
public class AdjustCartRequester extends AbsRequester {

    /**
     * The component whose change is being submitted. It stays set after a request, so later
     * sendRequest calls reuse it until setTrigger replaces it.
     */
    private IDMComponent mTrigger;

    public AdjustCartRequester(BaseDataManager baseDataManager, Context context, Request requestObj) {
        super(baseDataManager, context, requestObj);
    }

    public void setTrigger(IDMComponent trigger) {
        this.mTrigger = trigger;
    }

    @Override
    public void sendRequest(final AbsRequestCallback callback, final IDMContext context, Object requestContext) {
        // The adjust request is built from the trigger, so calling sendRequest without setTrigger
        // fails here instead of sending an incomplete request.
        if (mTrigger == null) {
            throw new IllegalStateException("we find you not call setTrigger() method first before you call " + "AdjustCartRequester's sendRequest() method");
        }
        final CartPresenter cartPresenter = ((DataManager) mDataManager).getCartPresenter();
        final StatusManager statusManager = cartPresenter.getStatusManager();
        // Loading state 2 is shown here and dismissed with the same code in both onError and
        // onSuccess, so it is cleared on either path.
        statusManager.showLoading(2);
        // Copies each setting from mRequest, tags the call with the biz name carts, and builds an
        // adjust request from the trigger and the given data context.
        new DMRequestBuilder(mContext).domain(mRequest.getDomain()).api(mRequest.getApiName()).version(mRequest.getApiVersion()).params(mRequest.getParams()).needEcode(mRequest.isNeedEcode()).needSession(mRequest.isNeedSession()).unitStrategy(mRequest.getUnitStrategy()).postMethod(mRequest.isPostMethod()).useWua(mRequest.isUseWua()).bizId(mRequest.getBizId()).unitStrategy("UNIT_TRADE").bizName("carts").requestHeaders(mRequest.getHeaders()).buildAdjust(mTrigger, context).execute(requestContext, new AbsRequestCallback() {
            @Override
            public boolean isDealDataOuter(int pageId, MtopResponse response, Object errorInfo) {
                if (callback != null) {
                    return callback.isDealDataOuter(pageId, response, errorInfo);
                } else {
                    return super.isDealDataOuter(pageId, response, errorInfo);
                }
            }

            @Override
            public void onError(int pageId, MtopResponse mtopResponse, Object errorInfo, boolean isFaultModel, Map<String, ? extends Object> extraParams) {
                // The caller hears of the error before loading is dismissed and listeners run.
                if (callback != null) {
                    callback.onError(pageId, mtopResponse, errorInfo, isFaultModel, extraParams);
                }

                statusManager.dismissLoading(2);
                notifyPageListener();
            }

            @Override
            public void onSuccess(int pageId, MtopResponse response, Object baseOutDo, IDMContext adjustedContext, Map<String, ? extends Object> extraParams) {
                FilterManager filterManager = cartPresenter.getFilterManager();
                boolean needReorder = false;
                boolean isFiltering = false;
                // Only a reload value that is a Boolean true enters this block. A null map, a
                // missing key or a non-Boolean value skips it, leaving isFiltering and needReorder
                // false.
                if (extraParams != null && extraParams.get("reload") instanceof Boolean && ((Boolean) extraParams.get("reload"))) {
                    isFiltering = cartPresenter.isFiltering();
                    // While a filter is active, the reloaded items are filtered and their corner
                    // types reset. needReorder then tells addHeadCompoent to reorder.
                    if (filterManager != null && isFiltering) {
                        filterManager.filterItemsInResponse(adjustedContext);
                        filterManager.reSetCornerType(adjustedContext.getComponents());
                        needReorder = true;
                    }
                    DataParse.addHeadCompoent(adjustedContext, needReorder, cartPresenter.isPopLayerFiltering());

                    DataParse.splitAndProcessComponent(adjustedContext, mContext);
                }
                // compose components
                AbsRequester.composeComponents(mDataManager, adjustedContext, mContext, isFiltering);

                if (callback != null) {
                    // The caller receives the data manager's merged context, not adjustedContext.
                    callback.onSuccess(pageId, response, baseOutDo, mDataManager.getDataContext(), extraParams);
                }
                // getItemCount returns -1 when the count is unknown, so only a reported count of
                // zero switches back to the main tab.
                if (getItemCount(cartPresenter.getDataManager()) == 0) {
                    filterManager.resetToMainTab();
                }
                statusManager.dismissLoading(2);
                notifyPageListener();
                // The next page loads only when the data manager asks for it and the context is
                // not cached data.
                if (((DataManager) mDataManager).needLoadNextPageAfterUpdateRequest() && !context.isCacheData()) {
                    // load next page data
                    cartPresenter.queryCartNextPage();
                }
            }
        });
    }

    /**
     * Reads the total item count from the cart's global data. It returns -1 when that data or its
     * item info is absent.
     */
    private int getItemCount(DataManager dataManager) {
        if (dataManager.getCartGlobal() != null && dataManager.getCartGlobal().getAllItemInfo() != null) {
            return dataManager.getCartGlobal().getAllItemInfo().getValue();
        }
        return -1;
    }

    /**
     * A null listener list means nothing is registered, so the method returns without notifying
     * anyone.
     */
    private void notifyPageListener() {
        List<BaseDataManager.AdjustRequestPageListener> adjustRequestPageListeners = mDataManager.getAdjustRequestPageListeners();
        if (adjustRequestPageListeners == null) {
            return;
        }

        for (BaseDataManager.AdjustRequestPageListener listener : adjustRequestPageListeners) {
            if (listener == null) {
                continue;
            }

            listener.onAdjustRequestFinish();
        }
    }
}
