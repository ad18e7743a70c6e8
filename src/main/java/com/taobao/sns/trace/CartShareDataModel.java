/*
 * Requests cart share data from the server and routes the decoded result by where the request came
 * from. decodeResult wraps the response's "data" object in a CartShareResult. On success, request
 * posts an event for pop-window callers or hands the data to the rebate manager for banner
 * callers. Failures matter only to banner callers: a failed response calls bannerRequestFail, and
 * a thrown error sets the banner's fail flag.
 */
package com.taobao.sns.trace;

import com.ixvanor.base.safejson.SafeJSONObject;
import com.taobao.android.trade.cart.CartRebateInfoManager;
import com.taobao.sns.event.EventCenter;
import com.taobao.sns.request.ApiInfo;
import com.taobao.sns.request.rx.RxMtopRequest;
import com.taobao.sns.request.rx.RxMtopResponse;

public class CartShareDataModel extends RxMtopRequest<CartShareResult>{

    public enum SOURCE{
        POPWINDOW,
        BANNER
    };

    public CartShareDataModel(){
        setApiInfo(ApiInfo.API_CART_SHARE);
    }

    @Override
    public CartShareResult decodeResult(SafeJSONObject json) {
        SafeJSONObject data = json.optJSONObject("data");
        return new CartShareResult(data);
    }

    public void request(final SOURCE source) {
            sendRequestWithErrorResult(new RxMtopResult<CartShareResult>() {
                @Override
                public void result(RxMtopResponse<CartShareResult> result) {
                    CartShareResponseEvent event = new CartShareResponseEvent();
                    // A pop-window request that fails posts no event, so its listeners hear
                    // nothing at all.
                    if (result.isReqSuccess) {
                        event.data = result.result;
                    if (source == SOURCE.POPWINDOW) {
                        EventCenter.getInstance().post(event);
                    }
                    if (source == SOURCE.BANNER) {
                        CartRebateInfoManager.getInstance().bannerRequestSuccess(event.data);
                    }
                }else{
                    if (source == SOURCE.BANNER) {
                        CartRebateInfoManager.getInstance().bannerRequestFail();
                    }
                }
            }
        }, new RxMtopErrorResult() {
            @Override
            public void error(Throwable throwable) {
               // Only an error on a banner request marks the banner as failed.
               if (source == SOURCE.BANNER) {
                   CartRebateInfoManager.getInstance().setBannerIsFail(true);
               }
            }
        });
    }
}
