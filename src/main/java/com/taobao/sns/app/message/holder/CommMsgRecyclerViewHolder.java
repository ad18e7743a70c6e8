/*
 * Adapts a MsgViewHolderImpl to RecyclerView. The inflated item view goes to the base ViewHolder,
 * and the implementation is kept in mBaseViewHolder so an adapter can bind rows through it.
 */
package com.taobao.sns.app.message.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class CommMsgRecyclerViewHolder extends RecyclerView.ViewHolder {
    public static transient volatile IpChange $ipChange;
    public MsgViewHolderImpl mBaseViewHolder;

    public CommMsgRecyclerViewHolder(View itemView, MsgViewHolderImpl holder) {
        super(itemView);
        mBaseViewHolder = holder;
    }

    /**
     * No names are handled here. Any name ends in an InstantReloadException that reports the
     * string, its hash code and this class, and the catch passes it on through rethrow$.
     */
    public static Object ipc$super(CommMsgRecyclerViewHolder holder, String name, Object... args) {
        try {
            name.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/sns/app/message/holder/CommMsgRecyclerViewHolder"));
        } catch (Throwable t) {
            throw rethrow$(t);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the original throwable propagates unchanged and
        // no RuntimeException is ever returned.
        throw (T) thrown;
    }
}
