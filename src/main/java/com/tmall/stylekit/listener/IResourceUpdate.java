/*
 * Single no-argument callback sent to observers when skin resources change.
 */
package com.tmall.stylekit.listener;

/**
 * 皮肤资源更新回调
 */
public interface IResourceUpdate {
    void onResourceUpdate();
}
