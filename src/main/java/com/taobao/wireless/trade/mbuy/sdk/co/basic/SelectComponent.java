/*
 * Plain select component. newOption wraps each option's JSON object in a SelectOption, and
 * getOptionId reports that option's "optionId" key through SelectOption.getId; all other behaviour
 * is inherited from SelectBaseComponent.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/**
 * [组件] 下拉选择
 */
public class SelectComponent extends SelectBaseComponent<SelectOption> {
  /**
   * When set, newOption and getOptionId pass the call and its arguments to this hook under a
   * signature key and return the hook's result.
   */
  public static transient volatile IpChange $ipChange;

  public SelectComponent(JSONObject fields, BuyEngine buyEngine) {
    super(fields, buyEngine);
  }

  @Override
  public SelectOption newOption(JSONObject obj) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (SelectOption) ipChange.ipc$dispatch("newOption.(Lcom/alibaba/fastjson/JSONObject;)Lcom/taobao/wireless/trade/mbuy/sdk/co/basic/SelectOption;", new Object[]{this, obj});
    }

    // A null obj makes the SelectOption constructor throw IllegalStateException.
    return new SelectOption(obj);
  }

  @Override
  public String getOptionId(SelectOption slctOption) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getOptionId.(Lcom/taobao/wireless/trade/mbuy/sdk/co/basic/SelectOption;)Ljava/lang/String;", new Object[]{this, slctOption});
    }

    return slctOption.getId();
  }

  /**
   * No superclass methods are exposed, so any key throws InstantReloadException, which rethrow$
   * lets escape without a throws clause.
   */
  public static Object ipc$super(SelectComponent component, String methodKey, Object... args) {
    try {
      methodKey.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/co/basic/SelectComponent"));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
