/*
 * Extends the cart data manager so that each network call (first page, next page and component
 * respond requests) goes through a wrapping callback. The wrapper reports success or failure to
 * the shared Etao logger before passing the result on to the caller's callback. Null-response
 * handling in onError differs between methods. It also puts Etao requesters in place after the
 * base class sets up its own, defaults the main filter to "main", and builds new query requesters
 * from cloned requests: GET for the first page, POST for later pages.
 */
package com.taobao.etao.newcart.data;

import telnenor.com.unwbase.tools.ConvertUtils;
import telnenor.com.unwbase.tools.UNWLog;

import android.text.TextUtils;

import com.alibaba.android.alicart.core.CartPresenter;
import com.alibaba.android.alicart.core.data.DataManager;
import com.alibaba.android.ultron.trade.data.request.AbsRequester;
import com.alibaba.android.ultron.trade.data.request.Request;
import com.alibaba.android.ultron.trade.event.base.TradeEvent;
import com.taobao.EtaoComponentManager;
import com.taobao.android.ultron.common.model.IDMComponent;
import com.taobao.android.ultron.datamodel.AbsRequestCallback;
import com.taobao.android.ultron.datamodel.IDMContext;
import com.taobao.etao.newcart.EtaoFilterManager;

import java.util.HashMap;
import java.util.Map;

import mtopsdk.mtop.domain.MtopResponse;

public class EtaoCartDataManger extends DataManager {

    private static final String TAG = "UNWCart_EtaoCartDataManger";

    public EtaoCartDataManger(CartPresenter cartEngine) {
        super(cartEngine);
    }

    /**
     * Set only through setFilterParam; starts as an empty string.
     */
    private String filterValue = "";

    /**
     * Wraps the caller's callback so that each outcome is logged before it is forwarded; a null
     * callback still gets the logging.
     */
    @Override
    public void queryCartNextPage(final AbsRequestCallback queryNextPageCallback) {
        super.queryCartNextPage(new AbsRequestCallback() {
            @Override
            public void onSuccess(int wrapType, MtopResponse response, Object parserResult, IDMContext idmContext, Map<String, ?> pageProperty) {
                // A null response ends handling here, so the caller's onSuccess is not called and
                // nothing is logged.
                if (response == null) return;
                // The success record carries only the response's api name, built into a map by
                // ConvertUtils.array2Map.
                EtaoComponentManager.getInstance().getEtaoLogger().success("Cart", "network", ConvertUtils.array2Map("api", response.getApi()));
                if (queryNextPageCallback != null) {
                    queryNextPageCallback.onSuccess(wrapType, response, parserResult, idmContext, pageProperty);
                }
            }

            @Override
            public void onError(int wrapType, MtopResponse response, Object parserResult, boolean systemError, Map<String, ?> pageProperty) {
                // A null response skips the failure log, but the caller's onError is still called.
                if (response != null) {
                    // The failure message is the ret code and ret message joined by a colon; the
                    // map carries the api name and the code.
                    EtaoComponentManager.getInstance().getEtaoLogger().fail("Cart", "network", response.getRetCode() + ":" + response.getRetMsg(), ConvertUtils.array2Map("api", response.getApi(), "code", response.getRetCode()));
                }
                if (queryNextPageCallback != null) {
                    queryNextPageCallback.onError(wrapType, response, parserResult, systemError, pageProperty);
                }
            }
        });
    }

    /**
     * Same wrapping as the one-argument overload; the next-page map and scrolling flag go to the
     * base class unchanged.
     */
    @Override
    public void queryCartNextPage(final AbsRequestCallback queryCartNextPageCallback, HashMap<String, String> mNextPageMap, boolean isScrolling) {
        super.queryCartNextPage(new AbsRequestCallback() {
            @Override
            public void onSuccess(int wrapType, MtopResponse response, Object parserResult, IDMContext idmContext, Map<String, ?> pageProperty) {
                if (response == null) return;
                EtaoComponentManager.getInstance().getEtaoLogger().success("Cart", "network", ConvertUtils.array2Map("api", response.getApi()));
                if (queryCartNextPageCallback != null) {
                    queryCartNextPageCallback.onSuccess(wrapType, response, parserResult, idmContext, pageProperty);
                }
            }

            @Override
            public void onError(int wrapType, MtopResponse response, Object parserResult, boolean systemError, Map<String, ?> pageProperty) {
                // Only this overload does this: on any error while the main filter is not active,
                // the empty-after-filter fallback is shown. This happens before the null check, so
                // it runs even without a response.
                if (!EtaoFilterManager.getInstance().isMainFiltering()) {
                    EtaoFilterManager.getInstance().showNoItemAfterFilterEmptyFallback();
                }
                if (response != null) {
                    EtaoComponentManager.getInstance().getEtaoLogger().fail("Cart", "network", response.getRetCode() + ":" + response.getRetMsg(), ConvertUtils.array2Map("api", response.getApi(), "code", response.getRetCode()));
                }
                if (queryCartNextPageCallback != null) {
                    queryCartNextPageCallback.onError(wrapType, response, parserResult, systemError, pageProperty);
                }
            }
        }, mNextPageMap, isScrolling);
    }

    @Override
    public String getFilterMain() {
        // A null or empty value from the base class becomes "main", so callers always get a
        // non-empty main filter key.
        String result = super.getFilterMain();
        if (TextUtils.isEmpty(result)) {
            return "main";
        }
        return result;
    }

    public void setFilterParam(String filterParam) {
        this.filterValue = filterParam;
    }

    /**
     * First-page query, wrapped the same way as next-page queries; params go through unchanged.
     */
    @Override
    public void queryCartPage(final AbsRequestCallback queryCartPageCallback, HashMap<String, String> params) {
        super.queryCartPage(new AbsRequestCallback() {
            @Override
            public void onSuccess(int wrapType, MtopResponse response, Object parserResult, IDMContext idmContext, Map<String, ?> pageProperty) {
                if (response == null) return;
                EtaoComponentManager.getInstance().getEtaoLogger().success("Cart", "network", ConvertUtils.array2Map("api", response.getApi()));
                if (queryCartPageCallback != null) {
                    queryCartPageCallback.onSuccess(wrapType, response, parserResult, idmContext, pageProperty);
                }
            }

            @Override
            public void onError(int wrapType, MtopResponse response, Object parserResult, boolean systemError, Map<String, ?> pageProperty) {
                if (response != null) {
                    EtaoComponentManager.getInstance().getEtaoLogger().fail("Cart", "network", response.getRetCode() + ":" + response.getRetMsg(), ConvertUtils.array2Map("api", response.getApi(), "code", response.getRetCode()));
                }
                if (queryCartPageCallback != null) {
                    queryCartPageCallback.onError(wrapType, response, parserResult, systemError, pageProperty);
                }
            }
        }, params);
    }

    @Override
    public void sendRespondRequest(IDMComponent component, TradeEvent tradeEvent, boolean isAlert, final AbsRequestCallback callback, Object object) {
        AbsRequestCallback wrappedCallback = new AbsRequestCallback() {
            @Override
            public void onSuccess(int wrapType, MtopResponse response, Object parserResult, IDMContext idmContext, Map<String, ?> pageProperty) {
                // Logged at error level on every success; a null response is printed as "null" by
                // the string concatenation.
                UNWLog.error(TAG, "onSuccess = " + response);
                if (response == null) return;
                EtaoComponentManager.getInstance().getEtaoLogger().success("Cart", "network", ConvertUtils.array2Map("api", response.getApi()));
                if (callback != null) {
                    callback.onSuccess(wrapType, response, parserResult, idmContext, pageProperty);
                }
            }

            @Override
            public void onError(int wrapType, MtopResponse response, Object parserResult, boolean systemError, Map<String, ?> pageProperty) {
                UNWLog.error(TAG, "onError");
                // Unlike the query wrappers, a null response returns before forwarding, so the
                // caller's onError is never called in that case.
                if (response == null) return;
                EtaoComponentManager.getInstance().getEtaoLogger().fail("Cart", "network", response.getRetCode() + ":" + response.getRetMsg(), ConvertUtils.array2Map("api", response.getApi(), "code", response.getRetCode()));
                if (callback != null) {
                    callback.onError(wrapType, response, parserResult, systemError, pageProperty);
                }
            }
        };
        UNWLog.error(TAG, "sendRespondRequest");
        super.sendRespondRequest(component, tradeEvent, isAlert, wrappedCallback, object);
    }

    /**
     * Writes the response data JSON to the log in 2000-character pieces. The loop count is the
     * length divided by 2000, rounded down, and the last piece runs to the end of the string. For
     * 4500 characters there are 2 pieces, 0 to 2000 and 2000 to 4500. Under 2000 characters the
     * count is 0 and nothing is written.
     */
    private void logResponse(MtopResponse response) {
        if (response != null) {
            String responseStr = response.getDataJsonObject().toString();
            int maxLength = 2000;
            int loopCount = responseStr.length() / maxLength;
            for (int i = 0; i < loopCount; i++) {
                int next = i + 1;
                if (next < loopCount) {
                    UNWLog.error(TAG, responseStr.substring(i * maxLength, (next) * maxLength));
                } else {
                    UNWLog.error(TAG, responseStr.substring(i * maxLength, responseStr.length()));
                }
            }
        }
    }

    @Override
    public void initRequester() {
        // The base setup runs first, so these two assignments are the ones left in the fields
        // afterwards.
        super.initRequester();
        // The build requester wraps the current query request; the adjust requester wraps the
        // adjust request.
        this.mBuildRequester = new EtaoCartBuilderRequester(this, this.mContext, this.getQueryRequest());
        this.mAdjustRequester = new EtaoAdjustRequester(this, this.mContext, this.getAdjustRequest());
    }

    /**
     * Each call returns a new requester instead of the stored mBuildRequester.
     */
    @Override
    public AbsRequester getBuildRequester() {
        Request request = this.getQueryRequest();
        // The requester gets request.clone(), so the method change below is made on the clone and
        // not on the object getQueryRequest returned.
        EtaoCartBuilderRequester buildRequester =
                new EtaoCartBuilderRequester(this,
                        this.mContext,
                        request.clone());
        // false selects non-POST for the first-page build request.
        buildRequester.getRequest().setPostMethod(false);
        return buildRequester;
    }

    @Override
    public AbsRequester getNextPageBuildRequester() {
        Request request = this.getQueryRequest();
        EtaoCartBuilderRequester queryRequester =
                new EtaoCartBuilderRequester(this,
                        this.mContext,
                        request.clone());
        // true makes next-page loads POST, the opposite of the first-page requester.
        queryRequester.getRequest().setPostMethod(true);
        return queryRequester;
    }
}
