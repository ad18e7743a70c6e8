/*
 * Moves selected cart components to favorites by sending request code 703 through the inherited
 * doRequest, then calls the no-argument super.doRequest(). The single listener records a profiler
 * result, shows a success toast, and forwards each outcome to mCartTradeModuleListener. It reports
 * mRequestType and ignores the requestType argument it receives.
 */
package com.taobao.android.cart.core.cartmodule;

import android.app.Activity;
import android.widget.Toast;

import com.taobao.android.cart.core.business.CartRequestOperate;
import com.taobao.android.cart.core.utils.CartProfiler;
import com.taobao.android.cart.core.utils.CartUtils;
import com.taobao.etao.R;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.business.TradeBagToFavorListener;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartMessage;

import java.util.List;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

/**
 * 加入收藏模块
 */
public class CartAddFavoritModule extends CartModule {

    /**
     * One listener instance is reused for every favorites request from this module.
     */
    private final TradeBagToFavorListener mTradeBagToFavorListener = new TradeBagToFavorListener() {


        @Override
        public void onSuccessExt(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object requestContext) {
            CartProfiler.commitSuccessUpdateCart();
            // Only success shows a toast here; both error paths just record and forward.
            CartUtils.showToast(mActivity, R.string.cart_msg_add_fav_success, Toast.LENGTH_SHORT);
            if(mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSuccessExt(mRequestType, response, baseOutDo, requestContext, null);
            }
        }

        @Override
        public void onErrorExt(int requestType, MtopResponse response, Object requestContext, CartMessage message) {
        	// Business errors and system errors are counted under the same failure counter.
        	CartProfiler.commitFailUpdateCart70022();
            if(mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onErrorExt(mRequestType, response, requestContext, message);
            }
        }

        @Override
        public void onSystemErrorExt(int requestType, MtopResponse response, Object requestContext, CartMessage message) {
        	CartProfiler.commitFailUpdateCart70022();
            if(mCartTradeModuleListener != null) {
                mCartTradeModuleListener.onSystemErrorExt(mRequestType, response, requestContext, message);
            }
        }
    };

    /**
     * 构造方法
     *
     * @param activity
     * @param cartRequestOperate
     */
    public CartAddFavoritModule(Activity activity, CartRequestOperate cartRequestOperate) {
        super(activity, cartRequestOperate);
    }

    /**
     * 加入收藏
     *
     * @param object
     */
    @Override
    public void doRequest(Object object) {
        // A non-List argument sends no request, but super.doRequest() below still runs. The list's
        // element type is not checked before the cast.
        if (object instanceof List) {
            List<Component> components = (List<Component>) object;
            // 703: 加入收藏请求
            doRequest(703, mTradeBagToFavorListener, null, components);
        }
        super.doRequest();
    }

}
