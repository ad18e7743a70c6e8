/* Stand-in for the purchase protocol's component-rule definition (outside SDK): the host app's parse and order rules. */
package com.taobao.android.purchase.protocol.inject.definition;

import android.content.Context;

import com.taobao.tao.purchase.inject.Definition;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.List;

public interface ComponentRule extends Definition {
    List<Component> reorderComponent(Context context, List<Component> components);

    void registerExpandParseRule(BuyEngine engine);

    void registerSplitJoinRule(BuyEngine engine);

    boolean isExpandComponent(Component component);
}
