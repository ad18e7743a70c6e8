package com.alibaba.android.alicart.core.data;

/**
 * Whether the cart is in its manage mode (items picked to delete or move rather than to buy).
 */
public class ManageEngine {
    private final DataManager mDataManager;
    private boolean mManaging;

    public ManageEngine(DataManager dataManager) {
        mDataManager = dataManager;
    }

    public boolean isManaging() {
        return mManaging;
    }

    public void changeManageStatus() {
        mManaging = !mManaging;
    }

    public void setManageStatus(boolean managing) {
        mManaging = managing;
    }
}
