/*
 * A message-flow component that draws a last-view hint row as a single line of text; it registers
 * under the name CustomMsgHandler gives type 104. onCreateContentHolder inflates the row layout
 * into a holder and caches its text view. onBindContentHolder then writes the LastViewHint tip
 * into that view for each bound MessageVO. The component reports version 0 and no presenter or
 * view implementation, and returns its inherited message flow as the parent. Each method forwards
 * to $ipChange's ipc$dispatch when that field is set.
 */
package com.taobao.message.chat.component.messageflow.view.extend.custom.lastviewhint;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.message.chat.api.component.messageflow.MessageFlowContract;
import com.taobao.message.chat.component.messageflow.BizMessageView;
import com.taobao.message.chat.component.messageflow.data.MessageVO;
import com.taobao.message.container.annotation.annotaion.ExportComponent;
import com.taobao.message.container.common.mvp.BaseReactPresenter;
import com.taobao.message.container.common.mvp.BaseReactView;
import com.taobao.message.container.common.mvp.BaseState;

/**
 * This name is the same string CustomMsgHandler.getItemName returns for 104; NAME and getName
 * repeat it, so all must change together.
 */
@ExportComponent(name = "component.message.flowItem.lastviewhint", preload = true, register = true)
public class LastViewHintMessageView extends BizMessageView<LastViewHint, LastViewHintMessageView.LastViewHintViewHolder> {
    public static transient volatile IpChange $ipChange;
    public static final String NAME = "component.message.flowItem.lastviewhint";

    @Override
    @NonNull
    public String getName() {
        IpChange ipChange = $ipChange;
        // Returns the literal rather than NAME, so a rename has to touch both.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? "component.message.flowItem.lastviewhint" : (String) ipChange.ipc$dispatch("getName.()Ljava/lang/String;", new Object[]{this});
    }

    @Override
    public int getVersion() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // Version 0 unless dispatched.
            return 0;
        }
        return ((Number) ipChange.ipc$dispatch("getVersion.()I", new Object[]{this})).intValue();
    }

    @Override
    @Nullable
    public BaseReactPresenter<BaseState> getPresenterImpl() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            // No presenter; the view has no presenter or view implementation of its own unless
            // dispatched.
            return null;
        }
        return (BaseReactPresenter) ipChange.ipc$dispatch("getPresenterImpl.()Lcom/taobao/message/container/common/mvp/BaseReactPresenter;", new Object[]{this});
    }

    @Override
    @Nullable
    public BaseReactView<BaseState> getViewImpl() {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            return null;
        }
        return (BaseReactView) ipChange.ipc$dispatch("getViewImpl.()Lcom/taobao/message/container/common/mvp/BaseReactView;", new Object[]{this});
    }

    /**
     * Holds the single text view of the hint row. As a static nested class, a holder keeps no
     * reference to the enclosing view component.
     */
    public static class LastViewHintViewHolder extends RecyclerView.ViewHolder {
        public static transient volatile IpChange $ipChange;
        /**
         * Left null by the constructor and assigned by onCreateContentHolder; the bind method
         * checks it for null.
         */
        public TextView lastViewHintTextView;

        public LastViewHintViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * Always throws, and unlike the outer classes it throws directly, without the try and
         * rethrow$ wrapper.
         */
        public static Object ipc$super(LastViewHintViewHolder holder, String methodName, Object... args) {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/messageflow/view/extend/custom/lastviewhint/LastViewHintMessageView$LastViewHintViewHolder"));
        }
    }

    @Override
    public LastViewHintViewHolder onCreateContentHolder(RelativeLayout relativeLayout, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            return (LastViewHintViewHolder) ipChange.ipc$dispatch("onCreateContentHolder.(Landroid/widget/RelativeLayout;I)Lcom/taobao/message/chat/component/messageflow/view/extend/custom/lastviewhint/LastViewHintMessageView$LastViewHintViewHolder;", new Object[]{this, relativeLayout, Integer.valueOf(position)});
        }
        // Passing false for attachToRoot gives the view the parent's layout params without adding
        // it to the parent here.
        View contentView = LayoutInflater.from(relativeLayout.getContext()).inflate(R.layout.alimp_chat_item_msg_last_view_hint, relativeLayout, false);
        LastViewHintViewHolder contentViewHolder = new LastViewHintViewHolder(contentView);
        // findViewById returns null when the layout lacks this id, which the null check in bind
        // covers.
        contentViewHolder.lastViewHintTextView = (TextView) contentView.findViewById(R.id.aln);
        return contentViewHolder;
    }

    @Override
    public void onBindContentHolder(LastViewHintViewHolder holder, MessageVO<LastViewHint> messageVO, int position) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onBindContentHolder.(Lcom/taobao/message/chat/component/messageflow/view/extend/custom/lastviewhint/LastViewHintMessageView$LastViewHintViewHolder;Lcom/taobao/message/chat/component/messageflow/data/MessageVO;I)V", new Object[]{this, holder, messageVO, Integer.valueOf(position)});
        } else if (holder.lastViewHintTextView != null && messageVO.content != null) {
            holder.lastViewHintTextView.setText(messageVO.content.getLastTip());
        }
    }

    @Override
    public MessageFlowContract.Interface getParentComponent() {
        IpChange ipChange = $ipChange;
        // Returns the inherited messageFlow field as it is.
        return (ipChange == null || !(ipChange instanceof IpChange)) ? this.messageFlow : (MessageFlowContract.Interface) ipChange.ipc$dispatch("getParentComponent.()Lcom/taobao/message/chat/api/component/messageflow/MessageFlowContract$Interface;", new Object[]{this});
    }

    /**
     * Always throws an InstantReloadException naming the method, passed on through rethrow$.
     */
    public static Object ipc$super(LastViewHintMessageView view, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/message/chat/component/messageflow/view/extend/custom/lastviewhint/LastViewHintMessageView"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        // The unchecked cast lets checked exceptions escape; nothing is ever returned.
        throw (T) throwable;
    }
}
