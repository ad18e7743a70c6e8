/*
 * Routes component-rule operations to an externally injected ComponentRule, with a fallback for
 * each method while none is present: registration does nothing, reordering keeps the given list
 * and expand checks answer false.
 */
package com.taobao.android.purchase.protocol.inject.wrapper;

import android.content.Context;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.android.purchase.protocol.inject.definition.ComponentRule;
import com.taobao.tao.purchase.inject.ExternalInject;
import com.taobao.wireless.trade.mbuy.sdk.co.Component;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

import java.util.List;

public class ComponentRuleSetting {

  public static transient volatile IpChange $ipChange;

  @ExternalInject
  public static ComponentRule componentRule;

  public static void registerRules(BuyEngine buyEngine) {
    IpChange ipChange = $ipChange;
    // Reversed from the other methods: without an IpChange the local body runs and returns here;
    // otherwise the call is dispatched.
    if (!(ipChange instanceof IpChange)) {
      if (componentRule != null) {
        componentRule.registerExpandParseRule(buyEngine);
        componentRule.registerSplitJoinRule(buyEngine);
      }
      return;
    }
    ipChange.ipc$dispatch("registerRules.(Lcom/taobao/wireless/trade/mbuy/sdk/engine/BuyEngine;)V", new Object[]{buyEngine});
  }

  public static List<Component> reorderComponent(Context context, List<Component> componentList) {
    IpChange ipChange = $ipChange;
    if ((ipChange instanceof IpChange)) {
      return (List)ipChange.ipc$dispatch("reorderComponent.(Landroid/content/Context;Ljava/util/List;)Ljava/util/List;", new Object[]{context, componentList});
    }
    List<Component> result = null;
    if (componentRule != null) {
      result = componentRule.reorderComponent(context, componentList);
    }
    // A rule that returns null counts as no reordering: the caller gets its own componentList
    // object back, not a copy.
    return result == null ? componentList : result;
  }

  public static boolean isExpandComponent(Component component) {
    IpChange ipChange = $ipChange;
    if ((ipChange instanceof IpChange)) {
      return ((Boolean)ipChange.ipc$dispatch("isExpandComponent.(Lcom/taobao/wireless/trade/mbuy/sdk/co/Component;)Z", new Object[]{component})).booleanValue();
    }
    // Short-circuits, so the rule is never consulted while unset.
    return componentRule != null && componentRule.isExpandComponent(component);
  }
}
