/*
 * Select component whose option objects are RichSelectOption instances and whose own fields carry
 * a rule link, an icon, a value and an option title. newOption builds each option from its JSON
 * object, and getOptionId takes the id from that option's getOptionId. getUrl is answered with the
 * "ruleUrl" field, so a caller asking for the component's URL gets the rule link. The remaining
 * getters each read one key from the inherited fields object on every call and return null when
 * that key is absent.
 */
package com.taobao.wireless.trade.mbuy.sdk.co.basic;

import com.alibaba.fastjson.JSONObject;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.wireless.trade.mbuy.sdk.engine.BuyEngine;

/**
 * 带有 ruleUrl，value 和 icon 字段的下拉组件
 */
public class RichSelectComponent extends SelectBaseComponent<RichSelectOption> {
  /**
   * When set, each instance method below passes its call and arguments to this hook under a
   * signature key and returns the hook's result instead of its own.
   */
  public static transient volatile IpChange $ipChange;

  public RichSelectComponent(JSONObject fields, BuyEngine buyEngine) {
    super(fields, buyEngine);
  }

  @Override
  public RichSelectOption newOption(JSONObject obj) throws Exception {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (RichSelectOption) ipChange.ipc$dispatch("newOption.(Lcom/alibaba/fastjson/JSONObject;)Lcom/taobao/wireless/trade/mbuy/sdk/co/basic/RichSelectOption;", new Object[]{this, obj});
    }

    return new RichSelectOption(obj);
  }

  @Override
  public String getOptionId(RichSelectOption slctOption) {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getOptionId.(Lcom/taobao/wireless/trade/mbuy/sdk/co/basic/RichSelectOption;)Ljava/lang/String;", new Object[]{this, slctOption});
    }

    return slctOption.getOptionId();
  }

  @Override
  public String getUrl() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getUrl.()Ljava/lang/String;", new Object[]{this});
    }

    return getRuleUrl();
  }

  public String getRuleUrl() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getRuleUrl.()Ljava/lang/String;", new Object[]{this});
    }

    return fields.getString("ruleUrl");
  }

  public String getIcon() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getIcon.()Ljava/lang/String;", new Object[]{this});
    }

    return fields.getString("icon");
  }

  public String getValue() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getValue.()Ljava/lang/String;", new Object[]{this});
    }

    return fields.getString("value");
  }

  public String getOptionTitle() {
    IpChange ipChange = $ipChange;
    if (ipChange != null && ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getOptionTitle.()Ljava/lang/String;", new Object[]{this});
    }

    return fields.getString("optionTitle");
  }

  /**
   * No superclass method is reachable through this entry, so every key ends in an
   * InstantReloadException that is rethrown unchecked.
   */
  public static Object ipc$super(RichSelectComponent component, String methodKey, Object... args) {
    try {
      methodKey.hashCode();
      throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
          methodKey, Integer.valueOf(methodKey.hashCode()), "com/taobao/wireless/trade/mbuy/sdk/co/basic/RichSelectComponent"));
    } catch (Throwable thrown) {
      // Writing throw here tells the compiler that the block cannot complete normally, although
      // rethrow$ always throws before returning.
      throw rethrow$(thrown);
    }
  }

  // Rethrows any throwable without declaring it
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }
}
