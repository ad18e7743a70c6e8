/*
 * Translates numeric request codes from the cart modules into calls on the CartEngineForMtop
 * singleton, passing along the context, the TTID from CartGetBaseInfo, and this object's cart
 * source and biz code. A single CartParam is built in the constructor and reused by every cart
 * query. doRequest refreshes its network type on each call. For a query it then sets
 * refresh-cache, paging, source and cart id, runs the query, and turns refresh-cache back off.
 * setBizCode and setCartFrom change values that every later request reads, so they must be called
 * before the requests they should affect. addBag bypasses the code dispatch and does not touch the
 * shared CartParam.
 */
package com.taobao.android.cart.core.business;

import android.content.Context;
import android.text.TextUtils;

import com.taobao.android.cart.core.utils.CartUtils;
import com.taobao.tao.remotebusiness.IRemoteBaseListener;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.co.biz.CartQueryType;
import com.taobao.wireless.trade.mcart.sdk.co.service.CartParam;
import com.taobao.wireless.trade.mcart.sdk.constant.CartFrom;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngineForMtop;

import java.util.List;
import java.util.Map;

/**
 * 购物车接口操作实现类
 */
public class CartRequestOperateImpl implements CartRequestOperate {

    /**
     * Starts at 0 and is passed unchanged to every engine call until setBizCode replaces it.
     */
    private int mBizCode = 0;
    // 购物车源默认用TAOBAO_CLIENT
    private String mCartFrom = CartFrom.TAOBAO_CLIENT.getValue();

    private final Context mContext;
    private final CartGetBaseInfo mCartGetBaseInfo;
    /**
     * Mutable and shared across calls; only the 701 query reads it, so anything not reset per
     * query carries over from the previous one.
     */
    private final CartParam mParam;

    // 查询购物车的类型
    private final CartQueryType mCartQueryType = CartQueryType.QUERYTYPE_ALL;

    /**
     * 构造方法
     *
     * @param context
     * @param baseInfo
     */
    public CartRequestOperateImpl(Context context, CartGetBaseInfo baseInfo) {
        mContext = context;
        mCartGetBaseInfo = baseInfo;

        // 初始化Param
        mParam = new CartParam();
        // Construction-time defaults: paging on, network type sampled now (and re-sampled per
        // request), cache refresh off.
        mParam.setPage(true);
        mParam.setNetType(CartUtils.getNetWorkType(mContext));
        mParam.setRefreshCache(false);
    }

    /**
     * 根据请求类型发起对应的购物车请求
     *
     * @param requestType
     * @param listener
     * @param params
     * @param components
     */
    @Override
    public void doRequest(int requestType, IRemoteBaseListener listener, Map<String, Object> params, List<Component> components) {
        // 更新网络
        mParam.setNetType(CartUtils.getNetWorkType(mContext));
        // 701: 查询购物车
        if (requestType == 701) {
            // 设置是否强制更新
            if (params.get("isForceRefresh").equals("true")) {
                // For 701, params must be non-null and contain isForceRefresh. Only a value equal
                // to the string "true" turns on cache refresh; anything else, including Boolean
                // true, leaves it off.
                mParam.setRefreshCache(true);
            } else {
                // 默认不强制更新购物车
                mParam.setRefreshCache(false);
            }

            // 设置是否分页
            if (params.get("type").equals(CartQueryType.QUERYTYPE_ALL)) {
                // Paging is on only when the "type" value equals QUERYTYPE_ALL. The same value is
                // later cast to CartQueryType, so it must be of that type.
                mParam.setPage(true);
            } else {
                mParam.setPage(false);
            }

            // cartfrom
            mParam.setCartFrom(mCartFrom);

            // The cart id is cleared before each query so a push cart id from an earlier query is
            // not resent. For example, pushcartId "" leaves it null; "123" sets it.
            String cartId = null;
            mParam.setCartId(cartId);
            if (params.get("pushcartId") != null) {
                cartId = (String) params.get("pushcartId");
                if (!TextUtils.isEmpty(cartId)) {
                    mParam.setCartId(cartId);
                }
            }

            // If the engine singleton is null, no query is sent and the listener gets no callback.
            if (CartEngineForMtop.getInstance() != null) {
                CartEngineForMtop.getInstance().queryCartswWithParam((CartQueryType) params.get("type"),
                        mParam,
                        listener,
                        mContext,
                        mCartGetBaseInfo.getTTID(),
                        mBizCode);
            }

            // 购物车查询完成之后，重置成本地加载
            mParam.setRefreshCache(false);

        // 702: 删除商品
        } else if (requestType == 702) {
            // A null component list sends nothing and produces no callback; an empty list is still
            // passed to the engine.
            if (components != null) {
                CartEngineForMtop.getInstance().deleteCarts(mCartQueryType,
                        components,
                        listener,
                        mContext,
                        mCartGetBaseInfo.getTTID(),
                        mCartFrom,
                        mBizCode);
            }
        // 707: 删除失效商品
        } else if (requestType == 707) {
            if (components != null) {
                // QUERYTYPE_ALL here is the same value held in mCartQueryType for the other update
                // calls.
                CartEngineForMtop.getInstance().deleteInvalidItemCarts(CartQueryType.QUERYTYPE_ALL,
                        components,
                        listener,
                        mContext,
                        mCartGetBaseInfo.getTTID(),
                        mCartFrom,
                        mBizCode);
            }
        // 703: 加入收藏
        } else if (requestType == 703) {
            if (components != null) {
                CartEngineForMtop.getInstance().addFavorites(mCartQueryType,
                        components,
                        listener,
                        mContext,
                        mCartGetBaseInfo.getTTID(),
                        mCartFrom,
                        mBizCode);
            }
        // 704: 更新商品数量
        } else if (requestType == 704) {
            if (components != null) {
                CartEngineForMtop.getInstance().updateCartQuantities(mCartQueryType,
                        components,
                        listener,
                        mContext,
                        mCartGetBaseInfo.getTTID(),
                        mCartFrom,
                        mBizCode);
            }
        // 706: 更新商品SKU
        } else if (requestType == 706) {
            if (components != null) {
                CartEngineForMtop.getInstance().updateCartSKUs(mCartQueryType,
                        components,
                        listener,
                        mContext,
                        mCartGetBaseInfo.getTTID(),
                        mCartFrom,
                        mBizCode);
            }
        // 710: 更新选中状态
        } else if (requestType == 710) {
            // 710 is the last code handled. Any other request type only refreshes the network type
            // and sends nothing.
            if (components != null) {
                CartEngineForMtop.getInstance().checkCartItems(mCartQueryType,
                        components,
                        listener,
                        mContext,
                        mCartGetBaseInfo.getTTID(),
                        mCartFrom,
                        mBizCode);
            }
        }
    }

    /**
     * 加入购物车
     *
     * @param itemId
     * @param skuId
     * @param quantity
     * @param extraParams
     * @param baseListener
     */
    @Override
    public void addBag(String itemId, String skuId, long quantity, String extraParams, IRemoteBaseListener baseListener) {
        // extraParams is passed through as given, and the current cart source and biz code are
        // attached.
        CartEngineForMtop.getInstance().addBag(itemId,
                skuId,
                quantity,
                extraParams,
                baseListener,
                mContext,
                mCartGetBaseInfo.getTTID(),
                mCartFrom,
                mBizCode);
    }

    /**
     * 设置mBizCode
     *
     * @param mtopBizCode
     */
    @Override
    public void setBizCode(int mtopBizCode) {
        // Affects only requests issued after this call.
        mBizCode = mtopBizCode;
    }

    /**
     * 设置cartfrom
     *
     * @param cartFrom
     */
    @Override
    public void setCartFrom(String cartFrom) {
        // Overrides the TAOBAO_CLIENT default for every later request, including query, add-to-bag
        // and updates.
        mCartFrom = cartFrom;
    }

    /**
     * 销毁
     */
    @Override
    public void destroy() {

    }
}
