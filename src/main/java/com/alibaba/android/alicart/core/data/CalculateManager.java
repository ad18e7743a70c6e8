/*
 * Answers cart calculation questions from the global cart data held by the DataManager: the
 * address of the discount detail page, whether checking an item needs a remote request, and
 * whether a checked-item count stays within the maximum.
 */
package com.alibaba.android.alicart.core.data;

import com.alibaba.android.alicart.core.CartPresenter;

/**
 * 计算控制策略
 */
public class CalculateManager {

    private DataManager mDataManager;
    private CartPresenter mCartPresenter;

    public CalculateManager(CartPresenter cartPresenter, DataManager dataManager) {
        mCartPresenter = cartPresenter;
        mDataManager = dataManager;
    }

    // 获取计算明细页地址
    public String getDiscountDetailUrl() {
        // Starts empty so that a missing global or feature object, or any exception while reading
        // it, returns an empty string instead of throwing.
        String url = "";
        try {
            if (mDataManager.getCartGlobal() != null && mDataManager.getCartGlobal().getFeature() != null) {
                url = mDataManager.getCartGlobal().getFeature().getOtherParams().getString("calculatorDetailUrl");
            }
        } catch (Exception e) {

        }
        return url;
    }

    /**
     * 判断校验时是否需要调用计算
     */
    public boolean needSendRequestWhenCheck() {
        // Returns false when the global or control parameter object is absent, so checks then run
        // without a remote request.
        return mDataManager.getCartGlobal() != null &&
                mDataManager.getCartGlobal().getControlParas() != null &&
                mDataManager.getCartGlobal().getControlParas().isRemoteCheck();
    }

    public boolean isCheckedCountValid(int currentCheckedCount) {
        // A count equal to the maximum is still valid and only a larger count fails; with a
        // maximum of 50, 50 passes and 51 is rejected.
        if (mDataManager.getMaxCheckCount() < currentCheckedCount) {
            return false;
        }
        return true;
    }
}
