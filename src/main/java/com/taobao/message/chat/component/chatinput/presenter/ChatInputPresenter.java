/*
 * Connects the chat input view to its model: it copies the model's item lists into the view,
 * forwards item adds and removes to both, and reacts to two input events from the component tree.
 * Changes reach the view on the main thread, either inline when the caller is already there or
 * posted through UIHandler. updateConfig does not touch the model; it reads whatever the model
 * holds, so the model must already carry the new config before this runs.
 */
package com.taobao.message.chat.component.chatinput.presenter;

import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.UiThread;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.chatinput.ChatInputConfig;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.chat.component.chatinput.model.IChatInputModel;
import com.taobao.message.chat.component.chatinput.view.IChatInputView;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseState;
import com.taobao.message.kit.util.UIHandler;

public class ChatInputPresenter extends BaseReactPresenter<BaseState> implements ChatInputConfig.IConfigUpdater{
    //for ipchange
    public static transient volatile IpChange $ipChange;

    public IChatInputModel inputModel;
    public IChatInputView inputView;

    public ChatInputPresenter(IChatInputView view, IChatInputModel model){
        inputView = view;
        inputModel = model;
    }

    @Override
    public void start(){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("start.()V", new Object[]{this});
        }
    }

    @Override
    public void updateConfig(ChatInputConfig config) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("updateConfig.(Lcom/taobao/message/chat/component/chatinput/ChatInputConfig;)V", new Object[]{this, config});
        } else {
            // On the main thread the work runs inline; any other thread posts the same work, so
            // the view changes after this call returns.
            if (Thread.currentThread() == Looper.getMainLooper().getThread()) {
                inputView.setData(inputModel.loadInputData(), inputModel.loadPanelData());
                inputView.notifyDataSetChanged();
            } else {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // The lists are loaded when the runnable runs, not when it is posted, so
                        // the view gets the model's state at that later moment.
                        inputView.setData(inputModel.loadInputData(), inputModel.loadPanelData());
                        inputView.notifyDataSetChanged();
                    }
                });
            }
        }
    }

    /**
     * The parameter is final so that the posted runnable can capture it.
     */
    public void addChatInputItem(final ChatInputItemVO chatInputTool){
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            ipChange.ipc$dispatch("addChatInputItem.(Lcom/taobao/message/chat/component/chatinput/model/ChatInputItemVO;)V", new Object[]{this, chatInputTool});
        } else {
            if(Thread.currentThread() == Looper.getMainLooper().getThread()) {
                // In both branches the model is changed before the view is told.
                inputModel.addChatInputItem(chatInputTool);
                inputView.notifyDataSetAdd(chatInputTool);
            } else {
                UIHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        inputModel.addChatInputItem(chatInputTool);
                        inputView.notifyDataSetAdd(chatInputTool);
                    }
                });
            }
        }
    }

    /**
     * Unlike addChatInputItem, this does no thread check, so callers must already be on the main
     * thread; it returns the removed item, or null when no item had that actionName.
     */
    @UiThread
    public ChatInputItemVO removeChatInputItem(String actionName) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return (ChatInputItemVO)ipChange.ipc$dispatch("removeChatInputItem.(Ljava/lang/String;)Lcom/taobao/message/chat/component/chatinput/model/ChatInputItemVO;", new Object[]{this, actionName});
        } else {
            ChatInputItemVO inputItem = this.inputModel.removeChatInputItem(actionName);
            // The view is notified with the actionName even when the model found nothing to
            // remove.
            this.inputView.notifyDataSetRemove(actionName);
            return inputItem;
        }
    }

    @Override
    public boolean handleEvent(BubbleEvent<?> event) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && ipChange instanceof IpChange) {
            return ((Boolean) ipChange.ipc$dispatch("handleEvent.(Lcom/taobao/message/container/common/event/BubbleEvent;)Z", new Object[]{this, event})).booleanValue();
        } else {
            if(event == null){
                return false;
            }
            if(TextUtils.equals(event.name, "event.message.input.focus")) {
                // Only a true boolArg0 clears the selection, using event.object as the View, and
                // opens the soft keyboard; either way the focus event counts as handled.
                if(event.boolArg0){
                    this.inputView.cleanSelect((View) event.object);
                    this.inputView.showSoftInput();
                }
                return true;
            } else if(TextUtils.equals(event.name, "event.message.input.deleteText")) {
                // Deletes one character but falls through to return false, so the event is not
                // reported as handled.
                inputView.deleteInputChar();
            }
            return false;
        }
    }

    // Instant-reload hook for calls to super methods; this class forwards none
    public static Object ipc$super(ChatInputPresenter presenter, String methodSignature, Object... args) {
        try {
            // No super calls are mapped, so any signature ends in an InstantReloadException naming
            // it and its hash.
            methodSignature.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                    methodSignature, Integer.valueOf(methodSignature.hashCode()),
                    "com/taobao/message/chat/component/chatinput/presenter/ChatInputPresenter"));
        } catch (Throwable undeclared) {
            // The catch also receives that exception and hands it to rethrow$, which throws it
            // unchanged.
            throw rethrow$(undeclared);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so any Throwable, checked or not, escapes without a
        // throws clause, and the RuntimeException return value is never produced.
        throw (T) thrown;
    }
}
