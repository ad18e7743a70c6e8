/*
 * Runs a read-status check through BcMessageReadHelper each time the message list reports scroll
 * idle. On mount it subscribes to the component with id "DefaultChatComponent". From it, it stores
 * the message-flow interface and builds a helper around it with this feature's identity and data
 * source. handleEvent then checks read status on each scroll-idle event and passes every event on
 * to the superclass.
 */
package com.taobao.message.uibiz.chat.feature;

import androidx.annotation.NonNull;

import com.taobao.message.chat.api.component.chat.ChatContract;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.chat.ChatBizFeature;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.AbsComponentGroup;
import com.taobao.message.container.common.event.BubbleEvent;

@ExportExtension
public class MsgReadFeature extends ChatBizFeature {

  private BcMessageReadHelper msgReadHelper;

  public static final String NAME = "extension.message.chat.msgRead";

  private MessageFlowContract.IMessageFlow msgFlowComponent;


  public MsgReadFeature() {
  }

  @Override
  public void componentWillMount(@NonNull AbsComponentGroup componentGroup) {
    super.componentWillMount(componentGroup);
    mDisposables.add(observeComponentById("DefaultChatComponent", ChatContract.IChat.class).subscribe(chat -> {
      msgFlowComponent = chat.getMessageFlowInterface();
      // Each emission replaces both the flow reference and the helper, so the helper always wraps
      // the latest flow interface.
      msgReadHelper = new BcMessageReadHelper(msgFlowComponent, mIdentity, mDataSource);
    }));
  }

  @Override
  public boolean handleEvent(BubbleEvent<?> event) {
    if (equalsEvent(event, "event.message.msgflow.listScrollIdle")) {
      //视图闲置状态，尝试发起已读消息
      if (msgFlowComponent == null) {
        // The chat component has not arrived yet. Returning false here also skips the superclass
        // handler for this event.
        return false;
      }

      if (msgReadHelper == null) {
        // Rebuilt lazily if the helper is missing while a flow interface exists.
        msgReadHelper = new BcMessageReadHelper(msgFlowComponent, mIdentity, mDataSource);
      }
      msgReadHelper.checkMessageReadStatus();
    }

    return super.handleEvent(event);
  }

  @NonNull
  @Override
  public String getName() {
    return NAME;
  }
}
