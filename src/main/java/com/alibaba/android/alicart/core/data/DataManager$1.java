/*
 * Callback that DataManager.sendRespondRequest passes to the adjust requester, holding the event,
 * loading flag, footer flag and event type captured when the request was sent. On error it rolls
 * back the trade event, hides loading, logs, forwards to the outer callback and then toasts the
 * server message. On success it hides loading, installs the returned context and cart global on
 * the DataManager, re-applies manage mode, may refresh the footer price, refreshes filter state,
 * rebuilds the view and runs the cache and refresh hooks, all before the outer callback runs, so
 * that callback sees the rebuilt state.
 */
package com.alibaba.android.alicart.core.data;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.filter.FilterManager;
import com.alibaba.android.alicart.core.profile.UmbrellaMonitor;
import com.alibaba.android.alicart.core.utils.ComponentBizUtils;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.vfw.widget.UToast;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.ultron.common.utils.UnifyLog;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class DataManager$1 extends AbsRequestCallback {
    public static transient volatile IpChange $ipChange;
    /**
     * Caller's callback; may be null, in which case each method below falls back to the base class
     * answer or skips forwarding.
     */
    public final AbsRequestCallback outerCallback;
    public final TradeEvent tradeEvent;
    public final boolean withLoading;
    /**
     * True only when processExceedCheckNum reported the check limit exceeded; otherwise
     * sendRespondRequest passes false and the footer price refresh is skipped on success.
     */
    public final boolean finalNeedReloadFooter;
    public final String eventType;
    public final DataManager dataManager;

    public DataManager$1(DataManager dataManager, AbsRequestCallback callback, TradeEvent tradeEvent, boolean withLoading,
                         boolean needReloadFooter, String eventType) {
        this.dataManager = dataManager;
        this.outerCallback = callback;
        this.tradeEvent = tradeEvent;
        this.withLoading = withLoading;
        this.finalNeedReloadFooter = needReloadFooter;
        this.eventType = eventType;
    }

    @Override
    public boolean isDealDataOuter(int requestType, MtopResponse response, Object extraData) {
        // When an IpChange is installed, the call and its arguments go to it with the method's
        // signature string, and the body below is skipped.
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            return (boolean) ipChange.ipc$dispatch("isDealDataOuter.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;)Z", new Object[]{this, new Integer(requestType), response, extraData});
        } else {
            // Lets the caller decide whether it handles the raw response itself; without a caller
            // callback the base class decides.
            return this.outerCallback != null ? this.outerCallback.isDealDataOuter(requestType, response, extraData) : super.isDealDataOuter(requestType, response, extraData);
        }
    }

    @Override
    public void onError(int i, MtopResponse mtopResponse, Object o, boolean b, Map<String, ?> map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onError.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;ZLjava/util/Map;)V", new Object[]{this, new Integer(i), mtopResponse, o, new Boolean(b), map});
        } else {
            // The adjust request failed, so the trade event is rolled back before anything else
            // runs.
            if (this.tradeEvent != null) {
                this.tradeEvent.rollback();
            }

            if (this.withLoading) {
                ((CartPresenter) this.dataManager.mPresenter).getStatusManager().dismissLoading(1);
            }

            // The response can be null on failure, so both the log entry and the toast below are
            // guarded.
            if (mtopResponse != null) {
                UmbrellaMonitor.logE("DataManager", "netRequest", mtopResponse.getRetCode(), mtopResponse.getRetMsg(), "");
            }
            UnifyLog.trace(this.dataManager.mCartPresenter.getModuleName(), "DataManager", "sendRespondRequest", "error");
            if (this.outerCallback != null) {
                this.outerCallback.onError(i, mtopResponse, o, b, map);
            }

            // The toast runs after the outer callback, so it appears whether or not that callback
            // handled the error.
            if (mtopResponse != null) {
                String errorMsg = mtopResponse.getRetMsg();
                UToast.showToast(this.dataManager.mContext, errorMsg);
            }

        }
    }

    @Override
    public void onSuccess(int i, MtopResponse mtopResponse, Object o, IDMContext idmContext, Map<String, ?> map) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            ipChange.ipc$dispatch("onSuccess.(ILmtopsdk/mtop/domain/MtopResponse;Ljava/lang/Object;Lcom/taobao/android/ultron/datamodel/IDMContext;Ljava/util/Map;)V", new Object[]{this, new Integer(i), mtopResponse, o, idmContext, map});
        } else {
            if (this.withLoading) {
                ((CartPresenter) this.dataManager.mPresenter).getStatusManager().dismissLoading(1);
            }

            // The new context must be set first: updateCartGlobal, the footer refresh and the view
            // rebuild below all read the new data.
            this.dataManager.mDataContext = idmContext;
            this.dataManager.updateCartGlobal(idmContext);
            // Re-asserts manage mode on the engine when it was already on, now that the context
            // has been replaced.
            if (this.dataManager.isManaging()) {
                this.dataManager.setManageStatus(true);
            }

            if (this.finalNeedReloadFooter) {
                ComponentBizUtils.refreshFooterComponentPrice(this.dataManager.isManaging(), idmContext);
            }

            FilterManager filterManager = this.dataManager.mCartPresenter.getFilterManager();
            // Only when a filter manager exists and the pop-layer filter is currently showing.
            if (filterManager != null && this.dataManager.mCartPresenter.isPopLayerFiltering()) {
                filterManager.updateFilterCommonStatusWhenOpen();
            }

            this.dataManager.mPresenter.getViewManager().rebuild(this.dataManager.mDataSource);
            // Both hooks act only for certain event types; see those methods in DataManager.
            this.dataManager.clearQueryCacheIfNeed(this.eventType);
            this.dataManager.notifyCartRefreshIfNeed(this.eventType);
            // Called last, after the view has been rebuilt from the new data.
            if (this.outerCallback != null) {
                this.outerCallback.onSuccess(i, mtopResponse, o, idmContext, map);
            }

        }
    }
}
