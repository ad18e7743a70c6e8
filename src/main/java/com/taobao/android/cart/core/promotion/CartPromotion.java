/*
 * Drives the cart's shop promotion panel. showGetPromotion inflates the panel fragment, shows it
 * for one shop component and starts a query for that seller's promotions. A tap on an entry comes
 * back through mOnPromotionListener and starts a take request. This object is the listener for
 * both requests: onSuccess fills the panel or shows a toast, and onError shows a toast or, on an
 * invalid session, starts a login. When that login succeeds, it replays whichever request
 * mCurrentBusiness names, using the inputs kept in mCartShopComponent and mCurrentpromotion.
 * destroy unregisters the pending login callback.
 */
package com.taobao.android.cart.core.promotion;

import android.app.Activity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.Toast;

import androidx.fragment.app.FragmentActivity;

import com.taobao.android.cart.core.business.CartGetBaseInfo;
import com.taobao.android.cart.core.core.CartGlobalCore;
import com.taobao.android.cart.core.utils.CartUtils;
import com.taobao.cart.protocol.model.CartShopComponent;
import com.taobao.cart.protocol.track.CartTrack;
import com.taobao.etao.R;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;

import java.util.List;

import mtopclass.com.taobao.mtop.cart.querypromotion.PromotionInfo;
import mtopclass.com.taobao.mtop.cart.querypromotion.QueryPromotionResponse;

import mtopsdk.mtop.domain.BaseOutDo;
import mtopsdk.mtop.domain.MtopResponse;

public class CartPromotion implements IRemoteBaseListener {
    private final Activity mActivity;

    private CartPromotionInterface mCartPromotionInterface;

    private CartGetBaseInfo mCartGetBaseInfo;

    /**
     * Last promotion the user asked to take; the login-success replay of a take request reads its
     * activity id, seller id and type.
     */
    private PromotionInfo mCurrentpromotion;

    /**
     * Shop last shown; a query replayed after login reads its seller id from here.
     */
    private CartShopComponent mCartShopComponent;

    /**
     * Last request kind sent, PROMOTION_QUERY or PROMOTION_COUPONS; it starts at 0, which matches
     * neither, so a login success before any request replays nothing.
     */
    private int mCurrentBusiness;

    public static final int MSG_PROMOTION_CLOSE = 10101;
    public static final int MSG_PROMOTION_TAKE = 10102;
    public static final int PROMOTION_QUERY = 10103;
    public static final int PROMOTION_COUPONS = 10104;

    public CartPromotion(Activity activity) {
        this.mActivity = activity;

        // Without the global core, mCartGetBaseInfo stays null, and both showGetPromotion and
        // onPromotionTake then return without sending anything.
        CartGlobalCore cartGlobalCore = CartGlobalCore.getInstance();

        if (cartGlobalCore != null) {
            mCartGetBaseInfo = cartGlobalCore.getCartGetBaseInfo();
        }
    }

    public void showGetPromotion(CartShopComponent component) {
        if (mCartGetBaseInfo == null) {
            return;
        }

        if (mActivity == null) {
            return;
        }

        mCartPromotionInterface = getPromotionFragment();

        mCartPromotionInterface.setOnPromotionListener(mOnPromotionListener);

        mCartPromotionInterface.show(component);

        // The seller id is turned into a String here; queryPromotion passes it on as request
        // context, and onSuccess reads it back with a String cast.
        CartPromotionBusiness.queryPromotion(mCartGetBaseInfo.getSid(), component.getShopComponent().getSellerId() + "",
                this);

        mCurrentBusiness = PROMOTION_QUERY;

        mCartShopComponent = component;
    }

    private CartPromotionInterface getPromotionFragment() {
        // The panel sits behind a ViewStub until first use; after inflation this lookup no longer
        // returns a ViewStub, so later calls skip inflating.
        View viewStub = mActivity.findViewById(R.id.layout_promotion_fragment);
        if (viewStub instanceof ViewStub) {
            ((ViewStub) viewStub).inflate();
        }
        // The activity must be a FragmentActivity whose layout holds a fragment with id
        // fragment_getpromotion that implements CartPromotionInterface, or this cast fails.
        return (CartPromotionInterface) ((FragmentActivity) mActivity).getSupportFragmentManager()
                .findFragmentById(R.id.fragment_getpromotion);
    }

    private final OnPromotionListener mOnPromotionListener = new OnPromotionListener() {
        @Override
        public void onPromotionTake(PromotionInfo item) {
            if (item != null) {

                if (mCartGetBaseInfo == null) {
                    return;
                }

                mCurrentpromotion = item;

                CartPromotionBusiness.takePromotion(mCartGetBaseInfo.getSid(), item.getActivityId(), item.getSellerId(),
                        item.getType(), CartPromotion.this);

                mCurrentBusiness = PROMOTION_COUPONS;
            }
        }
    };

    public boolean onPanelKeyDown() {
        if (mCartPromotionInterface == null) {
            return false;
        }

        // False means either no panel has been shown yet or the panel did not consume the back
        // press.
        return mCartPromotionInterface.onBackKeyDown();
    }

    private final CartGetBaseInfo.OnLoginNotify mOnLoginNotify = new CartGetBaseInfo.OnLoginNotify() {
        @Override
        public void onLoginSuccess() {

            if (mCartGetBaseInfo == null) {
                return;
            }

            // Replays the request that failed with an invalid session, using the seller or
            // promotion stored when it was first sent.
            if (mCurrentBusiness == PROMOTION_QUERY) {
                CartPromotionBusiness.queryPromotion(mCartGetBaseInfo.getSid(),
                        mCartShopComponent.getShopComponent().getSellerId() + "", CartPromotion.this);
            } else if (mCurrentBusiness == PROMOTION_COUPONS) {
                CartPromotionBusiness.takePromotion(mCartGetBaseInfo.getSid(), mCurrentpromotion.getActivityId(),
                        mCurrentpromotion.getSellerId(), mCurrentpromotion.getType(), CartPromotion.this);
            }
        }

        @Override
        public void onLoginFailed() {

        }

        @Override
        public void onLoginCancel() {

        }
    };

    @Override
    public void onSuccess(int requestType, MtopResponse response, BaseOutDo baseOutDo, Object o) {
        if (requestType == CartPromotionBusiness.REQ_QUERY_PROMOTION) {

            // The context object is the seller id given to queryPromotion; it is copied onto every
            // returned promotion so a later take request knows the seller.
            String sellerId = (String) o;

            QueryPromotionResponse promotionResponse = (QueryPromotionResponse) baseOutDo;

            List<PromotionInfo> list = promotionResponse.getData().getResult();

            // A null or empty list still reaches setData after the toast, so the panel ends up
            // with no entries.
            if (list != null && list.size() > 0) {
                for (PromotionInfo items : list) {
                    items.setSellerId(sellerId);
                }
            } else {
                CartUtils.showToast(mActivity, R.string.cart_no_promotion, Toast.LENGTH_SHORT);
            }
            mCartPromotionInterface.setData(list);
        } else if (requestType == CartPromotionBusiness.REQ_TAKE_PROMOTION) {
            CartUtils.showToast(mActivity, R.string.cart_get_promotion_success, Toast.LENGTH_SHORT);

            CartGlobalCore cartGlobalCore = CartGlobalCore.getInstance();
            if (cartGlobalCore != null) {
                CartTrack cartTrack = cartGlobalCore.getCartTrack();
                if (cartTrack != null) {
                    cartTrack.onPageTrack(1);
                }
            }
        }
    }

    @Override
    public void onError(int requestType, MtopResponse response, Object var) {
        if (requestType == CartPromotionBusiness.REQ_QUERY_PROMOTION) {
            // A response with a message is handled in one of two ways: an invalid session starts a
            // login that replays the request through mOnLoginNotify, and any other error has its
            // message text shown. With no response or an empty message, a fixed failure string is
            // shown.
            if (response != null && !TextUtils.isEmpty(response.getRetMsg())) {
                if (response != null && response.isSessionInvalid()) {
                    if (mCartGetBaseInfo != null) {
                        mCartGetBaseInfo.doLogin(mOnLoginNotify, true);
                    }
                } else {
                    CartUtils.showToast(mActivity, response.getRetMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                CartUtils.showToast(mActivity, R.string.cart_query_promotion_fail, Toast.LENGTH_SHORT);
            }
        }

        if (requestType == CartPromotionBusiness.REQ_TAKE_PROMOTION) {
            // Same handling as for the query, with the take-specific fallback message.
            if (response != null && !TextUtils.isEmpty(response.getRetMsg())) {
                if (response != null && response.isSessionInvalid()) {
                    if (mCartGetBaseInfo != null) {
                        mCartGetBaseInfo.doLogin(mOnLoginNotify, true);
                    }
                } else {
                    CartUtils.showToast(mActivity, response.getRetMsg(), Toast.LENGTH_SHORT);
                }
            } else {
                CartUtils.showToast(mActivity, R.string.cart_get_promotion_fail, Toast.LENGTH_SHORT);
            }
        }
    }

    @Override
    public void onSystemError(int requestType, MtopResponse response, Object var) {
        // System errors get exactly the same handling as business errors.
        onError(requestType, response, var);
    }

    public void destroy() {
        if (mCartGetBaseInfo != null) {
            // Unregisters the login callback, so a login that finishes later does not replay a
            // request through this object.
            mCartGetBaseInfo.stopLogin(mOnLoginNotify);
        }
    }

    /**
     * Implemented by mOnPromotionListener and called by the adapter when the user taps take on an
     * entry.
     */
    public interface OnPromotionListener {
        public void onPromotionTake(PromotionInfo item);
    }

}
