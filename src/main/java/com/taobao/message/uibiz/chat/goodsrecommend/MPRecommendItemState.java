/*
 * Carries the result of a goods-recommend operation as a BaseState: one of six string keys for
 * adding or cancelling a collection and for loading details, each with a success and a failure
 * form, together with the GoodsItem it concerns. It has no logic of its own, and ipc$super rejects
 * every method name.
 */
package com.taobao.message.uibiz.chat.goodsrecommend;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.uibiz.chat.goodsrecommend.model.GoodsItem;

/**
 * 状态类型，
 * ADD_COLLECTION_SUCCESS，添加收藏成功
 * ADD_COLLECTION_FAILED，添加收藏失败
 * CANCEL_COLLECTION_SUCCESS，取消收藏成功
 * CANCEL_COLLECTION_FAILED，取消收藏失败
 * LOAD_DETAIL_SUCCESS，请求商品详情成功
 * LOAD_DETAIL_FAILED，请求商品详情失败
 */
public class MPRecommendItemState extends BaseState{

    public static transient volatile IpChange $ipChange;

    public static final String ADD_COLLECTION_SUCCESS = "addCollectionSuc";
    public static final String ADD_COLLECTION_FAILED = "addCollectionFail";
    public static final String CANCEL_COLLECTION_SUCCESS = "cancelCollectionSuc";
    public static final String CANCEL_COLLECTION_FAILED = "cancelCollectionFail";
    public static final String LOAD_DETAIL_SUCCESS = "loadSuc";
    public static final String LOAD_DETAIL_FAILED = "loadFail";

    /**
     * Public and unguarded, so it may be null. Assigning it shares the same GoodsItem instance
     * with whoever set it.
     */
    public GoodsItem goodsItem;

    // No super methods are routable here, so every name fails
    public static Object ipc$super(MPRecommendItemState state, String methodName, Object... args) {
        try {
            // The hash is discarded. A null name fails here with NullPointerException, which the
            // catch rethrows unchanged.
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodName, Integer.valueOf(methodName.hashCode()),
                    "com/taobao/message/uibiz/chat/goodsrecommend/MPRecommendItemState"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    /**
     * The generic cast lets any Throwable escape unwrapped, while the RuntimeException return type
     * lets the caller write throw.
     */
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
