package com.gardelix.adapter.recommend;

/**
 * 推荐视频弹窗左侧按钮的文字和跳转地址。
 */
public interface IGardeLixRecVideoPopupAdapter {

    String getLeftButtonText();

    String getLeftButtonActionUrl();
}
