package com.tmall.stylekit.listener;

/**
 * 资源加载: keeps the observers that follow skin changes.
 */
public interface IResourceLoader {
    void attach(IResourceUpdate observer);

    void detach(IResourceUpdate observer);

    void notifyResourceUpdate();
}
