/*
 * A container that lifecycle components are registered with through addComponent.
 */
package com.taobao.sns.lifecycle;

public interface IComponentContainer {
    void addComponent(LifeCycleComponent lifeCycleComponent);
}
