package com.gardelix.adapter.utils;

/**
 * 向服务中心注册宿主的服务。
 */
public interface IRegisterServiceHub {

    void registerService();
}
