/*
 * Callbacks the filter logic uses to toggle the hosting fragment's fake header, recommendations
 * and search bar layout.
 */
package com.alibaba.android.alicart.core.filter;

public interface IFilterSupportFragment {

    void adjustViewWhenFilterStatusChange(boolean isShowFakeHeader, boolean isShowRecommender, boolean searchContainsOrientationBar);

    void changeRecommendVisible(boolean isVisible, boolean animation);

    void removeFakeHeadView();

    void addFakeHeadView();
}
