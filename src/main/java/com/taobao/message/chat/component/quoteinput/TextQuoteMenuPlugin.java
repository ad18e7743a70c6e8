/*
 * Adds a reply item to the message menu and turns a click on it into a quote event.
 * componentWillMount reads the entityType parameter. check offers the item only when that
 * parameter exists, the message type is 101, the original is a Message and the disableQuote config
 * is "0". onBind builds the item with id 8, and handleEvent matches menu clicks carrying that id
 * and dispatches "MPMEventQuote" with the clicked object.
 */
package com.taobao.message.chat.component.quoteinput;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.messageflow.BaseMenuPluginContract;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.chat.component.messageflow.menuitem.AbsMessageMenuPlugin;
import com.taobao.message.chat.component.messageflow.menuitem.MessageMenuItem;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.config.ConfigCenterManager;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;

/**
 * 文本消息菜单项
 * <p>
 */

@ExportComponent(name = TextQuoteMenuContract.NAME, register = true)
public class TextQuoteMenuPlugin extends AbsMessageMenuPlugin {

  /**
   * Null until componentWillMount runs, and while null, check hides the item.
   */
  private String mEntity;

  @Override
  public void componentWillMount(BaseMenuPluginContract.BaseMenuPluginProps currentProps) {
    super.componentWillMount(currentProps);
    mEntity = getRuntimeContext().getParam().getString("entityType");
  }

  @Override
  public boolean check(MessageVO message) {
    // With the config default "0", the item is allowed unless disableQuote is set to some other
    // value.
    return mEntity != null
        && message.msgType == 101
        && message.originMessage instanceof Message
        && ConfigCenterManager.getBusinessConfig("disableQuote", "0").equals("0");
  }

  @Override
  public MessageMenuItem onBind(Message message) {
    MessageMenuItem menuItem = new MessageMenuItem();
    // Must match the id that handleEvent compares against.
    menuItem.itemId = 8;
    menuItem.itemName = "回复";
    return menuItem;
  }

  @Override
  public boolean handleEvent(BubbleEvent<?> event) {
    if ("event.message.msgflow.menuitem.click".equals(event.name) && 8 == event.intArg0) {
      BubbleEvent event1 = new BubbleEvent<>("MPMEventQuote");
      event1.object = event.object;
      dispatch(event1);
    }
    // Every event, including a matched click, still reaches the base class.
    return super.handleEvent(event);
  }

  @NonNull
  @Override
  public String getName() {
    return TextQuoteMenuContract.NAME;
  }

  @Override
  public int getVersion() {
    return 0;
  }
}
