/*
 * Calls back into a ConversationSmoothRecyclerScrollFeature to resume the list when scrolling is
 * about to end or has ended. During a fling, onScrolled sets the feature's isCloseToStop flag and
 * resumes once per fling, when a step's dy drops to stopScrollSnap or below. onScrollStateChanged
 * resumes on idle, or when a touch catches a fling. It also clears the flag on idle and remembers
 * the state for the next call.
 */
package com.taobao.message.chat.component.category.optimization;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;

//会话列表滑动监听器，用于判断当前的会话列表是否在滑动状态
public class ConversationSmoothRecyclerScrollFeature$2 extends RecyclerView.OnScrollListener {

    /**
     * When non-null, both callbacks hand their arguments to it and skip their own bodies.
     */
    public static transient volatile IpChange $ipChange;
    /**
     * Previous state in RecyclerView numbering: 0 idle, 1 dragging, 2 settling.
     */
    private int mLastScrollState = 0;
    public final ConversationSmoothRecyclerScrollFeature scrollFeature;

    public ConversationSmoothRecyclerScrollFeature$2(ConversationSmoothRecyclerScrollFeature scrollFeature) {
        this.scrollFeature = scrollFeature;
    }

    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            Object[] objArr = new Object[4];
            objArr[0] = this;
            objArr[1] = recyclerView;
            objArr[2] = new Integer(dx);
            objArr[3] = new Integer(dy);
            ipChange.ipc$dispatch("onScrolled.(Landroidx/recyclerview/widget/RecyclerView;II)V", objArr);
            return;
        }
        super.onScrolled(recyclerView, dx, dy);
        //如果滑动速度比较慢的情况下 那么判断用户是即将停止滑动
        if (Math.abs(dy) <= this.scrollFeature.stopScrollSnap && !this.scrollFeature.isCloseToStop && this.scrollFeature.getHost().getScrollState() == 2) {
            // The flag limits this to once per fling: with stopScrollSnap 10, a settling step with
            // dy -8 triggers it, and later slow steps do not.
            this.scrollFeature.isCloseToStop = true;
            this.scrollFeature.resumeRecycleView(recyclerView);
        }
    }

    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null) {
            Object[] objArr = new Object[3];
            objArr[0] = this;
            objArr[1] = recyclerView;
            objArr[2] = new Integer(newState);
            ipChange.ipc$dispatch("onScrollStateChanged.(Landroidx/recyclerview/widget/RecyclerView;I)V", objArr);
            return;
        }
        // Resumes on idle, or on a drag that directly follows settling, which is a touch that
        // catches a fling.
        if (newState == 0 || (1 == newState && 2 == this.mLastScrollState)) {
            this.scrollFeature.resumeRecycleView(recyclerView);
        }
        if (newState == 0) {
            // Cleared only on idle, so a fling caught by a drag keeps the flag set until the list
            // stops.
            this.scrollFeature.isCloseToStop = false;
        }
        this.mLastScrollState = newState;
    }

    public static Object ipc$super(ConversationSmoothRecyclerScrollFeature$2 listener, String methodName, Object... args) {
        try {
            // A name whose hash equals this one constant is routed to super$onScrolled with its
            // arguments unboxed; any other name throws InstantReloadException.
            if (methodName.hashCode() != -1177043419) {
                throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s",
                        methodName, Integer.valueOf(methodName.hashCode()),
                        "com/taobao/message/chat/component/category/optimization/ConversationSmoothRecyclerScrollFeature$2"));
            }
            listener.super$onScrolled((RecyclerView) args[0], ((Number) args[1]).intValue(), ((Number) args[2]).intValue());
            return null;
        } catch (Throwable undeclared$) {
            throw rethrow$(undeclared$);
        }
    }

    // Rethrows any throwable without declaring it
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        throw (T) thrown;
    }

    /**
     * Lets callers reach the base OnScrollListener.onScrolled directly, skipping the override
     * above.
     */
    private void super$onScrolled(RecyclerView recyclerView, int dx, int dy) {
        super.onScrolled(recyclerView, dx, dy);
    }
}
