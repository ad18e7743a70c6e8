/*
 * Maps each of three shipping states to a fixed display string, which getText returns.
 */
package com.taobao.message.chat.component.messageflow.view.extend.official.compat.def;

/**
 * 官方投递状态
 */
public enum OfficialCompatDefStateEnum {
  SIGNED("订单已签收"),
  SENT_SCAN("订单派送中..."),
  CONSIGN("订单已发货");


  public String text;
  OfficialCompatDefStateEnum(String text) {
    this.text = text;
  }
  /**
   * Returns the string this constant was constructed with.
   */
  public String getText() {
    return this.text;
  }
}
