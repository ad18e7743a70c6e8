package com.gardelix.adapter.global;

/**
 * 宿主提供的资源：竖屏与横屏对话框主题。
 */
public interface IResourceGetter {

    int getDialogTheme();

    int getLandDialogTheme();
}
