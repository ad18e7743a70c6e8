package com.alibaba.android.umf.taobao.adapter.render.ability.delegate;

import android.view.View;

import androidx.annotation.NonNull;

import com.alibaba.android.umf.datamodel.UMFRuntimeContext;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;
import com.alibaba.android.umf.node.service.render.ability.IUMFRenderComponentCreatorExtension;
import com.taobao.android.dinamicx.DinamicXEngineRouter;
import com.taobao.android.dinamicx.notification.IDXNotificationListener;

/**
 * 容器展示扩展点
 */
public interface IUMFRenderContainerExtensionDelegate extends IDXNotificationListener {

    /**
     * DinamicX框架内核初始化开始前的注入，用于监听资源下载事件
     * @param engineRouter
     */
    void injectBeforeInit(DinamicXEngineRouter engineRouter);

    /**
     * 初始化对象
     * @param component
     */
    void init(@NonNull UMFRenderComponent component, @NonNull UMFRuntimeContext runtimeContext);

    /**
     * 提供组件内容展示view，用于框架的容器展示容器委托
     * @return 组件内容的view对象
     */
    @NonNull
    View provideContentView();

    /**
     * 注册自定义的组件Ability
     * @param ability 自定义组件Ability
     */
    void registerComponentCreatorExtension(@NonNull IUMFRenderComponentCreatorExtension ability);

    /**
     * 绑定数据
     */
    void bindData();

    /**
     * 刷新dinamicX contentView，触发远程资源重新解析
     */
    void refreshContentView();
}
