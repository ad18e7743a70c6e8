package com.gardelix.adapter.uikit;

/**
 * 创建图片加载特性。
 */
public interface IImageLoadFeatureMaker {

    IGardeLixImageLoadFeature make();
}
