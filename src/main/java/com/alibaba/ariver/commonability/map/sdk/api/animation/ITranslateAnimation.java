/*
 * Adds no methods; its target is set in IMapSDKFactory.newTranslateAnimation.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

public interface ITranslateAnimation<T> extends IAnimation<T> {

}
