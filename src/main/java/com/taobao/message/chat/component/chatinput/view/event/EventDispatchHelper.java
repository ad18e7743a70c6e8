/*
 * Turns input-area view callbacks into BubbleEvent objects and hands them to the BaseReactView
 * passed to the constructor, which performs the actual dispatch. The class is registered as a text
 * watcher, click listener, focus listener and extend-tool selection listener. Only focus changes
 * and extend-tool selections build events. The text and click callbacks do nothing beyond the
 * $ipChange forward. Every method first reads the static $ipChange field and, when it is set,
 * passes the call on with its signature string and boxed arguments instead of running the local
 * body.
 */
package com.taobao.message.chat.component.chatinput.view.event;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.message.chat.component.chatinput.extend.expand.ExtendPageAdapter;
import com.taobao.message.chat.component.chatinput.model.ChatInputItemVO;
import com.taobao.message.container.common.event.BubbleEvent;
import com.taobao.message.container.common.mvp.BaseReactView;

import java.util.HashMap;

public class EventDispatchHelper implements TextWatcher, View.OnClickListener, View.OnFocusChangeListener, ExtendPageAdapter.OnExtendToolselectedListener {
    /**
     * Shared by all instances. When it is non-null, each method forwards its call here, and
     * methods that return right after the forward skip their own body.
     */
    public static transient volatile IpChange $ipChange;

    /**
     * Receives every event built here. It is not checked for null, so a null argument fails only
     * when the first event is dispatched.
     */
    private BaseReactView eventDispatcher;
    public EventDispatchHelper(BaseReactView eventDispatcher){
        this.eventDispatcher = eventDispatcher;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // Empty local body, so text edits produce no event here; the same holds for
        // beforeTextChanged, onClick and onTextChanged.
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("afterTextChanged.(Landroid/text/Editable;)V", new Object[]{this, editable});
        }
    }

    @Override
    public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("beforeTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this,
                    charSequence, new Integer(start), new Integer(count), new Integer(after)});
        }
    }

    @Override
    public void onClick(View view) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onClick.(Landroid/view/View;)V", new Object[]{this, view});
        }
    }

    @Override
    public void onExtendToolsSelected(int index, ChatInputItemVO chatInputItemVO) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onExtendToolsSelected.(ILcom/taobao/message/chat/component/chatinput"
                            + "/model/ChatInputItemVO;)V", new Object[]{this, new Integer(index),
                    chatInputItemVO});
            return;
        }
        // The event name is the selected tool's actionName, so each tool picks its own event. A
        // null chatInputItemVO throws here, and boolArg0 is true for every selection.
        BubbleEvent event = new BubbleEvent<>(chatInputItemVO.actionName);
        event.object = chatInputItemVO;
        event.boolArg0 = true;
        dispatch(event);
    }

    @Override
    public void onFocusChange(View view, boolean focused) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onFocusChange.(Landroid/view/View;Z)V", new Object[]{this, view,
                    new Boolean(focused)});
            return;
        }
        // Focus is reported twice, in data under key "focus" (a map sized for that single entry)
        // and as boolArg0, with the view as object, so a listener may read either one.
        BubbleEvent event = new BubbleEvent<>("event.message.input.focus");
        event.data = new HashMap<String, Object>(1);
        event.data.put("focus", Boolean.valueOf(focused));
        event.object = view;
        event.boolArg0 = focused;
        dispatch(event);
    }

    @Override
    public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onTextChanged.(Ljava/lang/CharSequence;III)V", new Object[]{this,
                    charSequence, new Integer(start), new Integer(before), new Integer(count)});
        }
    }

    private void dispatch(BubbleEvent<?> bubbleEvent){
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("dispatch.(Lcom/taobao/message/container/common/event/BubbleEvent;)V", new Object[]{this, bubbleEvent});
            return;
        }
        // All events built in this class leave through this single call.
        eventDispatcher.dispatch(bubbleEvent);
    }
}
