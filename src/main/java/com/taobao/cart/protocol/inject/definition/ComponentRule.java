package com.taobao.cart.protocol.inject.definition;

import android.content.Context;

import com.taobao.tao.purchase.inject.Definition;
import com.taobao.wireless.trade.mcart.sdk.co.Component;
import com.taobao.wireless.trade.mcart.sdk.engine.CartEngine;

import java.util.List;

/**
 * Host-supplied rules for the cart engine. The register methods take the engine, while
 * isExpandComponent and reorderComponent work on parsed components.
 */
public interface ComponentRule extends Definition {

    /**
     * 注册拆分合并规则
     * @param engine
     */
    void registerSplitJoinRule(CartEngine engine);

    /**
     * 注册扩展count规则
     * @param engine
     */
    void registerExpandParseRule(CartEngine engine);

    /**
     * 判断component是否要展开成多行
     * @param component
     * @return
     */
    boolean isExpandComponent(Component component);

    /**
     * 对组件进行重排
     * @param context
     * @param list
     * @return
     */
    List<Component> reorderComponent(Context context, List<Component> list);

}
