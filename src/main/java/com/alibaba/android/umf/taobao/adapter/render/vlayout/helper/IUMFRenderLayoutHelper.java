package com.alibaba.android.umf.taobao.adapter.render.vlayout.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.ext.vlayout.LayoutHelper;
import com.alibaba.android.umf.datamodel.service.render.UMFRenderComponent;

import java.util.Map;

/**
 * 用于 业务方 生成 layoutHelper 的生成器接口 <br/>
 * <br/>
 * 自定义生成器的方式 <br/>
 * 1. 先自行创建 {@link LayoutHelper} <br/>
 * 2. 自定义一个类实现该接口 {@link IUMFRenderLayoutHelper}
 */
public interface IUMFRenderLayoutHelper<LH extends LayoutHelper> {
    /**
     * layout 类型
     */
    @NonNull
    String layoutType();

    /**
     * 当接收到数据时 生成属于 这个 Component 的 layoutHelper 该 layoutHelper 用于渲染
     *
     * @param count 数据个数
     * @param style 样式
     */
    @NonNull
    LH generatorLayoutHelper(int count, @Nullable Map<String, Object> style);

    /**
     * 有些 layoutHelper 可能需要一个占位 Component
     *
     * @param lastComponent 动态数据中的 lastComponent
     */
    @Nullable
    UMFRenderComponent generatorNewComponent(@Nullable UMFRenderComponent lastComponent);

}
