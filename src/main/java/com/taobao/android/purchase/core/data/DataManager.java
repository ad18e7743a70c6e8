/*
 * Owns the purchase page's requesters, built from one DataSetting's API settings and replaceable
 * together later. Page loads go through the build requester. Component changes go through
 * sendRespondRequest, whose wrapping callback pairs the loading show and dismiss, redraws the page
 * or rolls the change back, and then forwards to the caller's callback. getBizCodeList reads the
 * global part of the parsed page held in the shared data context.
 */
package com.taobao.android.purchase.core.data;

import com.alibaba.android.ultron.trade.data.request.AbsRequester;
import com.alibaba.android.ultron.trade.data.request.ApiSetting;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.alibaba.android.ultron.trade.presenter.BaseDataManager;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.taobao.android.purchase.core.PurchasePresenter;
import com.taobao.android.purchase.core.data.config.DataSetting;
import com.taobao.android.purchase.core.data.config.bizRequest.AdjustOrderRequester;
import com.taobao.android.purchase.core.data.config.bizRequest.BuildOrderRequester;
import com.taobao.android.purchase.core.data.config.bizRequest.CreateOrderRequester;
import com.taobao.android.purchase.core.view.status.StatusManager;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

/**
 * The purchase page's data: its three requesters (build, adjust and create the order) with their API settings,
 * and the parsed page. A component's change is sent through the adjust requester (the component as its trigger)
 * with the loading state shown; its answer redraws the page, a failure undoes the change (the event's rollback)
 * and shows the error.
 */
public class DataManager extends BaseDataManager {
    /**
     * Name of the array in the global JSON that getBizCodeList reads.
     */
    private static final String KEY_BIZ_CODES = "bizCodes";

    public DataSetting mDataSetting;
    public AbsRequester mCreateRequester;
    private ApiSetting mApiSetting;
    /**
     * Only stored here; nothing in this class calls it.
     */
    private ResponseProcessListener mProcessListener;

    public DataManager(PurchasePresenter presenter) {
        super(presenter);
    }

    /**
     * Order matters: the DataSetting must exist before its ApiSetting is read, and each requester
     * is built with its matching request from that ApiSetting.
     */
    @Override
    public void initRequester() {
        mDataSetting = DataSetting.newInstance();
        mApiSetting = mDataSetting.getApiSettings();
        mBuildRequester = new BuildOrderRequester(this, mContext, mApiSetting.getBuildOrder());
        mAdjustRequester = new AdjustOrderRequester(this, mContext, mApiSetting.getAdjustOrder());
        mCreateRequester = new CreateOrderRequester(this, mContext, mApiSetting.getCreateOrder());
    }

    public ApiSetting getApiSetting() {
        return mApiSetting;
    }

    /** The requests of apiSetting are the ones the requesters send from now on. */
    public void setApiSetting(ApiSetting apiSetting) {
        // A null argument keeps the current settings and requests unchanged.
        if (apiSetting == null) {
            return;
        }
        mApiSetting = apiSetting;
        // The requesters must already exist, so this works only after initRequester has run.
        mBuildRequester.setRequest(apiSetting.getBuildOrder());
        mAdjustRequester.setRequest(apiSetting.getAdjustOrder());
        mCreateRequester.setRequest(apiSetting.getCreateOrder());
    }

    public AbsRequester getCreateRequester() {
        return mCreateRequester;
    }

    /** Loads the page (the first build of the order). */
    public void buildPurchasePage(AbsRequestCallback callback) {
        // No data context or transfer data is passed, because this is the first request and no
        // parsed page exists yet.
        mBuildRequester.sendRequest(callback, null, null);
    }

    @Override
    public void sendRespondRequest(IDMComponent component, final TradeEvent event, final boolean withLoading,
                                   final AbsRequestCallback callback, Object endRequestTransferData) {
        // The cast holds when the presenter is the PurchasePresenter given to the constructor.
        final PurchasePresenter presenter = (PurchasePresenter) mPresenter;
        if (withLoading) {
            presenter.getStatusManager().showLoading(StatusManager.TYPE_ADJUST_ORDER_REQUEST);
        }
        ((AdjustOrderRequester) mAdjustRequester).setTrigger(component);
        mAdjustRequester.sendRequest(new AbsRequestCallback() {
            @Override
            public void onSuccess(int type, MtopResponse mtopResponse, Object bizContext, IDMContext context,
                                  Map<String, ?> extra) {
                // The loading is dismissed only when this call showed it, so each show for
                // TYPE_ADJUST_ORDER_REQUEST has exactly one dismiss.
                if (withLoading) {
                    presenter.getStatusManager().dismissLoading(StatusManager.TYPE_ADJUST_ORDER_REQUEST);
                }
                // The page is redrawn before the caller's callback runs, so the caller already
                // sees the updated page.
                presenter.rebuild(getDataSource());
                if (callback != null) {
                    callback.onSuccess(type, mtopResponse, bizContext, context, extra);
                }
            }

            @Override
            public void onError(int type, MtopResponse mtopResponse, Object bizContext, boolean isSystemError,
                                Map<String, ?> extra) {
                if (withLoading) {
                    presenter.getStatusManager().dismissLoading(StatusManager.TYPE_ADJUST_ORDER_REQUEST);
                }
                // The event's change is undone before the error is shown. Without an event,
                // nothing is rolled back.
                if (event != null) {
                    event.rollback();
                }
                // The error is reported whether or not loading was shown.
                presenter.getStatusManager().notifyOnError(StatusManager.TYPE_ADJUST_ORDER_REQUEST, mtopResponse);
                if (callback != null) {
                    callback.onError(type, mtopResponse, bizContext, isSystemError, extra);
                }
            }
        }, mDataContext, endRequestTransferData);
    }

    /** The page's business codes, as the answer's global part lists them. */
    public List<String> getBizCodeList() {
        List<String> bizCodes = new ArrayList<>();
        // A null data context or global part gives an empty list, never null.
        JSONObject global = mDataContext == null ? null : mDataContext.getGlobal();
        JSONArray array = global == null ? null : global.getJSONArray(KEY_BIZ_CODES);
        if (array != null) {
            for (int i = 0; i < array.size(); i++) {
                // getString turns each entry into text, so ["a", 5] gives "a" and "5".
                bizCodes.add(array.getString(i));
            }
        }
        return bizCodes;
    }

    public void setProcessListener(ResponseProcessListener listener) {
        mProcessListener = listener;
    }

    /**
     * A listener the page's owner sets on the page's answers.
     */
    public interface ResponseProcessListener {
    }
}
