/*
 * Base for RecyclerView rows that ties scrolling to image loading. onScroll measures how much of
 * itemView is on screen, and onScrollStateChanged reads the scroll state; both then call the
 * subclass's pauseBmpLoading or resumeBmpLoading. Each method first checks the static $ipChange
 * hook and, when it is set, forwards the call there instead. mRect is reused across calls as
 * scratch space for the visible area.
 */
package com.taobao.taolive.room.ui.component;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.taolive.room.business.common.TypedObject;
import com.taobao.taolive.sdk.adapter.TLiveAdapter;

public abstract class BaseViewHolder extends RecyclerView.ViewHolder {
    public static transient volatile IpChange $ipChange;
    public Activity mHostActivity;
    /**
     * Scratch rectangle filled by getLocalVisibleRect in onScroll, so no new Rect is allocated per
     * scroll event.
     */
    public Rect mRect = new Rect();

    public abstract void bindData(TypedObject typedObject);

    /**
     * Default cleanup does nothing unless the hook is set; subclasses may override it.
     */
    public void destroy() {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("destroy.()V", new Object[]{this});
        }
    }

    public abstract void pauseBmpLoading();

    public abstract void resumeBmpLoading();

    public BaseViewHolder(View view, Activity activity) {
        super(view);
        this.mHostActivity = activity;
    }

    public void onScroll(int state) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onScroll.(I)V", new Object[]{this, new Integer(state)});
        } else if (state == 1) {
            int height = this.itemView.getHeight();
            this.itemView.getLocalVisibleRect(this.mRect);
            // Fraction of the row on screen: 12 visible px of a 200 px row gives 0.06, which is
            // below 0.1 and pauses loading. A row of height 0 yields NaN or infinity, neither of
            // which is below 0.1, so nothing is paused.
            float height2 = (((float) this.mRect.height()) * 1.0f) / ((float) height);
            TLiveAdapter.getInstance().getTLogAdapter().logi("BaseViewHoler", "visibleHeight = " + this.mRect.height() + " height = " + height + " percent = " + height2);
            // Pause image loading once less than a tenth of the item is visible
            if (height2 < 0.1f) {
                pauseBmpLoading();
            }
        }
    }

    public void onScrollStateChanged(int newState) {
        IpChange ipChange = $ipChange;
        if (ipChange != null && (ipChange instanceof IpChange)) {
            ipChange.ipc$dispatch("onScrollStateChanged.(I)V", new Object[]{this, new Integer(newState)});
            return;
        }
        TLiveAdapter.getInstance().getTLogAdapter().logi("BaseViewHoler", " newState = " + newState);
        // 0 and 2 match RecyclerView's SCROLL_STATE_IDLE and SCROLL_STATE_SETTLING. A fling
        // therefore pauses image loads and they resume once scrolling stops, while state 1
        // (dragging) changes nothing here.
        if (newState == 0) {
            resumeBmpLoading();
        } else if (newState == 2) {
            pauseBmpLoading();
        }
    }

    /**
     * Handles no super calls by name; every call throws InstantReloadException through rethrow$.
     */
    public static Object ipc$super(BaseViewHolder baseViewHolder, String methodName, Object... args) {
        try {
            methodName.hashCode();
            throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", methodName, Integer.valueOf(methodName.hashCode()), "com/taobao/taolive/room/ui/component/BaseViewHolder"));
        } catch (Throwable throwable) {
            throw rethrow$(throwable);
        }
    }

    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
