/*
 * Holds the name under which the text quote menu plugin is exported and identifies itself.
 */
package com.taobao.message.chat.component.quoteinput;

/**
 * 文本消息菜单项
 * <p>
 */

public class TextQuoteMenuContract {
  public static final String NAME = "component.message.menuitem.textquote";

  public static class Event {

  }

}
