/*
 * Gives every CustomPresenter callback a default so subclasses override only the hooks they need.
 * beforeParse emits one empty Bundle, and every other hook does nothing.
 */
package com.taobao.message.container.dynamic.container;

import android.os.Bundle;

import com.taobao.message.container.common.component.IComponentized;
import com.taobao.message.container.common.custom.protocol.OpenContext;
import com.taobao.message.container.dynamic.model.PageConfigProtocol;

import io.reactivex.Observable;

/**
 * 定义一些运行时的回调，方便外部实现
 *
 */
public abstract class CustomPresenterAdapter implements CustomPresenter {

    /**
     * 解析前调用的回调
     */
    @Override
    public Observable<Bundle> beforeParse() {
        // Emits one new empty Bundle and then completes at once, so a subscriber gets a value but
        // no parameters in it.
        return Observable.just(new Bundle());
    }

    /**
     * 解析后调用的回调
     */
    @Override
    public void afterParse() {}

    /**
     * 渲染后调用的回调
     */
    @Override
    public void afterRender() {
    }

    /**
     * Receives the parsed page configuration before rendering; the default ignores it.
     */
    @Override
    public void beforeRender(PageConfigProtocol pageConfigProtocol) {

    }

    /**
     * 该接口生命周期与activity/fragment容器一一对应
     */
    @Override
    public void onDestroy() {}

    /**
     * 该接口生命周期与activity/fragment容器一一对应
     */
    @Override
    public void onPause() {}

    /**
     * 该接口生命周期与activity/fragment容器一一对应
     */
    @Override
    public void onResume() {}

    /**
     *
     * 首次加载root节点，代表页面被显示出来了。
     * @param preBehaviorName
     */
    @Override
    public void onRootComponentLoaded(String preBehaviorName, IComponentized component) {}

  /**
   * The default ignores the given OpenContext and does nothing.
   */
  @Override
  public void start(OpenContext openContext) {

  }
}
