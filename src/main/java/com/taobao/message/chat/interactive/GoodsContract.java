/*
 * Holds a single event-name constant whose value matches its own field name.
 */
package com.taobao.message.chat.interactive;

public class GoodsContract {

  public static class Event {

    public static String EVENT_GOODS_SINGLE_TOUCH = "EVENT_GOODS_SINGLE_TOUCH";
  }
}
