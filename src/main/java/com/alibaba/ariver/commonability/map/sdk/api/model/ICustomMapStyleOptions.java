/*
 * Turns a custom map style on and points it at its style id and files (data, texture, extra and an
 * oversea data path). Each setter returns the options, so calls chain.
 */
package com.alibaba.ariver.commonability.map.sdk.api.model;

import com.alibaba.ariver.commonability.map.sdk.api.IMapSDKNode;

public interface ICustomMapStyleOptions<T> extends IMapSDKNode<T> {

    boolean isEnable();

    ICustomMapStyleOptions<T> setEnable(boolean enable);

    ICustomMapStyleOptions<T> setStyleId(String styleId);

    ICustomMapStyleOptions<T> setStyleDataPath(String styleDataPath);

    ICustomMapStyleOptions<T> setStyleTexturePath(String styleTexturePath);

    ICustomMapStyleOptions<T> setStyleExtraPath(String styleExtraPath);

    ICustomMapStyleOptions<T> setStyleDataOverseaPath(String styleDataOverseaPath);
}
