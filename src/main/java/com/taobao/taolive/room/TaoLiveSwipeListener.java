/*
 * Ties swipe open and close events to the live room's shop panel, keeping flags and timing on the
 * TaoLiveController it is given. Opening hides the bir view, shows the panel, records the entry
 * time and tracks the open, but only once the shop container has finished its first load. Closing
 * restores the view, resets the container and tracks how long the shop was shown. isShowLiveShop
 * links the two, because close only tracks after an open has set it. Calls go to $ipChange when it
 * is set.
 */
package com.taobao.taolive.room;

import android.view.View;
import com.android.alibaba.ip.runtime.InstantReloadException;
import com.android.alibaba.ip.runtime.IpChange;
import com.taobao.etao.R;
import com.taobao.taolive.room.swipe.SmartSwipeWrapper;
import com.taobao.taolive.room.swipe.consumer.SwipeConsumer;
import com.taobao.taolive.room.swipe.listener.SimpleSwipeListener;
import com.taobao.taolive.room.utils.TrackUtils;

public class TaoLiveSwipeListener extends SimpleSwipeListener {
    public static transient volatile IpChange $ipChange;
    /**
     * Shared with other code; these callbacks read and write its mRootView, shopContainer,
     * isShowLiveShop, mId and mLiveShopEnterTime.
     */
    public final TaoLiveController liveController;

    public TaoLiveSwipeListener(TaoLiveController taoLiveController) {
        this.liveController = taoLiveController;
    }

    @Override
    public void onSwipeClosed(SmartSwipeWrapper smartSwipeWrapper, SwipeConsumer swipeConsumer, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onSwipeClosed(smartSwipeWrapper, swipeConsumer, i);
            // Restores the view hidden on open.
            this.liveController.mRootView.findViewById(R.id.bir).setVisibility(View.VISIBLE);
            // When no shop container exists the reset is skipped, but the view restore above has
            // already run.
            if (this.liveController.shopContainer != null) {
                this.liveController.shopContainer.reset();
            }
            if (this.liveController.isShowLiveShop) {
                // The duration counts from mLiveShopEnterTime, which only a loaded open sets;
                // opened at 10000 ms and closed at 25000 ms it reports 15000.
                TrackUtils.trackSwipeShowClose(false, this.liveController.mId, System.currentTimeMillis() - this.liveController.mLiveShopEnterTime);
            }
            TaoLiveController controller = this.liveController;
            // Cleared on every close, so a second close without a new open does not track again.
            controller.isShowLiveShop = false;
            return;
        }
        ipChange.ipc$dispatch("onSwipeClosed.(Lcom/taobao/taolive/room/swipe/SmartSwipeWrapper;Lcom/taobao/taolive/room/swipe/consumer/SwipeConsumer;I)V", new Object[]{this, smartSwipeWrapper, swipeConsumer, new Integer(i)});
    }

    @Override
    public void onSwipeOpened(SmartSwipeWrapper smartSwipeWrapper, SwipeConsumer swipeConsumer, int i) {
        IpChange ipChange = $ipChange;
        if (ipChange == null || !(ipChange instanceof IpChange)) {
            super.onSwipeOpened(smartSwipeWrapper, swipeConsumer, i);
            // If the container is missing or not yet loaded, no view change or tracking happens.
            // isShowLiveShop still becomes true below, so the next close tracks from the previous
            // enter time.
            if (this.liveController.shopContainer != null && this.liveController.shopContainer.isFirstLoaded()) {
                this.liveController.mRootView.findViewById(R.id.bir).setVisibility(View.GONE);
                this.liveController.shopContainer.showSwipePanel();
                this.liveController.mLiveShopEnterTime = System.currentTimeMillis();
                // The open event is tracked with a zero duration.
                TrackUtils.trackSwipeShowClose(true, this.liveController.mId, 0L);
            }
            this.liveController.isShowLiveShop = true;
            return;
        }
        ipChange.ipc$dispatch("onSwipeOpened.(Lcom/taobao/taolive/room/swipe/SmartSwipeWrapper;Lcom/taobao/taolive/room/swipe/consumer/SwipeConsumer;I)V", new Object[]{this, smartSwipeWrapper, swipeConsumer, new Integer(i)});
    }

    // Instant Run entry point for calling superclass methods.
    public static Object ipc$super(TaoLiveSwipeListener listener, String name, Object... args) {
        try {
            int hashCode = name.hashCode();
            // Two name hashes are recognised: 118612151 goes to the superclass onSwipeOpened and
            // 71248186 to the superclass onSwipeClosed, with args holding wrapper, consumer and
            // int in that order.
            if (hashCode != 71248186) {
                if (hashCode != 118612151) {
                    throw new InstantReloadException(String.format("String switch could not find '%s' with hashcode %s in %s", name, Integer.valueOf(name.hashCode()), "com/taobao/taolive/room/TaoLiveController$10"));
                }
                listener.super$onSwipeOpened((SmartSwipeWrapper) args[0], (SwipeConsumer) args[1], ((Number) args[2]).intValue());
                return null;
            }
            listener.super$onSwipeClosed((SmartSwipeWrapper) args[0], (SwipeConsumer) args[1], ((Number) args[2]).intValue());
            return null;
        } catch (Throwable thrown) {
            throw rethrow$(thrown);
        }
    }

    // Rethrows any throwable without declaring it.
    private static <T extends Throwable> RuntimeException rethrow$(Throwable thrown) throws T {
        // Unchecked-cast rethrow, so checked exceptions pass up undeclared.
        throw (T) thrown;
    }

    private void super$onSwipeOpened(SmartSwipeWrapper smartSwipeWrapper, SwipeConsumer swipeConsumer, int i) {
        super.onSwipeOpened(smartSwipeWrapper, swipeConsumer, i);
    }

    private void super$onSwipeClosed(SmartSwipeWrapper smartSwipeWrapper, SwipeConsumer swipeConsumer, int i) {
        super.onSwipeClosed(smartSwipeWrapper, swipeConsumer, i);
    }
}
