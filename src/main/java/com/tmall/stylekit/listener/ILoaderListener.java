/*
 * Three callbacks reporting the start, success or failure of a skin package load.
 */
package com.tmall.stylekit.listener;

/**
 * 皮肤包加载回调
 */
public interface ILoaderListener {
    void onStart();

    void onSuccess();

    void onFailed();
}
