/*
 * Its scale values come from IMapSDKFactory.newScaleAnimation.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

public interface IScaleAnimation<T> extends IAnimation<T> {

}
