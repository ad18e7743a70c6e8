/*
 * An animation that groups the others added through addAnimation.
 */
package com.alibaba.ariver.commonability.map.sdk.api.animation;

public interface IAnimationSet<T> extends IAnimation<T> {

    void addAnimation(IAnimation animation);

}
