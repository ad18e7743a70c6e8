/*
 * Offers to resend a message after its send status indicator is tapped. handleEvent matches the
 * click event, casts event.object to MessageVO and shows a confirm dialog that cannot be
 * cancelled, then always passes the event to the superclass. Cancel only dismisses the dialog. OK
 * resends the underlying Message through the data SDK message service for this component's
 * identifier and channel type, and then dispatches EVENT_RESEND. ipc$super and super$handleEvent
 * give a dispatcher in $ipChange access to the superclass handleEvent.
 */
package com.taobao.message.chat.component.messageflow.message;

import androidx.annotation.NonNull;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.component.messageflow.MessageFlowComponent;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportExtension;
import com.taobao.message.container.common.component.ComponentExtension;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.datasdk.facade.IDataSDKServiceFacade;
import com.taobao.message.kit.core.GlobalContainer;
import com.taobao.messagesdkwrapper.messagesdk.msg.model.Message;
import com.taobao.uikit.extend.component.unify.Dialog.DialogAction;
import com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog;

import java.util.Arrays;

@ExportExtension
public class ResendDialogFeature extends ComponentExtension<MessageFlowComponent> {
    public static transient volatile IpChange $ipChange;
    /**
     * Dispatched right after reSendMessage has been called, without waiting for any result.
     */
    public static final String EVENT_RESEND = "event.message.chat.resendMsg";
    public static final String NAME = "extension.message.chat.resendDialog";

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event})).booleanValue();
        }
        if ("event.message.msgflow.sendStatusClick".equals(event.name)) {
            // For this event, event.object must be a MessageVO, or the cast throws before any
            // dialog is built.
            showResendMsgDialog((MessageVO) event.object);
        }
        // Returned for every event, so the click keeps propagating after the dialog is shown.
        return super.handleEvent(event);
    }

    private void showResendMsgDialog(final MessageVO object) {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("showResendMsgDialog.(Lcom/taobao/message/chat/component/messageflow/data/MessageVO;)V", new Object[]{this, object});
        } else if (this.mComponent != null) {
            new TBMaterialDialog.Builder(this.mComponent.getRuntimeContext().getContext()).content(R.string.msg_flow_resend_msg).negativeText(R.string.do_cancel).positiveText(R.string.tip_ok).onNegative(new TBMaterialDialog.SingleButtonCallback() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog.SingleButtonCallback
                public void onClick(@NonNull TBMaterialDialog dialog, @NonNull DialogAction which) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Lcom/taobao/uikit/extend/component/unify/Dialog/TBMaterialDialog;Lcom/taobao/uikit/extend/component/unify/Dialog/DialogAction;)V", new Object[]{this, dialog, which});
                        return;
                    }
                    dialog.dismiss();
                }
            }).onPositive(new TBMaterialDialog.SingleButtonCallback() {
                public static transient volatile IpChange $ipChange;

                @Override // com.taobao.uikit.extend.component.unify.Dialog.TBMaterialDialog.SingleButtonCallback
                public void onClick(@NonNull TBMaterialDialog dialog, @NonNull DialogAction which) {
                    IpChange ipChange = $ipChange;
                    if (ipChange instanceof IpChange) {
                        ipChange.ipc$dispatch("onClick.(Lcom/taobao/uikit/extend/component/unify/Dialog/TBMaterialDialog;Lcom/taobao/uikit/extend/component/unify/Dialog/DialogAction;)V", new Object[]{this, dialog, which});
                    } else {
                        // The list holds just this one message. The facade is fetched on each
                        // click from the global container, using the component's current
                        // identifier and channel type.
                        GlobalContainer.getInstance().get(IDataSDKServiceFacade.class, mComponent.getRuntimeContext().getIdentifier(), mComponent.getProps().getChannelType()).getMessageService().reSendMessage(Arrays.asList((Message) object.originMessage), null, null);
                        // Sent only after reSendMessage returns, and it carries no object.
                        mComponent.dispatch(new BubbleEvent(ResendDialogFeature.EVENT_RESEND));
                    }
                }
            }).cancelable(false).build().show();
        }
    }

    // Routes patched code's super calls back to handleEvent.
    public static Object ipc$super(ResendDialogFeature feature, String methodName, Object... args) {
        try {
            // A single method name is accepted, identified by its hash; any other name throws
            // InstantReloadException with that name and hash.
            if (methodName.hashCode() != -810005554) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/messageflow/message/ResendDialogFeature"));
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

    @Override // com.taobao.message.container.common.component.ComponentExtension
    public long delayInitTime() {
        IpChange ipChange = $ipChange;
        if (ipChange instanceof IpChange) {
            return ((Number) ipChange.ipc$dispatch("delayInitTime.()J", new Object[]{this})).longValue();
        }
        // A fixed value handed to the container as this extension's initialization delay.
        return 300;
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    private boolean super$handleEvent(BubbleEvent event) {
        return super.handleEvent(event);
    }
}
