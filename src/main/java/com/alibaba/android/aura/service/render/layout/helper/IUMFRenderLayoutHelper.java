package com.alibaba.android.aura.service.render.layout.helper;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.alibaba.android.ultron.ext.vlayout.LayoutHelper;

import java.util.Map;

/**
 * Implementations are picked by the string from layoutType(); LH lets each one return its own
 * LayoutHelper subtype without casts.
 */
public interface IUMFRenderLayoutHelper<LH extends LayoutHelper> {

    /**
     * 获取支持的 LayoutHelper 类型
     *
     * @return 对应的 type
     */
    @NonNull
    String layoutType();

    /**
     * 获取对应布局的 LayoutHelper 实例
     *
     * @param position 该ItemView在data中的index
     * @param splitConfig 配置
     * @return LayoutHelper 实例
     */
    @NonNull
    LH generatorLayoutHelper(int position, @Nullable Map<String, Object> splitConfig);

    /**
     * layoutHelper 是否只支持one item
     *
     * @return true表明仅支持
     */
    boolean isSupportOnlyOneItem();

    void clear();

}
