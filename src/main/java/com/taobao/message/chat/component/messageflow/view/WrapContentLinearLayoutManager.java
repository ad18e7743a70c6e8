/*
 * Provides a LinearLayoutManager whose layout pass stops index and state errors from the
 * RecyclerView layout from propagating. The three constructors pass straight through to
 * LinearLayoutManager. onLayoutChildren forwards to $ipChange when it is set. ipc$super is the
 * route back into the parent implementation, and it reaches that implementation through
 * super$onLayoutChildren because a static method cannot call super itself.
 */
package com.taobao.message.chat.component.messageflow.view;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

public class WrapContentLinearLayoutManager  extends LinearLayoutManager{

    public static transient volatile IpChange $ipChange;

    public WrapContentLinearLayoutManager(Context context) {
        super(context);
    }

    public WrapContentLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    public WrapContentLinearLayoutManager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }


    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        IpChange change = $ipChange;
        if(change != null && change instanceof IpChange) {
            change.ipc$dispatch("onLayoutChildren.(Landroidx/recyclerview/widget/RecyclerView$Recycler;Landroidx/recyclerview/widget/RecyclerView$State;)V", new Object[]{this, recycler, state});
        } else {
            // If the parent layout throws IndexOutOfBoundsException or IllegalStateException, the
            // stack trace is printed and the method returns normally, leaving that layout pass
            // unfinished. Any other exception still propagates.
            try {
                super.onLayoutChildren(recycler, state);
            } catch (IndexOutOfBoundsException e) {
                e.printStackTrace();
            } catch (IllegalStateException e) {
                e.printStackTrace();
            }

        }
    }

    public static Object ipc$super(WrapContentLinearLayoutManager manager, String name, Object... args) {
        try {
            // Only a name whose hash equals this one value is handled, and any other name gets an
            // InstantReloadException.
            if (name.hashCode() != 1027840325) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        name, Integer.valueOf(name.hashCode()),
                        "com/taobao/message/chat/component/messageflow/view/WrapContentLinearLayoutManager"));
            }
            // args must hold the Recycler and then the State, in that order. A wrong type fails
            // the cast with ClassCastException, which is rethrown as is.
            manager.super$onLayoutChildren((RecyclerView.Recycler) args[0], (RecyclerView.State) args[1]);
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows a checked throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the throwable leaves unchanged whether checked or
        // not. The RuntimeException return type only lets callers write throw rethrow$(...).
        throw (T) thrown;
    }

    private void super$onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }
}
