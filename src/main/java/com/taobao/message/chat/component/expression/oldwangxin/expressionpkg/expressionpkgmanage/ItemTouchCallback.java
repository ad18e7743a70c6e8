/*
 * Supplies the ItemTouchHelper callback for the expression-package list. It turns off long-press
 * dragging, so a drag starts only through the fragment's startDrag, and it hands movement flags,
 * moves, selection changes and view clearing to the fragment's presenter. The presenter is read
 * from the fragment's public field on each call, so the fragment's onCreate must have built it
 * first.
 */
package com.taobao.message.chat.component.expression.oldwangxin.expressionpkg.expressionpkgmanage;

import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

/**
 * desc:拖动排序回调
 *
 */
public class ItemTouchCallback extends ItemTouchHelper.Callback {
    public static transient volatile IpChange $ipChange;
    /**
     * Fixed at construction. The presenter is fetched through it on every call rather than being
     * cached.
     */
    final ExpressionPkgsManagerFragment fragment;

    public ItemTouchCallback(ExpressionPkgsManagerFragment expressionPkgsManagerFragment) {
        this.fragment = expressionPkgsManagerFragment;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        if(isSupport()){
            Object[] tmpArgs=new Object[1];
            tmpArgs[0]=this;
            return (Boolean)$ipChange.ipc$dispatch("isLongPressDragEnabled.()Z",tmpArgs);
        }
        // Returning false stops ItemTouchHelper from starting drags on long press.
        return false;
    }

    /**
     * Has no body of its own; whether swipes can happen depends on the flags the presenter
     * returns.
     */
    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDir) {
        if(isSupport()){
            Object[] tmpArgs=new Object[3];
            tmpArgs[0]=this;
            tmpArgs[1]=viewHolder;
            tmpArgs[2]=swipeDir;
            $ipChange.ipc$dispatch("onSwiped.(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V",tmpArgs);
        }
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if(isSupport()){
            Object[] tmpArgs=new Object[3];
            tmpArgs[0]=this;
            tmpArgs[1]=recyclerView;
            tmpArgs[2]=viewHolder;
            return ((Number)$ipChange.ipc$dispatch("getMovementFlags.(Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$ViewHolder;)I",tmpArgs)).intValue();
        }
        // The presenter computes the allowed drag and swipe directions and is also given this
        // callback, the list and the holder.
        return fragment.mExpressionPkgsManagerPresenter.getgetMovementFlags(this, recyclerView, viewHolder);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        if(isSupport()){
            Object[] tmpArgs=new Object[4];
            tmpArgs[0]=this;
            tmpArgs[1]=recyclerView;
            tmpArgs[2]=source;
            tmpArgs[3]=target;
            return (Boolean)$ipChange.ipc$dispatch("onMove.(Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$ViewHolder;Landroidx/recyclerview/widget/RecyclerView$ViewHolder;)Z",tmpArgs);
        }
        // The presenter's boolean tells ItemTouchHelper whether the item actually moved to the
        // target's position.
        return fragment.mExpressionPkgsManagerPresenter.onMove(recyclerView, source, target);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if(isSupport()){
            Object[] tmpArgs=new Object[3];
            tmpArgs[0]=this;
            tmpArgs[1]=viewHolder;
            tmpArgs[2]=actionState;
            $ipChange.ipc$dispatch("onSelectedChanged.(Landroidx/recyclerview/widget/RecyclerView$ViewHolder;I)V",tmpArgs);
            return;
        }
        // The default selection handling runs before the presenter reacts to the new drag state.
        super.onSelectedChanged(viewHolder, actionState);
        fragment.mExpressionPkgsManagerPresenter.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        if(isSupport()){
            Object[] tmpArgs=new Object[3];
            tmpArgs[0]=this;
            tmpArgs[1]=recyclerView;
            tmpArgs[2]=viewHolder;
            $ipChange.ipc$dispatch("clearView.(Landroidx/recyclerview/widget/RecyclerView;Landroidx/recyclerview/widget/RecyclerView$ViewHolder;)V",tmpArgs);
            return;
        }
        // The default clearView runs first; the presenter then handles the end of the drag.
        super.clearView(recyclerView, viewHolder);
        fragment.mExpressionPkgsManagerPresenter.clearView(recyclerView, viewHolder);
    }

    /**
     * 供热修复补丁调用父类方法
     */
    public static Object ipc$super(ItemTouchCallback callback, String methodName, Object... args) {
        // Same dispatch as the fragment's ipc$super, limited to the two overridden callbacks here;
        // any other name throws InstantReloadException.
        try {
            switch (methodName.hashCode()) {
                case -596902942:
                    callback.super$clearView((RecyclerView) args[0], (RecyclerView.ViewHolder) args[1]);
                    return null;
                case 1666624894:
                    callback.super$onSelectedChanged((RecyclerView.ViewHolder) args[0], ((Number) args[1]).intValue());
                    return null;
                default:
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                            methodName, Integer.valueOf(methodName.hashCode()),
                            "com/taobao/message/chat/component/expression/oldwangxin/expressionpkg/expressionpkgmanage/ExpressionPkgsManagerFragment$3"));
            }
        } catch (Throwable undeclared) {
            // Rethrows any Throwable unchanged, checked ones included.
            throw rethrow$(undeclared);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // The cast is unchecked, so the thrown value escapes as is; this never returns normally.
        throw (T) thrown;
    }

    /**
     * Private bridges that let ipc$super reach the superclass callbacks.
     */
    private void super$onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        super.onSelectedChanged(viewHolder, actionState);
    }

    private void super$clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        super.clearView(recyclerView, viewHolder);
    }

    /**
     * True only when the static hook is set to an IpChange.
     */
    private static boolean isSupport() {
        return $ipChange != null && $ipChange instanceof IpChange;
    }


}
