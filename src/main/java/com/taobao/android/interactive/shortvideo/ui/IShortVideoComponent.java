/*
 * Declares the contract for a short-video page component: it takes detail data and activity info,
 * follows activity-style lifecycle callbacks plus show and hide, and can hold child components of
 * the same type.
 */
package com.taobao.android.interactive.shortvideo.ui;

import com.taobao.android.interactive.shortvideo.base.data.model.ShortVideoDetailInfo;
import com.taobao.android.interactive.shortvideo.model.ShortVideoActivityInfo;

public interface IShortVideoComponent {
    String getComponentName();

    void onBindData(ShortVideoDetailInfo detailInfo);

    void setActivityInfo(ShortVideoActivityInfo activityInfo);

    /**
     * 正常创建时调用
     */
    void onCreate();

    void show();

    void hide();

    void onResume();

    void onPause();

    void onStop();

    void onDestroy();

    // 添加子组件
    void addComponent(IShortVideoComponent component);

    // 清空子组件
    void clearComponent();

    // 删除子组件
    void deleteComponent(IShortVideoComponent component);

}
