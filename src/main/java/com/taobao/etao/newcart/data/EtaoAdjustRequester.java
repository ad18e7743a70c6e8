/*
 * Sends the cart's adjust request for one trigger component and merges the reply into the cart
 * data model. setTrigger must come first. sendRequest then opens loading state 2 and builds the
 * MTOP call from the stored Request, the trigger and the given context. On success it reapplies
 * the active filter and rebuilds the head for reloads, then composes components. On success and on
 * error it passes the result to the caller's callback, closes the loading state and tells every
 * page listener the adjustment finished.
 */
package com.taobao.etao.newcart.data;

import android.content.Context;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.alicart.core.data.DataParse;
import com.alibaba.android.alicart.core.data.config.bizRequest.AdjustCartRequester;
import com.alibaba.android.alicart.core.view.status.StatusManager;
import com.alibaba.android.ultron.trade.data.request.Request;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.DMRequestBuilder;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.etao.newcart.EtaoFilterManager;
import com.taobao.etao.newcart.data.mtop.EtaoCartDataHandler;

import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class EtaoAdjustRequester extends AdjustCartRequester {
    /**
     * Patch hook; when set, each method forwards its arguments to it and skips its own body,
     * including the trigger check in sendRequest.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Component that drives the adjust request; sendRequest will not send while it is null, and it
     * is kept after a send, so later sends reuse it until replaced.
     */
    private IDMComponent mTrigger;

    public EtaoAdjustRequester(BaseDataManager baseDataManager, Context context, Request request) {
        super(baseDataManager, context, request);
    }

    @Override // com.alibaba.android.alicart.core.data.config.bizRequest.AdjustCartRequester
    public void setTrigger(IDMComponent iDMComponent) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            this.mTrigger = iDMComponent;
        } else {
            ipChange.ipc$dispatch("setTrigger.(Lcom/taobao/android/ultron/common/model/IDMComponent;)V", new Object[]{this, iDMComponent});
        }
    }

    /**
     * Reads the total item count from the cart global data; -1 means the count could not be read,
     * which differs from an empty cart at 0. dataManager must not be null, since it is used
     * without a check.
     */
    public int getItemCount(DataManager dataManager) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return ((Number) ipChange.ipc$dispatch("getItemCount.(Lcom/alibaba/android/alicart/core/data/DataManager;)I", new Object[]{this, dataManager})).intValue();
        } else if (dataManager.getCartGlobal() == null || dataManager.getCartGlobal().getAllItemInfo() == null) {
            return -1;
        } else {
            return dataManager.getCartGlobal().getAllItemInfo().getValue();
        }
    }

    /**
     * Calls onAdjustRequestFinish on each non-null listener the data manager holds; a null list
     * means nobody is told.
     */
    public void notifyPageListener() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("notifyPageListener.()V", new Object[]{this});
            return;
        }
        List<BaseDataManager.AdjustRequestPageListener> adjustRequestPageListeners = this.mDataManager.getAdjustRequestPageListeners();
        if (adjustRequestPageListeners != null) {
            for (BaseDataManager.AdjustRequestPageListener adjustRequestPageListener : adjustRequestPageListeners) {
                if (adjustRequestPageListener != null) {
                    adjustRequestPageListener.onAdjustRequestFinish();
                }
            }
        }
    }

    @Override
    public void sendRequest(AbsRequestCallback absRequestCallback, final IDMContext iDMContext, Object requestContext) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // The whole send depends on the trigger: without it, control falls through to the
            // IllegalStateException at the end and nothing is sent.
            if (this.mTrigger != null) {
                final AbsRequestCallback absRequestCallback2 = absRequestCallback;
                // The presenter and its status manager are captured here so the callback can close
                // the same loading state it opened.
                final CartPresenter cartPresenter = ((DataManager) this.mDataManager).getCartPresenter();
                final StatusManager statusManager = cartPresenter.getStatusManager();
                // Loading state 2 is opened before the request and closed in both onSuccess and
                // onError, so each reply path must keep its dismissLoading(2) call.
                statusManager.showLoading(2);
                // The builder copies every field of the stored Request, sets unitStrategy a second
                // time to UNIT_TRADE and the biz name to carts, and then buildAdjust ties the call
                // to the trigger and to the context passed in.
                new DMRequestBuilder(this.mContext).domain(this.mRequest.getDomain()).api(this.mRequest.getApiName()).version(this.mRequest.getApiVersion()).params(this.mRequest.getParams()).needEcode(this.mRequest.isNeedEcode()).needSession(this.mRequest.isNeedSession()).unitStrategy(this.mRequest.getUnitStrategy()).postMethod(this.mRequest.isPostMethod()).useWua(this.mRequest.isUseWua()).bizId(this.mRequest.getBizId()).unitStrategy("UNIT_TRADE").bizName("carts").requestHeaders(this.mRequest.getHeaders()).buildAdjust(this.mTrigger, iDMContext).execute(requestContext, new AbsRequestCallback() {
                    public static transient volatile IpChange $ipChange;

                    // Lets the caller's callback decide whether it handles the raw reply itself;
                    // with no caller callback, the base class behaviour applies.
                    @Override // com.taobao.android.ultron.datamodel.AbsRequestCallback
                    public boolean isDealDataOuter(int type, MtopResponse mtopResponse, Object bizContext) {
                        IpChange ipChange = $ipChange;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            return ((Boolean) ipChange.ipc$dispatch("isDealDataOuter.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)Z", new Object[]{this, new Integer(type), mtopResponse, bizContext})).booleanValue();
                        } else if (absRequestCallback2 != null) {
                            return absRequestCallback2.isDealDataOuter(type, mtopResponse, bizContext);
                        } else {
                            return super.isDealDataOuter(type, mtopResponse, bizContext);
                        }
                    }

                    // The response is filtered and composed into the data manager before the
                    // caller's onSuccess runs. That callback receives the data manager's context,
                    // not responseContext. The empty-cart tab reset, the loading dismissal and the
                    // listener notice all come after it.
                    @Override // com.taobao.android.ultron.datamodel.AbsRequestCallback
                    public void onSuccess(int type, MtopResponse mtopResponse, Object bizContext, IDMContext responseContext, Map<String, ? extends Object> map) {
                        IpChange ipChange = $ipChange;
                        boolean showFilterHead = true;
                        if (ipChange != null && (ipChange instanceof IpChange)) {
                            ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;Lcom/taobao/android/ultron/datamodel/IDMContext;Ljava/util/Map;)V", new Object[]{this, new Integer(type), mtopResponse, bizContext, responseContext, map});
                            return;
                        }
                        boolean filtering;
                        // a reload rebuilds the list, so the active filter is applied to the response again
                        if (map != null && map.get("reload") instanceof Boolean && (Boolean) map.get("reload")) {
                            // filtering stays false for replies that are not reloads, so
                            // composeComponents sees true only when a reload arrives while a
                            // filter is active.
                            filtering = EtaoFilterManager.getInstance().isFiltering();
                            if (EtaoFilterManager.getInstance() != null && filtering) {
                                EtaoFilterManager.getInstance().filterItemsInResponse(responseContext);
                                EtaoFilterManager.getInstance().reSetCornerType(responseContext.getComponents());
                            } else {
                                showFilterHead = false;
                            }
                            // The head component is rebuilt on every reload, with the filter head
                            // shown only while filtering and the presenter's pop-layer filtering
                            // flag passed along.
                            DataParse.addHeadCompoent(responseContext, showFilterHead, cartPresenter.isPopLayerFiltering());
                            DataParse.splitAndProcessComponent(responseContext, EtaoAdjustRequester.this.mContext);
                        } else {
                            filtering = false;
                        }
                        EtaoCartDataHandler.composeComponents(EtaoAdjustRequester.this.mDataManager, responseContext, EtaoAdjustRequester.this.mContext, filtering);
                        if (absRequestCallback2 != null) {
                            absRequestCallback2.onSuccess(type, mtopResponse, bizContext, EtaoAdjustRequester.this.mDataManager.getDataContext(), map);
                        }
                        // Only an exact count of 0 resets to the main tab; -1, meaning the count
                        // could not be read, leaves the tab as it is.
                        if (EtaoAdjustRequester.this.getItemCount(cartPresenter.getDataManager()) == 0) {
                            EtaoFilterManager.getInstance().resetToMainTab();
                        }
                        statusManager.dismissLoading(2);
                        EtaoAdjustRequester.this.notifyPageListener();
                        // The next page is fetched only when the data manager asks for it and the
                        // context given to sendRequest, not the reply's, is not cache data.
                        if (((DataManager) EtaoAdjustRequester.this.mDataManager).needLoadNextPageAfterUpdateRequest() && !iDMContext.isCacheData()) {
                            cartPresenter.queryCartNextPage();
                        }
                    }

                    // Errors skip all merging and filtering; they only forward to the caller,
                    // close loading state 2 and notify the page listeners.
                    @Override // com.taobao.android.ultron.datamodel.AbsRequestCallback
                    public void onError(int type, MtopResponse mtopResponse, Object bizContext, boolean isSystemError, Map<String, ? extends Object> map) {
                        IpChange ipChange = $ipChange;
                        if (ipChange == null || !(ipChange instanceof IpChange)) {
                            AbsRequestCallback absRequestCallback = absRequestCallback2;
                            if (absRequestCallback != null) {
                                absRequestCallback.onError(type, mtopResponse, bizContext, isSystemError, map);
                            }
                            statusManager.dismissLoading(2);
                            EtaoAdjustRequester.this.notifyPageListener();
                            return;
                        }
                        ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;ZLjava/util/Map;)V", new Object[]{this, new Integer(type), mtopResponse, bizContext, new Boolean(isSystemError), map});
                    }
                });
                return;
            }
            // Reached only when setTrigger was never called or was called with null; nothing has
            // been shown or sent yet, so no loading state needs closing.
            throw new IllegalStateException("we find you not call setTrigger() method first before you call AdjustCartRequester's sendRequest() method");
        } else {
            ipChange.ipc$dispatch("sendRequest.(Lcom/taobao/android/ultron/datamodel/AbsRequestCallback;Lcom/taobao/android/ultron/datamodel/IDMContext;Ljava/lang/Object;)V", new Object[]{this, absRequestCallback, iDMContext, requestContext});
        }
    }
}
