package com.gardelix.adapter.uikit;

/**
 * 宿主的网络图片控件工厂的标记接口。
 */
public interface IUrlImageViewMaker {
}
