/*
 * Shows a "message not found" dialog when the message flow reports that its initial cursor was
 * lost. handleEvent matches the event name and posts the dialog work to the UI handler. It still
 * passes every event on to the superclass and returns the superclass's answer. ipc$super and
 * super$handleEvent let a dispatcher set in $ipChange reach the superclass handleEvent.
 */
package com.taobao.message.chat.component.messageflow.message;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.kit.util.UIHandler;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;

@ExportExtension
public class LostCursorDialogFeature extends ComponentExtension<MessageFlowComponent> {
  public static transient volatile IpChange $ipChange;
  public static final String NAME = "extension.message.chat.lostCursor";

  @Override
  public boolean handleEvent(BubbleEvent<?> event) {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return ((Boolean) ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event})).booleanValue();
    } else {
      if ("event.message.msgflow.initCursorLost".equals(event.name)) {
        UIHandler.post(new Runnable() {
          public static transient volatile IpChange $ipChange;

          @Override
          public void run() {
            IpChange ipChange2 = $ipChange;
            if (ipChange2 instanceof IpChange) {
              ipChange2.ipc$dispatch("run.()V", new Object[]{this});
            } else if (mComponent != null && !mComponent.getRuntimeContext().getContext().isFinishing()) {
              TBMaterialDialog.Builder builder = new TBMaterialDialog.Builder(mComponent.getRuntimeContext().getContext());
              // Only a title and an OK button are set, and the positive button has no callback
              // here.
              builder.title("找不到该消息").positiveText(R.string.tip_ok).build().show();
            }
          }
        });
      }
      // Returned for every event, including the one handled above, so handling the cursor event
      // does not stop its further delivery.
      return super.handleEvent(event);
    }
  }

  // Routes patched code's super calls back to handleEvent.
  public static Object ipc$super(LostCursorDialogFeature feature, String methodName, Object... args) {
    try {
      // Only one method name is accepted, and it is identified by its string hash; any other name
      // throws InstantReloadException carrying that name and hash.
      if (methodName.hashCode() != -810005554) {
        throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/messageflow/message/LostCursorDialogFeature"));
      }
      return new Boolean(feature.super$handleEvent((BubbleEvent) args[0]));
    } catch (Throwable thrown) {
      throw rethrow$(thrown);
    }
  }

  @Override // com.taobao.message.container.common.component.ComponentExtension
  @NonNull
  public String getName() {
    IpChange ipChange = $ipChange;
    if (ipChange instanceof IpChange) {
      return (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
    }
    return NAME;
  }

  @SuppressWarnings("unchecked")
  private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
    throw (T) thrown;
  }

  private boolean super$handleEvent(BubbleEvent event) {
    return super.handleEvent(event);
  }
}
