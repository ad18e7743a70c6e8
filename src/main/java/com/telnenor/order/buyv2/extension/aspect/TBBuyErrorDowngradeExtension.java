/*
 * Performs a single downgrade from the new order container to the old one when the error-downgrade
 * aspect fires. downgradeHandle passes through only while no downgrade has happened.
 * executeDowngrade needs an Activity context, writes the downgrade flags into that Activity's
 * intent extras, optionally stashes an already fetched protocol, and then triggers
 * OrderV2DataManager's downgrade jump.
 */
package com.telnenor.order.buyv2.extension.aspect;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.aliweex.utils.BlurTool$$ExternalSyntheticOutline0;
import com.alibaba.android.aura.annotation.AURAExtensionImpl;
import com.alibaba.fastjson.JSONObject;
import com.telnenor.order.buyv2.OrderV2DataManager;
import com.telnenor.order.buyv2.utils.TBBuyOrangeConfig;
import com.taobao.android.purchase.core.PurchasePresenter;

import java.util.concurrent.atomic.AtomicBoolean;

@AURAExtensionImpl(code = "tbbuy.impl.aspect.error.downgrade")
public final class TBBuyErrorDowngradeExtension extends AbsErrorDowngradeExtension {

    private static final String TAG = "TBBuyErrorDowngradeExtension";

    public static final String DEGRADE_OLD_CONTAINER = "Buy2DowngradeOldProtocol";

    /**
     * Set only once an Activity context is confirmed, so an attempt that fails for lack of an
     * Activity leaves later calls free to retry.
     */
    private final AtomicBoolean mHasDegradeToOldContainer = new AtomicBoolean(false);

    /**
     * 重用已经获取的降级协议。
     */
    private void reuseDegradeProtocolIfNeed(@Nullable JSONObject cachedProtocol, @NonNull Bundle bundle) {
        // Both the static PurchasePresenter.mCachedProtocolData and the "cachedResponseData" flag
        // are written only together, when a protocol exists and reuse is enabled in config;
        // otherwise the bundle carries neither.
        if (cachedProtocol != null && TBBuyOrangeConfig.enableReuseDegradeProtocol()) {
            PurchasePresenter.mCachedProtocolData = cachedProtocol;
            bundle.putBoolean("cachedResponseData", true);
        }
    }

    /**
     * 执行降级。
     */
    private void executeDowngrade(boolean buy2Downgrade, @Nullable JSONObject cachedProtocol, @NonNull String orderCreateBiz) {
        Context context = getUserContext().getContext();
        if (!(context instanceof Activity)) {
            BlurTool$$ExternalSyntheticOutline0.m(1, "DomainTaobaoGeneralPurchase", "downgrade-failed-none-activity", "context is null", getErrorCallback());
            return;
        }

        // Marked before the jump, so repeated error callbacks during the transition do not start a
        // second downgrade.
        mHasDegradeToOldContainer.set(true);
        Bundle bundle = new Bundle();
        if (buy2Downgrade) {
            bundle.putString("buy2Downgrade", "true");
        }
        // The old-container flag and the business scene are always set, whereas "buy2Downgrade"
        // appears only when the caller passes true.
        bundle.putString(DEGRADE_OLD_CONTAINER, "true");
        bundle.putString("buy2DowngradeNewContainer", orderCreateBiz);
        reuseDegradeProtocolIfNeed(cachedProtocol, bundle);
        // The jump hands the top page's intent extras to the old container, so the flags go there.
        ((Activity) context).getIntent().putExtras(bundle);
        OrderV2DataManager.getInstance().downgradeJump();
    }

    /**
     * 降级处理。
     *
     * @param buy2Downgrade   是否是buy2降级
     * @param cachedProtocol  已经异步请求成功的协议
     * @param orderCreateBiz  buy2降级，业务场景
     */
    @Override
    public void downgradeHandle(boolean buy2Downgrade, @Nullable JSONObject cachedProtocol, @NonNull String orderCreateBiz) {
        if (!mHasDegradeToOldContainer.get()) {
            executeDowngrade(buy2Downgrade, cachedProtocol, orderCreateBiz);
        }
    }

}
